/*
 * Carries the fields of a registration request, named like the keys in the sample JSON in the
 * class comment; each value goes in through a setter and comes back unchanged from its getter.
 */
package app.vsg3.com.velverix.bean;

public class ReqUserRegisterBeanItem {
    /**
     "username":"...",
     "pwd":"fwefefff",
     "open_uid":23,
     "vcode":"758588",
     "gameid":1,
     "timestamp":777777777
     */
    private String username = "";
    /**
     * Like username, this starts as an empty string rather than null, so an unset value reads back
     * as ""; the int fields start at 0.
     */
    private String pwd = "";
    private int open_uid;
    private String vcode = "";
    private int gameid;
    /**
     * Being an int, this caps the value at 2147483647; the sample's 777777777 fits.
     */
    private int timestamp;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getOpen_uid() {
        return open_uid;
    }

    public void setOpen_uid(int open_uid) {
        this.open_uid = open_uid;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public int getGameid() {
        return gameid;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
