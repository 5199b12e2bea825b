/*
 * Home page result bean. Its CommonData carries the banner, hot gift, good game, hot game rank and
 * open server lists. The bean is valid whenever the result succeeded and data is present; none of
 * the lists are checked.
 */
package app.vsg3.com.velverix.homeModule.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页数据
 *
 */
public class HomeDataBean extends BaseResultBean {

	private static final long serialVersionUID = -2885072672732776639L;

	private CommonData data;

	public CommonData getData() {
		return data;
	}

	public void setData(CommonData data) {
		this.data = data;
	}

	@Override
	public boolean isDataValid() {
		return isSuccess() && data != null;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// data is the only input. CommonData does not override hashCode, so the value follows the
		// data instance, not its contents.
		result = prime * result + ((data == null) ? 0 : data.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HomeDataBean other = (HomeDataBean) obj;
		// CommonData inherits Object.equals, so two HomeDataBeans are equal only when they share
		// the same data instance or both hold null.
		if (data == null) {
			if (other.data != null)
				return false;
		} else if (!data.equals(other.data))
			return false;
		return true;
	}

	/**
	 * good_game and hot_game_rank share the element type HomeAppDownBean. Any of these lists may
	 * be null, since isDataValid does not look inside.
	 */
	public static class CommonData implements Serializable {

		private static final long serialVersionUID = -3280634032182767787L;
		
		/**
		 * Banner信息
		 */
		private ArrayList<HomeBannerBean> banner;
		/**
		 * 热门礼包信息
		 */
		private ArrayList<HomeHotGiftBean> git;
		/**
		 * 发现好游戏
		 */
		private ArrayList<HomeAppDownBean> good_game;
		/**
		 * 热门游戏排行
		 */
		private ArrayList<HomeAppDownBean> hot_game_rank;
		/**
		 * 开服表
		 */
		private ArrayList<HomeOpenServiceTableBean> open_server_rank;

	
		
		public ArrayList<HomeBannerBean> getBanner() {
			return banner;
		}

		public void setBanner(ArrayList<HomeBannerBean> banner) {
			this.banner = banner;
		}

		public ArrayList<HomeAppDownBean> getGood_game() {
			return good_game;
		}

		public void setGood_game(ArrayList<HomeAppDownBean> good_game) {
			this.good_game = good_game;
		}

		public ArrayList<HomeHotGiftBean> getGit() {
			return git;
		}

		public void setGit(ArrayList<HomeHotGiftBean> git) {
			this.git = git;
		}

		public ArrayList<HomeAppDownBean> getHot_game_rank() {
			return hot_game_rank;
		}

		public void setHot_game_rank(ArrayList<HomeAppDownBean> hot_game_rank) {
			this.hot_game_rank = hot_game_rank;
		}

		public ArrayList<HomeOpenServiceTableBean> getOpen_server_rank() {
			return open_server_rank;
		}

		public void setOpen_server_rank(
				ArrayList<HomeOpenServiceTableBean> open_server_rank) {
			this.open_server_rank = open_server_rank;
		}
		
		
		
	}
}
