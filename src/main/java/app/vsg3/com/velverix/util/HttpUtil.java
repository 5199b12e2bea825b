package app.vsg3.com.velverix.util;

import com.c.a.a.a_2;
import com.c.a.a.c_2;
import com.c.a.a.h;
import com.c.a.a.o;
import com.c.a.a.z;

public class HttpUtil {
    private static a_2 client = new a_2();
    static {
        client.c(10 * 1000);
    }

    public static void get(String url, c_2 responseHandler) {
        client.b(url, responseHandler);
    }
    public static void getWithParams(String url, z params, c_2 responseHandler) {
        client.b(url, params, responseHandler);
    }
    public static void getBinary(String url, o binaryHttpResponseHandler) {
        client.b(url, binaryHttpResponseHandler);
    }
    public static void getBinaryWithParams(String url, z params, o binaryHttpResponseHandler) {
        client.b(url, params, binaryHttpResponseHandler);
    }
    public static void getJson(String url, h jsonHttpResponseHandler) {
        client.b(url, jsonHttpResponseHandler);
    }

    public static void postWithParams(String url, z params, c_2 responseHandler) {
        client.c(url, params, responseHandler);
    }
    public static void post(String url, c_2 responseHandler) {
        client.c(url, responseHandler);
    }

    public static a_2 getClient() {
        return client;
    }
}
