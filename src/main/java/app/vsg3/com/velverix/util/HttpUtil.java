/*
 * Sends every request through one shared asynchronous client, configured once in a static block
 * with a ten-second timeout and proxy routing. Each helper passes the URL, optional parameters and
 * handler straight to that client, so results arrive only through the handler's callbacks.
 */
package app.vsg3.com.velverix.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.ProxySelector;

import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.impl.conn.ProxySelectorRoutePlanner;

public class HttpUtil {
    /**
     * Shared by every caller, so settings changed through getClient apply to all later requests.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    static {
        // The value is in milliseconds, so 10 * 1000 is ten seconds.
        client.setTimeout(10 * 1000);
        // 走 JVM 的默认代理设置 (http.proxyHost / http.proxyPort)
        DefaultHttpClient hc = (DefaultHttpClient) client.getHttpClient();
        // The cast needs getHttpClient to return a DefaultHttpClient. If it does not, the static
        // block throws and the class cannot load.
        hc.setRoutePlanner(new ProxySelectorRoutePlanner(hc.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
    }

    public static void get(String url, AsyncHttpResponseHandler responseHandler) {
        client.get(url, responseHandler);
    }
    public static void getWithParams(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(url, params, responseHandler);
    }
    public static void getBinary(String url, BinaryHttpResponseHandler binaryHttpResponseHandler) {
        client.get(url, binaryHttpResponseHandler);
    }
    public static void getBinaryWithParams(String url, RequestParams params, BinaryHttpResponseHandler binaryHttpResponseHandler) {
        client.get(url, params, binaryHttpResponseHandler);
    }
    public static void getJson(String url, JsonHttpResponseHandler jsonHttpResponseHandler) {
        client.get(url, jsonHttpResponseHandler);
    }

    public static void postWithParams(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(url, params, responseHandler);
    }
    public static void post(String url, AsyncHttpResponseHandler responseHandler) {
        client.post(url, responseHandler);
    }

    public static AsyncHttpClient getClient() {
        return client;
    }
}
