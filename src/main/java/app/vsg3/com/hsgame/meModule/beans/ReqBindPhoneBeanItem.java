/*
 * Bind-phone request payload holding the login token, the mobile number and the SMS verification
 * code, each set through a setter.
 */
package app.vsg3.com.hsgame.meModule.beans;

/**
 * 绑定手机请求.
 */
public class ReqBindPhoneBeanItem {

    private String token;
    private String mobile;
    private String vcode;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
