/*
 * Request payload pairing the user's token with jump_url, the page address to open.
 */
package app.vsg3.com.hsgame.meModule.beans;

/**
 * 带 token 跳转网页的请求.
 */
public class ReqTokenJumpBean {

    private String token;
    private String jump_url;

    public void setToken(String token) {
        this.token = token;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
