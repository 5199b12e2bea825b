/*
 * Response wrapper whose data holds two lists of GiftGameInfoBean: the full gift list and the hot
 * list.
 */
package app.vsg3.com.hsgame.giftModule.beans;

import app.vsg3.com.velverix.bean.ResponseBaseBean;

import java.util.List;

/**
 * 服务器返回的礼包数据
 */
public class GiftRequestBean extends ResponseBaseBean {
    /**
     * GiftListinfoBean is a non-static inner class, so code outside this class can create one only
     * through an existing GiftRequestBean instance.
     */
    private GiftListinfoBean data;
    public GiftListinfoBean getData() {
        return data;
    }
    public void setData(GiftListinfoBean data) {
        this.data = data;
    }

    /**
     * 礼包列表与热门礼包列表
     */
    public class GiftListinfoBean {
        public List<GiftGameInfoBean> getList() {
            return list;
        }

        public void setList(List<GiftGameInfoBean> list) {
            this.list = list;
        }

        public List<GiftGameInfoBean> getHotlist() {
            return hotlist;
        }

        public void setHotlist(List<GiftGameInfoBean> hotlist) {
            this.hotlist = hotlist;
        }

        /**
         * Both lists default to null rather than empty until they are set.
         */
        private List<GiftGameInfoBean> list;
        private List<GiftGameInfoBean> hotlist;

    }

}
