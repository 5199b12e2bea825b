/*
 * Answers whether the device's active connection is mobile data by asking the system
 * ConnectivityManager through the application Context on each call, with no caching. Both ViFi
 * checks always return false, so every network is treated as an ordinary one.
 */
package app.com.hsgame.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.vsg3.com.hsgame.VelveRixApplication;

/**
 * 当前网络状态.
 */
public class NetworkStateManager {

    private static NetworkStateManager instance;

    public static NetworkStateManager getInstance() {
        if (instance == null) {
            instance = new NetworkStateManager();
        }
        return instance;
    }

    private NetworkInfo activeNetwork() {
        // This needs VelveRixApplication.onCreate to have run, because getAppContext is set there.
        ConnectivityManager cm = (ConnectivityManager) VelveRixApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 是否在使用移动数据.
     */
    public boolean isGprs() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 是否连在公司的 ViFi 热点上. 识别热点的数据不在应用里, 按普通网络处理.
     */
    public boolean isVifi() {
        return false;
    }

    public boolean isVifiAuthorized() {
        return false;
    }
}
