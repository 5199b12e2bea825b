/*
 * Base for the reply beans: the Rsp beans and Task_DataBean extend it and add their own data
 * field. It holds the int result and the message. Its static helpers turn a reply into a three-way
 * status, a message to display, or a toast picked by error code.
 */
package app.vsg3.com.velverix.bean;

import app.vsg3.com.hsgame.VelveRixApplication;
import app.vsg3.com.velverix.R;
import app.vsg3.com.velverix.util.TitleToast;

import java.io.Serializable;

/**
 *  请求返回基础Bean
 */
public class ResponseBaseBean implements Serializable {
    /**
     * Fixed, so the serialized form stays compatible for as long as the fields are unchanged.
     */
    private static final long serialVersionUID = -549516564594895348L;

    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * check uses this as a threshold, so any result at or above it counts as success, not just
     * exactly 0.
     */
    public static final int SUCCESS = 0;
    /**
     * The codes below are plain strings compared with equals. Only five of them pick a specific
     * toast in showFailedCode; the rest fall to the default.
     */
    public static final String ERROR_PARAM = "err.req.param.fail";
    public static final String ERROR_SYSTEM = "err.system";
    public static final String ERROR_DB = "err.db.exception";
    public static final String ERROR_USER_EXISTED = "err.user.exists";//用户已经存在
    public static final String ERROR_REQUEST_VER_CODE_FAILED = "err.req.sms.fail";//验证码请求失败
    public static final String ERROR_VER_CODE = "err.valid.code.fail";//验证码错误
    public static final String ERROR_TOKEN = "err.check.token.fail";//toke校验无效
    public static final String ERROR_INVALID_VER_CODE = "err.user.vcode.invalid";//验证码无效
    public static final String ERROR_USER_NOT_EXISTED = "err.user.not.exists";//用户不存在
    public static final String ERROR_OVER_FLOW = "err.user.flow.limit";//超出流量的
    public static final String ERROR_TIMEOUT = "err.timestamp.timeout";//时间戳失效
    public static final String ERROR_SID_CHECK_FAIL = "err.sid.check.fail";//sid校验失败

    /**
     * Returns -1 for a null bean, 0 when result is negative and 1 otherwise; for example, result 0
     * gives 1 and result -2 gives 0.
     */
    public static int check(ResponseBaseBean responseBaseBean) {
        if (responseBaseBean != null) {
            return responseBaseBean.getResult() < SUCCESS ? 0 : 1;
        } else {
            return -1;
        }
    }

    /**
     * 失败时要显示的信息: 服务器的 msg, 返回内容无法解析 (bean 为 null) 时显示网络不给力.
     */
    public static String msgOf(ResponseBaseBean responseBaseBean) {
        // The message itself may be null when none was sent; only a missing bean falls back to the
        // string resource.
        return responseBaseBean != null ? responseBaseBean.getMsg()
                : VelveRixApplication.getAppContext().getString(R.string.wifi_conn_bad_net);
    }

    /**
     * 错误返回码
     */
    public static void showFailedCode(String code){
        // Calling equals on the constant lets a null code reach the final branch without throwing;
        // an unknown code also ends there.
        if(ERROR_USER_EXISTED.equals(code)){
            showToast(TitleToast.TYPE_WARNING,R.string.wifi_conn_ver_already_register);
        }else if(ERROR_VER_CODE.equals(code)||ERROR_INVALID_VER_CODE.equals(code)){
            showToast(TitleToast.TYPE_WARNING,R.string.wifi_conn_ver_error);
        }else if(ERROR_OVER_FLOW.equals(code)){
            showToast(TitleToast.TYPE_FAILED,R.string.wifi_conn_over_flow);
        }else if (ERROR_REQUEST_VER_CODE_FAILED.equals(code)){
            showToast(TitleToast.TYPE_FAILED,R.string.wifi_conn_msm_failed);
        }else {
            showToast(TitleToast.TYPE_FAILED,R.string.wifi_conn_bad_net);
        }
    }

    private static void showToast(int type,int resId){
        TitleToast.show(type,resId).display();
    }
}
