/*
 * Logged-in user details decoded from the login response's data: token, user name and mobile
 * number. It is Serializable, so it can travel in an Intent or Bundle.
 */
package app.vsg3.com.hsgame.bean;

import java.io.Serializable;

/**
 * 登录用户信息 (data 解码后的 JSON).
 */
public class RspUserLoginBeanItem implements Serializable {

    private String token;
    private String username;
    private String mobile;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
