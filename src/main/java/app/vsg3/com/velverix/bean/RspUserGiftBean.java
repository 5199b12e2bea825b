/*
 * Reply for a user's gift packs, with two lists under data. list holds MeGiftRceBean entries and
 * hotlist holds HomeHotGiftBean entries, so the two need different item handling. Either list
 * stays null when its key is absent.
 */
package app.vsg3.com.velverix.bean;

import app.vsg3.com.velverix.homeModule.beans.HomeHotGiftBean;

import java.util.List;

/**
 {
 "result": 0,
 "data": {
 "list": [...]
 "hotlist":[...]
 }
 }
 */
public class RspUserGiftBean extends ResponseBaseBean {
    private UserGiftBean data;

    public UserGiftBean getData() {
        return data;
    }

    public void setData(UserGiftBean data) {
        this.data = data;
    }

    public class UserGiftBean{
        private List<MeGiftRceBean> list;
        private List<HomeHotGiftBean> hotlist;

        public List<MeGiftRceBean> getList() {
            return list;
        }

        public void setList(List<MeGiftRceBean> list) {
            this.list = list;
        }

        public List<HomeHotGiftBean> getHotlist() {
            return hotlist;
        }

        public void setHotlist(List<HomeHotGiftBean> hotlist) {
            this.hotlist = hotlist;
        }
    }


}
