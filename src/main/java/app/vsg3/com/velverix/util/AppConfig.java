/*
 * Compile-time constants for the app: server endpoints, names for stored credentials and the cache
 * header, and the cache folder name. Every URL is built by appending a path to serverHost when the
 * class loads, so changing that one value moves all endpoints together.
 */
package app.vsg3.com.velverix.util;

public class AppConfig {

    public static final String packageName = "app.vsg3.com.velverix";
    public static final int apiVersion = 1;
    /**
     * Plain HTTP host with no trailing slash; each path appended below begins with '/'.
     */
    public static final String serverHost = "http://192.168.10.204";
    public static final String updateUrl = serverHost + "/hsg/update.txt";

    public static final String hotGameUrl = serverHost + "/hsg/hot_game.php";
    public static final String jsonApiUrl = serverHost + "/json.php";
    public static final String goodGameUrl = serverHost + "/hsg/good_game.php";
    public static final String hotGamesUrl = serverHost + "/hsg/hot_games.php";
    public static final String hotLibaosUrl = serverHost + "/hsg/hot_libaos.php";
    public static final String loginUrl= serverHost + "/hsg/login.php";
    public static final String registerUrl = serverHost + "/hsg/register.php";

//签名混淆码
public static final String signSalt = "YOUR_SIGN_SALT";

    public static class AuthKeys {
        public static final String usernameKey = "VSG3-APP-USERNAME";
        public static final String passwordKey = "VSG3-APP-PASSWORD";
        public static final String passwordKeyAlt = "VSG3-APP-PASSWORD";
    }

    public static final String cacheHeader = "VSG3-APP-CACHE";
    /**
     * StorageUtils.getCacheFilePath places this folder under external storage, inside a folder
     * named after packageName.
     */
    public static final String cacheDirName = "cache";
}
