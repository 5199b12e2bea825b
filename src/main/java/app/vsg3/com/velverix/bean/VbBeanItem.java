/*
 * Holds the coin and growth values of a user reply, all as Strings even where the sample shows
 * numbers. Any arithmetic therefore needs parsing first, for example Integer.parseInt("4000") for
 * vcoin.
 */
package app.vsg3.com.velverix.bean;

/**
 *
 {
 "result": 0,
 "data": {
 "vcoin": 4000,
 "coin_amount": 10000,
 "grow":"20",
 "growvip":"21",
 "growsvip":"0",
 "extcredits1":"2000"
 }
 }
 */

public class VbBeanItem {
    //vb
    private String vcoin;//微币
    private String coin_amount;//微币兑换比例

    /**
     * grow has no note; in the sample it sits beside growvip and growsvip as a separate text value
     * such as "20".
     */
    private String grow;
    private String growvip;//vip普通
    private String growsvip;//super-vip
    //高校币
    private String extcredits1;
    /**
     * uid is absent from the sample reply, so it stays null unless the reply carries it or a
     * setter is called.
     */
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCoin_amount() {
        return coin_amount;
    }

    public void setCoin_amount(String coin_amount) {
        this.coin_amount = coin_amount;
    }

    public String getVcoin() {
        return vcoin;
    }

    public void setVcoin(String vcoin) {
        this.vcoin = vcoin;
    }

    public String getGrow() {
        return grow;
    }

    public void setGrow(String grow) {
        this.grow = grow;
    }

    public String getGrowvip() {
        return growvip;
    }

    public void setGrowvip(String growvip) {
        this.growvip = growvip;
    }

    public String getGrowsvip() {
        return growsvip;
    }

    public void setGrowsvip(String growsvip) {
        this.growsvip = growsvip;
    }

    public String getExtcredits1() {
        return extcredits1;
    }

    public void setExtcredits1(String extcredits1) {
        this.extcredits1 = extcredits1;
    }
}
