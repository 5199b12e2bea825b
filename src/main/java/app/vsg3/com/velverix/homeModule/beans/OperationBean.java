/*
 * Holds one titled group of locally recommended apps, filled through setters, with value equality
 * over the title and the app list.
 */
package app.vsg3.com.velverix.homeModule.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 本地推荐的一组应用.
 */
public class OperationBean implements Serializable {

    private String title;
    private List<DetailBean> appList;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAppList(List<DetailBean> appList) {
        this.appList = appList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OperationBean)) return false;
        OperationBean that = (OperationBean) o;
        // Both fields are compared null-safely, so two beans whose title and list are both null
        // are equal.
        return (title == null ? that.title == null : title.equals(that.title))
                && (appList == null ? that.appList == null : appList.equals(that.appList));
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, which keeps hashCode consistent with equals. The hash of the list
        // is built from its elements' hashes.
        return 31 * (title == null ? 0 : title.hashCode()) + (appList == null ? 0 : appList.hashCode());
    }
}
