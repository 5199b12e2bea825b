/*
 * Reply for a game-center tab. Besides result and message it holds data, whose list carries
 * HomeAppDownBean entries. GameTableBean is a non-static inner class, so each instance is tied to
 * an enclosing reply.
 */
package app.vsg3.com.velverix.bean;

import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;

import java.util.List;

/**
 {
     "result": 0,
     "data": {
         "list": [...]
     }
 }
 */
public class RspGameCenTabBean extends ResponseBaseBean {
    private GameTableBean data;

    public GameTableBean getData() {
        return data;
    }

    public void setData(GameTableBean data) {
        this.data = data;
    }

    public class GameTableBean{
        private List<HomeAppDownBean> list;

        public List<HomeAppDownBean> getList() {
            return list;
        }

        public void setList(List<HomeAppDownBean> list) {
            this.list = list;
        }
    }
}
