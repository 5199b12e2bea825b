/*
 * Serializable named group of locally stored apps. LocalBeanMapper.toOperationBean copies the
 * title and converts each app, and passes a null appList through as a null list.
 */
package app.vsg3.com.hsgame.homeModule.local;

import java.io.Serializable;
import java.util.List;

public class LocalOperation implements Serializable{
	private static final long serialVersionUID = 1278585844L;
	
	private String title;
	private List<LocalAppDetail> appList;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String tilte) {
		this.title = tilte;
	}
	public List<LocalAppDetail> getAppList() {
		return appList;
	}
	public void setAppList(List<LocalAppDetail> list) {
		this.appList = list;
	}
	@Override
	public String toString() {
		return "Operation [title = " + title + ", applyList = " + appList + "]";
	}
	
	
}
