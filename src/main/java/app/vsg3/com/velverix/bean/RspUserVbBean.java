/*
 * Reply whose data is one VbBeanItem holding the vcoin, coin_amount and grow values; read it with
 * getData() after checking the reply for null.
 */
package app.vsg3.com.velverix.bean;

/**
 {
 "result": "0",
 "data": {
 "vcoin": "4000",
 "coin_amount": "10000",
 "grow": "20",
 "growvip": "21",
 "growsvip": "0"
 }
 }

 */
public class RspUserVbBean extends ResponseBaseBean {
    private VbBeanItem data;

    public VbBeanItem getData() {
        return data;
    }

    public void setData(VbBeanItem data) {
        this.data = data;
    }
}
