/*
 * Holds one hot gift pack as received. It has picture addresses, a percentage, ids, a description,
 * a name, a publish date, remaining and total counts, a link and a game name. All of these are
 * kept as strings, with plain getters and setters and no checks or conversion.
 */
package app.vsg3.com.velverix.homeModule.beans;

import java.io.Serializable;

public class HomeHotGiftBean implements Serializable{

	private static final long serialVersionUID = 963128954851845639L;

	/**
	 * 图片地址
	 */
	private String pic;
	/**
	 * 占百分比
	 */
	private String bfb;
	/**
	 * 礼包Id
	 */
	private String id;
	/**
	 * 描述
	 */
	private String desc;
	/**
	 * 礼包名字
	 */
	private String cardname;
	/**
	 * 小图
	 */
	private String litpic1;
	/**
	 * 游戏Id
	 */
	private String gameid;
	/**
	 * 发布时间
	 */
	private String pubdate;
	/**
	 * 剩余数量
	 */
	private String left_num;
	/**
	 * 总数量
	 */
	private String total_num;
	/**
	 * URL
	 */
	private String url ;
	/**
	 * 游戏名字
	 */
	private String game_name;
	
	
	
	
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	/**
	 * Returned exactly as stored, so any numeric use of the percentage must parse it and handle
	 * null or non-numeric text.
	 */
	public String getBfb() {
		return bfb;
	}
	public void setBfb(String bfb) {
		this.bfb = bfb;
	}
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
	public String getGameid() {
		return gameid;
	}
	public void setGameid(String gameid) {
		this.gameid = gameid;
	}
	public String getPubdate() {
		return pubdate;
	}
	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}
	/**
	 * left_num and total_num are strings, so comparing or subtracting them requires parsing first.
	 * Either may be null if never set.
	 */
	public String getLeft_num() {
		return left_num;
	}
	public void setLeft_num(String left_num) {
		this.left_num = left_num;
	}
	public String getTotal_num() {
		return total_num;
	}
	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getGame_name() {
		return game_name;
	}
	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}
	
	
}
