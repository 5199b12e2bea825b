/*
 * Password reset payload holding the user name, the new password in npwd, the SMS verification
 * code and the game id. Fields are set through setters only.
 */
package app.vsg3.com.hsgame.meModule.beans;

/**
 * 找回密码请求.
 */
public class ReqForgetPasswordBeanItem {

    private String username;
    private String npwd;
    private String vcode;
    private int gameid;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNpwd(String npwd) {
        this.npwd = npwd;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }
}
