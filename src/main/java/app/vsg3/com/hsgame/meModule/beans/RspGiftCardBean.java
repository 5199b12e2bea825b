/*
 * Gift code claim response. Its nested GiftCardBean holds the decoded data, the coupon code and
 * the pack name, through getters only.
 */
package app.vsg3.com.hsgame.meModule.beans;

import app.vsg3.com.velverix.bean.ResponseBaseBean;

/**
 * 领取礼包码的返回, data 为 Base64 编码的 GiftCardBean.
 */
public class RspGiftCardBean extends ResponseBaseBean {

    public static class GiftCardBean {

        private String coupon;
        private String cardname;

        public String getCoupon() {
            return coupon;
        }

        public String getCardname() {
            return cardname;
        }
    }
}
