/*
 * Holds one open-server table row: server name, time, game id and name, download address and card
 * lookup address. All are strings passed through unchanged by the getters and setters.
 */
package app.vsg3.com.velverix.homeModule.beans;

import java.io.Serializable;

/**
 * 首页开服表信息
 */
public class HomeOpenServiceTableBean implements Serializable{

	private static final long serialVersionUID = 6077635378371964054L;
    /**
     * 服务器名字
     */
	private String servername;
	/**
	 * 时间
	 */
	private String time;
	/**
	 * 游戏Id
	 */
	private String gameid;
	/**
	 * 游戏名字
	 */
	private String game_name;
	/**
	 * 下载地址
	 */
	private String download_url;
	/**
	 * 卡查询
	 */
	private String card_sreach_url;
	
	
	public String getServername() {
		return servername;
	}
	public void setServername(String servername) {
		this.servername = servername;
	}
	/**
	 * time is kept as raw text, so ordering rows by time needs parsing by the caller.
	 */
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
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
	/**
	 * No check is made on either address; a field that was never set comes back as null.
	 */
	public String getDownload_url() {
		return download_url;
	}
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	public String getCard_sreach_url() {
		return card_sreach_url;
	}
	public void setCard_sreach_url(String card_sreach_url) {
		this.card_sreach_url = card_sreach_url;
	}
	
	
	
	
	
	
}
