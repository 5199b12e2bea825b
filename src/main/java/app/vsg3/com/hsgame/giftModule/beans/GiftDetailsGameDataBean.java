/*
 * Read-only gift pack details: id, cardname, bfb, description, start and end time, and content.
 * All are held as strings with getters and no setters, so any date or number parsing is left to
 * the caller.
 */
package app.vsg3.com.hsgame.giftModule.beans;

import java.io.Serializable;

/**
 * 礼包详情里的礼包信息.
 */
public class GiftDetailsGameDataBean implements Serializable {

    private String id;
    private String cardname;
    private String bfb;
    private String desc;
    private String starttime;
    private String endtime;
    private String content;

    public String getId() {
        return id;
    }

    public String getCardname() {
        return cardname;
    }

    public String getBfb() {
        return bfb;
    }

    public String getDesc() {
        return desc;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getContent() {
        return content;
    }
}
