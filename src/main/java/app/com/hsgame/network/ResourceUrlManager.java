/*
 * Fetches static files from the resource server by prefixing the path with baseUrl and handing the
 * GET to ServerDataManager, whose callback receives "" on failure.
 */
package app.com.hsgame.network;

import app.velverix.callback.Callbacks;
import app.vsg3.com.velverix.util.AppConfig;

/**
 * 资源服务器上的静态文件.
 */
public class ResourceUrlManager {

    public static String baseUrl = AppConfig.serverHost;

    private static final ResourceUrlManager instance = new ResourceUrlManager();

    public static ResourceUrlManager getInstance() {
        return instance;
    }

    public void loadResource(String path, Callbacks.StringCallback cb) {
        ServerDataManager.getInstance().getData(baseUrl + path, null, cb);
    }
}
