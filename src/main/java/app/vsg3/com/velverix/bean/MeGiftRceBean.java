/*
 * Holds one gift package the user has claimed as a serializable record of five strings. It has
 * getters only, and no setter or constructor sets the fields, so each reads null until something
 * outside the class fills it.
 */
package app.vsg3.com.velverix.bean;

import java.io.Serializable;

/**
 * 我领取的礼包.
 */
public class MeGiftRceBean implements Serializable {

    private String pic;
    private String cardname;
    private String content;
    private String bfb;
    private String coupon;

    public String getPic() {
        return pic;
    }

    public String getCardname() {
        return cardname;
    }

    public String getContent() {
        return content;
    }

    public String getBfb() {
        return bfb;
    }

    public String getCoupon() {
        return coupon;
    }
}
