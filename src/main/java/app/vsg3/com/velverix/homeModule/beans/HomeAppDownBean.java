/*
 * Holds one game's download record, with display fields, download url, package name and id, and a
 * size string, all read-only from outside.
 */
package app.vsg3.com.velverix.homeModule.beans;

import java.io.Serializable;

/**
 * 游戏下载信息 (首页, 游戏中心, 详情共用).
 */
public class HomeAppDownBean implements Serializable {

    private String id;
    private String game_name;
    private String pic;
    /**
     * Kept as a string. MeGameListAdapter parses it as a float and halves it for the rating bar,
     * so text that is not numeric throws there.
     */
    private String stars;
    private String description;
    private String download_url;
    private String package_name;
    /**
     * MeGameListAdapter maps this id to the download url, and it ignores download clicks when this
     * id or the url is null.
     */
    private String package_id;
    private String az_size;

    // 本地图标, 不来自服务器
    private boolean isLocalPic;
    private int local_defualt_icon;

    public String getId() {
        return id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getPic() {
        return pic;
    }

    public String getStars() {
        return stars;
    }

    public String getDescription() {
        return description;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getAz_size() {
        return az_size;
    }

    public boolean isLocalPic() {
        return isLocalPic;
    }

    public int getLocal_defualt_icon() {
        return local_defualt_icon;
    }
}
