/*
 * Sends account requests as form POSTs. Each public method picks one AppConfig URL and passes the
 * caller's name/value pairs to post, which copies them into RequestParams and sends them through
 * HttpUtil. The StringCallback gets one string: the server's body on success, or a fixed JSON
 * object with result -1 on failure, so callers can parse both the same way. No state is held
 * beyond the eager singleton.
 */
package app.com.hsgame.network;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.apache.http.NameValuePair;

import java.util.List;

import app.velverix.callback.Callbacks;
import app.vsg3.com.hsgame.config.AppConfig;
import app.vsg3.com.velverix.util.HttpUtil;

/**
 * 账号接口: appID / timestamp / data 以表单 POST. 回调在主线程, 失败时返回 {"result":-1,"msg":...}.
 */
public class UserManager {

    private static final UserManager instance = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return instance;
    }

    public void requestLogin(List<NameValuePair> params, Callbacks.StringCallback cb) {
        post(AppConfig.loginUrl, params, cb);
    }

    public void requestRegister(List<NameValuePair> params, Callbacks.StringCallback cb) {
        post(AppConfig.regUrl, params, cb);
    }

    public void requestVerificationCode(List<NameValuePair> params, Callbacks.StringCallback cb) {
        post(AppConfig.codeUrl, params, cb);
    }

    public void requestForgetPassword(List<NameValuePair> params, Callbacks.StringCallback cb) {
        post(AppConfig.forgetPwdUrl, params, cb);
    }

    public void requestBindPhone(List<NameValuePair> params, Callbacks.StringCallback cb) {
        post(AppConfig.bindMobileUrl, params, cb);
    }

    public void requestLoginToken(List<NameValuePair> params, Callbacks.StringCallback cb) {
        post(AppConfig.tokenUrl, params, cb);
    }

    public void requestUserInfo(List<NameValuePair> params, Callbacks.StringCallback cb) {
        post(AppConfig.profileCheckUrl, params, cb);
    }

    /**
     * V币余额没有单独的地址常量, 用户中心 userCenterUrl 返回 vcoin / coin_amount 等数据.
     */
    public void requestVbToken(List<NameValuePair> params, Callbacks.StringCallback cb) {
        post(AppConfig.userCenterUrl, params, cb);
    }

    public void requestGameToken(List<NameValuePair> params, Callbacks.StringCallback cb) {
        post(AppConfig.userGameUrl, params, cb);
    }

    public void requestGiftToken(List<NameValuePair> params, Callbacks.StringCallback cb) {
        post(AppConfig.userCardUrl, params, cb);
    }

    public void requestGiftCardToken(List<NameValuePair> params, Callbacks.StringCallback cb) {
        // This differs from requestGiftToken only in its endpoint, fahaoSendUrl instead of
        // userCardUrl.
        post(AppConfig.fahaoSendUrl, params, cb);
    }

    private void post(String url, List<NameValuePair> params, final Callbacks.StringCallback cb) {
        RequestParams rp = new RequestParams();
        // The params list must not be null, because the loop dereferences it. Each pair becomes
        // one form field.
        for (NameValuePair p : params) {
            rp.put(p.getName(), p.getValue());
        }
        HttpUtil.postWithParams(url, rp, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                cb.onResponse(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The fixed body copies the server's result/msg shape with result -1. Parsing code
                // that checks result sees a failure instead of a parse error. The failed
                // response's status code and body are discarded.
                cb.onResponse("{\"result\":-1,\"msg\":\"网络异常\"}");
            }
        });
    }
}
