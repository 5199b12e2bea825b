/*
 * Serializable holder for one locally stored home page: operation groups, a plain app list and
 * carousel entries. LocalBeanMapper.toCommonAppBean reads the first two operations, turns appList
 * into the otList group and turns each carousel into a banner.
 */
package app.vsg3.com.hsgame.homeModule.local;

import java.io.Serializable;
import java.util.List;

public class LocalAppData implements Serializable{
	private static final long serialVersionUID = 1346945502L;
	
	/**
	 * The mapper reads at most indices 0 and 1, and the list itself must be non-null there.
	 */
	private List<LocalOperation> operations;
	private List<LocalAppDetail> appList;
	private List<LocalCarousel> carousels;

	public List<LocalOperation> getOperations() {
		return operations;
	}

	public void setOperations(List<LocalOperation> operations) {
		this.operations = operations;
	}

	public List<LocalAppDetail> getAppList() {
		return appList;
	}

	public void setAppList(List<LocalAppDetail> appList) {
		this.appList = appList;
	}

	public List<LocalCarousel> getCarousels() {
		return carousels;
	}

	public void setCarousels(List<LocalCarousel> carousels) {
		this.carousels = carousels;
	}

	@Override
	public String toString() {
		return "AppDtaBean [operation = " + operations + ", list = " + appList + ", carousel = " + carousels + "]";
	}
}
