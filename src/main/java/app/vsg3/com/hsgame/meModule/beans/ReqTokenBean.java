/*
 * Request payload carrying only the user's login token.
 */
package app.vsg3.com.hsgame.meModule.beans;

/**
 * 只带 token 的请求.
 */
public class ReqTokenBean {

    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
