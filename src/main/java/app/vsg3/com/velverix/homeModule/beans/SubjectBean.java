/*
 * App list grouped under an integer id and exposed through IAppListBean. Equality and hashing use
 * the id only. The getClass test keeps a SubjectBean from equalling a subclass instance with the
 * same id.
 */
package app.vsg3.com.velverix.homeModule.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 应用列表
 *
 */
public class SubjectBean implements IAppListBean, Serializable{

	private static final long serialVersionUID = 6681005169095498027L;

	/**
	 * 应用推荐编号
	 */
	private int id;
	
    /**
     * 应用列表
     */
    private List<DetailBean> appList;


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public List<DetailBean> getAppList() {
		return appList;
	}

	public void setAppList(List<DetailBean> appList) {
		this.appList = appList;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash is 31*1 + id, e.g. id 5 gives 36; appList plays no part.
		result = prime * result + id;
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
		SubjectBean other = (SubjectBean) obj;
		if (id != other.id)
			return false;
		return true;
	}

}
