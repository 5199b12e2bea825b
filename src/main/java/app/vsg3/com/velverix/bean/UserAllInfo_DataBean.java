package app.vsg3.com.velverix.bean;

/**
 * 用户全部信息.
 */
public class UserAllInfo_DataBean extends ResponseBaseBean {
}
