/*
 * Serializable carousel entry read by LocalBeanMapper.toBannerBean. That method copies id, uses
 * resId both as the banner applyId and as a stub app, and appends carouselAddr to the picture
 * folder chosen by mode.
 */
package app.vsg3.com.hsgame.homeModule.local;

import java.io.Serializable;

//  轮播对象
public class LocalCarousel implements Serializable{
	private static final long serialVersionUID = 1346945502L;
	
	/**
	 * A file name, not a full address; the folder comes from the mode passed to toCommonAppBean.
	 */
	private String carouselAddr;
	private String title;
	private int id;
	private String name;
	private String resId;

	public String getCarouselAddr() {
		return carouselAddr;
	}

	public void setCarouselAddr(String carouselAddr) {
		this.carouselAddr = carouselAddr;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	@Override
	public String toString() {
		return "LocalCarouselBean [carouselAddr=" + carouselAddr + ", title=" + title + ", id=" + id + ", name=" + name + ", resId=" + resId + "]";
	}
}
