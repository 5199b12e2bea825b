/*
 * Paged result of subject columns. FoundData holds the page number, total pages, total records and
 * a list of FoundSubjectBean, and the bean is valid only when that list is non-empty. contains and
 * add compare subjects by SubjectBean equality, that is by class and id. This lets pages be tested
 * for overlap and merged into this bean's own list in place.
 */
package app.vsg3.com.velverix.homeModule.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FoundBean extends BaseResultBean {

    private static final long serialVersionUID = 225837435040318207L;
    private FoundData data;


    public FoundData getData() {
        return data;
    }

    public void setData(FoundData data) {
        this.data = data;
    }

    @Override
    public boolean isDataValid() {
        return isSuccess() && data != null && data.getList() != null && data.getList().size() > 0;
    }

    /**
     * True only when both beans are valid, this list is at least as long as the other, and it
     * holds every item of the other. For example, ids [1,2,3] against [2,3] gives true, while
     * [2,4] or [1,2,3,4] gives false.
     */
    public boolean contains(FoundBean bean) {
        boolean result = false;
        if (bean != null && bean.isDataValid() && isDataValid()) {
            ArrayList<FoundSubjectBean> list = bean.getData().getList();
            ArrayList<FoundSubjectBean> innerList = getData().getList();
            if (innerList.size() >= list.size()) {
                result = true;
                for (FoundSubjectBean item : list) {
                    if (!innerList.contains(item)) {
                        return false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Merges in place: each incoming subject replaces any equal one and is appended at the end, so
     * inner [1,2,3] plus [2,4] becomes [1,3,2,4]. Nothing happens unless both beans are valid, so
     * an empty receiver is never filled.
     */
    public void add(FoundBean bean) {
        if (bean != null && bean.isDataValid() && isDataValid()) {
            ArrayList<FoundSubjectBean> list = bean.getData().getList();
            ArrayList<FoundSubjectBean> innerList = getData().getList();
            for (FoundSubjectBean item : list) {
                if (innerList.contains(item)) {
                    innerList.remove(item);
                }
                innerList.add(item);
            }
        }
    }

    public boolean isLocalData() {
        boolean result = false;

        // Precondition: data and its list are non-null, and the first subject has a non-null
        // appList. Only the first app of the first subject is consulted.
        List<FoundSubjectBean> list = getData().getList();

        if (list.get(0).getAppList().size() > 0) {
            result = list.get(0).getAppList().get(0).isLocalData();
        }

        return result;
    }


    /**
     * Inner non-static class, so each instance is tied to an enclosing FoundBean.
     */
    public class FoundData implements Serializable {

        private static final long serialVersionUID = 4661950554382264398L;
        /**
         * 页码
         */
        private int pageNum;
        /**
         * 总页数
         */
        private int totalPage;
        /**
         * 总记录数
         */
        private long totalRecord;
        /**
         * 栏目列表
         */
        private ArrayList<FoundSubjectBean> list;

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public long getTotalRecord() {
            return totalRecord;
        }

        public void setTotalRecord(long totalRecord) {
            this.totalRecord = totalRecord;
        }

        public ArrayList<FoundSubjectBean> getList() {
            return list;
        }

        public void setList(ArrayList<FoundSubjectBean> list) {
            this.list = list;
        }
    }
}
