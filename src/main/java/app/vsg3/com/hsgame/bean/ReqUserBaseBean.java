/*
 * Outer envelope of an account request: the app ID, an int timestamp and the data string. Fields
 * are set through setters only, and no getters are declared.
 */
package app.vsg3.com.hsgame.bean;

import java.io.Serializable;

/**
 * 账号接口的请求外层.
 */
public class ReqUserBaseBean implements Serializable {

    private String appID;
    private int timestamp;
    private String data;

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setData(String data) {
        this.data = data;
    }
}
