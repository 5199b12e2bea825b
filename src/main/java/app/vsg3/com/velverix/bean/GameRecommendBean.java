/*
 * Holds one recommended game as four text fields: its id, download address, package name and
 * display name. Each is set and read back through plain setters and getters with no checks, so a
 * field that is never set stays null.
 */
package app.vsg3.com.velverix.bean;

public class GameRecommendBean {
    private String gameid;
    private String downloadurl;
    private String packagename;
    private String gamename;

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }


    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }
}
