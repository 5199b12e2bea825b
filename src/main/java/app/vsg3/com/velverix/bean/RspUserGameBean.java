/*
 * Reply for a user's game list: data wraps one list of HomeAppDownBean, read as
 * getData().getList(), and either step may return null when the reply lacked it.
 */
package app.vsg3.com.velverix.bean;

import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;

import java.util.List;

/**
 * 0,
 "data": {
 "list": [...]
 }
 }
 */
public class RspUserGameBean extends ResponseBaseBean {
    private UserGameBean data;

    public UserGameBean getData() {
        return data;
    }

    public void setData(UserGameBean data) {
        this.data = data;
    }

    public class UserGameBean{
        private List<HomeAppDownBean> list;

        public List<HomeAppDownBean> getList() {
            return list;
        }

        public void setList(List<HomeAppDownBean> list) {
            this.list = list;
        }
    }
}
