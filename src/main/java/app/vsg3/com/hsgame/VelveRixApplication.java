/*
 * Keeps the application Context and a main-looper Handler in static fields set in onCreate. Code
 * without its own Context, such as NetworkStateManager, can then reach system services and post
 * work to the main thread. These statics are null until onCreate runs.
 */
package app.vsg3.com.hsgame;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

/**
 * 应用入口, 保存全局 Context 和主线程 Handler.
 */
public class VelveRixApplication extends Application {

    public static boolean DEBUG = false;

    private static VelveRixApplication instance;
    private static Context appContext;
    private static Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static VelveRixApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void runOnMainThread(Runnable runnable) {
        // The runnable is queued on the main thread even when this is called from that thread, so
        // it never runs synchronously.
        mainHandler.post(runnable);
    }

    /**
     * 本机 WLAN 的 MAC 地址.
     */
    public String getMacAddress() {
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }
}
