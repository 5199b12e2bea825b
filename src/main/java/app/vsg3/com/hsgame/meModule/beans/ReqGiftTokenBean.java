/*
 * Gift code claim payload holding the user's token and the int gift id cid.
 */
package app.vsg3.com.hsgame.meModule.beans;

/**
 * 领取礼包码的请求.
 */
public class ReqGiftTokenBean {

    private String token;
    private int cid;

    public void setToken(String token) {
        this.token = token;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }
}
