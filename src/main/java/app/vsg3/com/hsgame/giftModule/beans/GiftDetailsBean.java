/*
 * Response wrapper that adds one GiftDetailsDataBean payload to the fields it inherits from
 * ResponseBaseBean.
 */
package app.vsg3.com.hsgame.giftModule.beans;

import app.vsg3.com.velverix.bean.ResponseBaseBean;

/**
 * 礼包列表信息
 */
public class GiftDetailsBean extends ResponseBaseBean {
    private GiftDetailsDataBean data;

    public GiftDetailsDataBean getData() {
        return data;
    }

    public void setData(GiftDetailsDataBean data) {
        this.data = data;
    }
}
