/*
 * Issues GET requests through HttpUtil and reduces every outcome to one string for the
 * StringCallback. Success gives the response body and any failure gives "", so callers cannot tell
 * an error from an empty body.
 */
package app.com.hsgame.network;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

import app.velverix.callback.Callbacks;
import app.vsg3.com.hsgame.config.AppConfig;
import app.vsg3.com.velverix.util.HttpUtil;

/**
 * 内容接口 (GET). 回调在主线程, 失败时返回 "".
 */
public class ServerDataManager {

    private static final ServerDataManager instance = new ServerDataManager();

    private ServerDataManager() {
    }

    public static ServerDataManager getInstance() {
        return instance;
    }

    public void getData(String url, Map<String, String> params, final Callbacks.StringCallback cb) {
        // A null params map sends the URL with no query parameters instead of building an empty
        // RequestParams.
        HttpUtil.getWithParams(url, params == null ? null : new RequestParams(params), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                cb.onResponse(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                cb.onResponse("");
            }
        });
    }

    public void fetchHomeData(Callbacks.StringCallback cb) {
        // Home data uses the same GET path with no parameters.
        getData(AppConfig.homeUrl, null, cb);
    }
}
