/*
 * Plain serializable record of one game's details as shown with a gift: description and
 * introduction text, rating, cover, video, size, up to five screenshot URLs, download and QR-code
 * addresses, and type and theme ids. Every value is held as a String, including numeric-looking
 * ones such as stars, az_size and num, so callers must parse them and be ready for null. Each
 * field has a matching getter and setter, and the class does nothing else.
 */
package app.vsg3.com.hsgame.giftModule.beans;

import java.io.Serializable;

/**
* 礼包中的游戏信息
*/

public class GiftDetailsGameInfoBean implements Serializable {
    /**
     * No serialVersionUID is declared here, unlike the sibling beans, so Java serialization
     * derives one from the shape of the class; adding, removing or retyping a field changes that
     * id, and instances written before the change can no longer be read.
     */
    private String description;//描述
    /**
     * The game id is text here, while GiftGameInfoBean keeps the game reference in gameid; the two
     * names differ between the beans.
     */
    private String id;// 	游戏ID
    private String game_name;// 	游戏名称
    private String package_name;// 包名
    private String stars;// 	游戏评分
    private String pic; 	//封面图
    private String package_id; //安卓包
    /**
     * The field and its accessors use the spelling vedio_url; default Java serialization matches
     * fields by name, so renaming it changes the stored form.
     */
    private String vedio_url;// 视频地址
    private String content; 	//游戏介绍
    private String az_size; //游戏大小
    /**
     * Screenshots take five fixed slots rather than a list, and a slot stays null unless its
     * setter is called.
     */
    private String litpic1; //游戏截图
    private String litpic2;
    private String litpic3;
    private String litpic4;
    private String litpic5;
    private String download_ewm;// 二维码地址
    private String type_id; //游戏类型
    private String theme_id;//游戏特色
    private String num;
    /**
     * download_url and download_ewm are kept apart, so one can be set without the other.
     */
    private String download_url;// 下载地址


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownload_ewm() {
        return download_ewm;
    }

    public void setDownload_ewm(String download_ewm) {
        this.download_ewm = download_ewm;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getVedio_url() {
        return vedio_url;
    }

    public void setVedio_url(String vedio_url) {
        this.vedio_url = vedio_url;
    }

    public String getAz_size() {
        return az_size;
    }

    public void setAz_size(String az_size) {
        this.az_size = az_size;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLitpic1() {
        return litpic1;
    }

    public void setLitpic1(String litpic1) {
        this.litpic1 = litpic1;
    }

    public String getLitpic2() {
        return litpic2;
    }

    public void setLitpic2(String litpic2) {
        this.litpic2 = litpic2;
    }

    public String getLitpic3() {
        return litpic3;
    }

    public void setLitpic3(String litpic3) {
        this.litpic3 = litpic3;
    }

    public String getLitpic4() {
        return litpic4;
    }

    public void setLitpic4(String litpic4) {
        this.litpic4 = litpic4;
    }

    public String getLitpic5() {
        return litpic5;
    }

    public void setLitpic5(String litpic5) {
        this.litpic5 = litpic5;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
