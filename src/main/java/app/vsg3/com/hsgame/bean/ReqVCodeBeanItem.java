/*
 * SMS code request payload holding the user name and the message template in temp.
 */
package app.vsg3.com.hsgame.bean;

/**
 * 短信验证码请求, temp 为短信模板.
 */
public class ReqVCodeBeanItem {

    private String username;
    private String temp;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }
}
