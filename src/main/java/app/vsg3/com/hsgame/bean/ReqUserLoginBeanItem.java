/*
 * Login request payload holding the user name, password, game id and int timestamp. Each field is
 * set through a setter, and no getters are declared.
 */
package app.vsg3.com.hsgame.bean;

/**
 * 登录请求.
 */
public class ReqUserLoginBeanItem {

    private String username;
    private String pwd;
    private int gameid;
    private int timestamp;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
