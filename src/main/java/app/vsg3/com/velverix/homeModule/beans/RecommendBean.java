/*
 * Result bean for a recommended app list. It is valid when the result succeeded and its
 * RecommendData holds a non-null list. Through IAppListBean it hands out that list, or an empty
 * one.
 */
package app.vsg3.com.velverix.homeModule.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐应用列表
 */
public class RecommendBean extends BaseResultBean implements IAppListBean {


    private static final long serialVersionUID = 4516716168490654774L;

    private RecommendData data;


    public RecommendData getData() {
        return data;
    }

    public void setData(RecommendData data) {
        this.data = data;
    }

    @Override
    public boolean isDataValid() {
        return isSuccess() && data != null && data.getAppList() != null;
    }

    @Override
    public List<DetailBean> getAppList() {
        // Never returns null: an invalid bean yields a new empty list. A valid bean returns the
        // stored list itself, so edits by the caller change this bean.
        return isDataValid() ? data.getAppList() : new ArrayList<DetailBean>();
    }

    /**
     * 应用信息
     *
     */
    public static class RecommendData implements Serializable {

        private static final long serialVersionUID = -8745195637405827440L;
        /**
         * 应用列表
         */
        private List<DetailBean> appList;

        public List<DetailBean> getAppList() {
            return appList;
        }

        public void setAppList(List<DetailBean> appList) {
            this.appList = appList;
        }
    }
}
