/*
 * Result bean whose payload, CommonData, carries a banner list and three OperationBean slots. It
 * is valid only when the base result succeeded and all three slots are present; the banner list
 * may be null. Equality and hashing go through data, and CommonData in turn compares only the
 * three slots.
 */
package app.vsg3.com.velverix.homeModule.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonAppBean extends BaseResultBean {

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
		// Requires opListOne, opListTwo and otList to be non-null. bannerList is not checked, so a
		// bean with no banners still passes.
		return isSuccess() && data != null && data.getOplistOne() != null
				&& data.getOplistTwo() != null && data.getOtList() != null;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only data contributes, which matches equals. A null data hashes as 0, giving 31*1+0 =
		// 31.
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
		CommonAppBean other = (CommonAppBean) obj;
		if (data == null) {
			if (other.data != null)
				return false;
		} else if (!data.equals(other.data))
			return false;
		return true;
	}

	/**
	 * Static nested class, so it can be built without an enclosing CommonAppBean instance.
	 */
	public static class CommonData implements Serializable {

		private static final long serialVersionUID = -3280634032182767787L;

		private ArrayList<BannerBean> bannerList;

		private OperationBean opListOne;

		private OperationBean opListTwo;

		private OperationBean otList;

		public ArrayList<BannerBean> getBannerlist() {
			return bannerList;
		}

		public void setBannerlist(ArrayList<BannerBean> bannerlist) {
			this.bannerList = bannerlist;
		}

		public OperationBean getOplistOne() {
			return opListOne;
		}

		public void setOplistOne(OperationBean oplistOne) {
			this.opListOne = oplistOne;
		}

		public OperationBean getOplistTwo() {
			return opListTwo;
		}

		public void setOplistTwo(OperationBean oplistTwo) {
			this.opListTwo = oplistTwo;
		}

		public OperationBean getOtList() {
			return otList;
		}

		public void setOtList(OperationBean otList) {
			this.otList = otList;
		}
		
		
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Each slot folds into the running hash as result = 31*result + slotHash, with null
			// slots adding 0. bannerList is left out, consistent with equals.
			result = prime * result + ((opListOne == null) ? 0 : opListOne.hashCode());
			result = prime * result + ((opListTwo == null) ? 0 : opListTwo.hashCode());
			result = prime * result + ((otList == null) ? 0 : otList.hashCode());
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
			CommonData other = (CommonData) obj;
			if (opListOne == null) {
				if (other.opListOne != null)
					return false;
			} else if (!opListOne.equals(other.opListOne))
				return false;
			if (opListTwo == null) {
				if (other.opListTwo != null)
					return false;
			} else if (!opListTwo.equals(other.opListTwo))
				return false;
			if (otList == null) {
				if (other.otList != null)
					return false;
			} else if (!otList.equals(other.otList))
				return false;
			return true;
		}
	}
}
