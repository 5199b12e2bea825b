/*
 * Common view over any bean that exposes a list of DetailBean; RecommendBean and SubjectBean
 * implement it.
 */
package app.vsg3.com.velverix.homeModule.beans;

import java.util.List;

public interface IAppListBean {
	public List<DetailBean> getAppList();
}
