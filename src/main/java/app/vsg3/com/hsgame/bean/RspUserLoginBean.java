package app.vsg3.com.hsgame.bean;

import app.vsg3.com.velverix.bean.ResponseBaseBean;

/**
 * 登录 / 注册 / 短信等账号接口的返回, data 为 Base64 编码的 JSON.
 */
public class RspUserLoginBean extends ResponseBaseBean {

    private String data;

    public String getData() {
        return data;
    }
}
