/*
 * Serializable record for one gift entry: its id, description, card name, images, owning game and
 * game name, publish date, remaining and total counts, a bfb string, and a url. GiftGameAdapter
 * shows desc, cardname, pic, game_name and bfb, and parses id as an int when the gift is
 * requested, so id must hold only digits.
 */
package app.vsg3.com.hsgame.giftModule.beans;

import java.io.Serializable;

/**
 * 礼包信息
 */
public class GiftGameInfoBean implements Serializable {
    private static final long serialVersionUID = 1618083817287843577L;
    private String id;
    private String desc;
    private String cardname;
    private String litpic1;
    private String pic;
    private String gameid;
    private String game_name;
    private String pubdate;
    /**
     * left_num and total_num are ints, so an unset value reads as 0, not null as the String fields
     * do.
     */
    private int left_num;
    private int total_num;
    /**
     * bfb is a String of its own; nothing in this class derives it from left_num and total_num.
     */
    private String bfb;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCardname() {
        return cardname;
    }

    public void setCardname(String cardname) {
        this.cardname = cardname;
    }

    public String getLitpic1() {
        return litpic1;
    }

    public void setLitpic1(String litpic1) {
        this.litpic1 = litpic1;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public int getLeft_num() {
        return left_num;
    }

    public void setLeft_num(int left_num) {
        this.left_num = left_num;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public String getBfb() {
        return bfb;
    }

    public void setBfb(String bfb) {
        this.bfb = bfb;
    }

    /**
     * url is declared below the other accessors but is serialized like every other instance field.
     */
    private String url;
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
