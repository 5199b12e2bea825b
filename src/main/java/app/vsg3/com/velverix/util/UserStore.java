/*
 * Persists app, user and download state across several SharedPreferences files, each opened
 * through a private accessor, plus a shared config file cached in configPrefs. Objects are stored
 * as JSON through AppUtils.toJson and read back with JsonParser.fromJson, so a missing entry and a
 * parse failure both come back as null. Most methods use the application context from
 * VelveRixApplication. Those that take a Context use it only to open the config file while
 * configPrefs is still null. Writes use commit, which blocks until the data is saved.
 */
package app.vsg3.com.velverix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.vsg3.com.hsgame.VelveRixApplication;
import app.vsg3.com.hsgame.bean.RspUserLoginBeanItem;
import app.vsg3.com.velverix.bean.Task_DataBean;
import app.vsg3.com.velverix.bean.UserAllInfo_DataBean;
import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;

import java.util.ArrayList;
import java.util.List;

public class UserStore {

    public static final String connectionTimesKey = "connection_times_record";
    /**
     * Opened lazily from whichever Context first reaches a config method, then reused for the rest
     * of the process. Every config helper repeats the null check before using it.
     */
    private static SharedPreferences configPrefs;
    private final static String configFileName = "config";
    /**
     * The six constants from here name separate preference files. packageNameKey is also the entry
     * name inside its own file.
     */
    private final static String urlBeanKey = "sharedpreference_urlbean";
    private final static String userBeanKey = "sharedpreference_userbean";
    private final static String userAllInfoBeanKey = "sharedpreference_userallinfobean";
    private final static String packageNameKey = "sharedpreference_package_name";
    private final static String appStateKey = "sharedpreference_app_state";
    private final static String signinKey = "sharedpreference_signin";
    private final static String taskDataBeanKey = "TaskDataBean";
    /**
     * The literal separator, and the same separator escaped for String.split, which takes a regex
     * in which a bare | means alternation.
     */
    private final static String separator = "|";
    private final static String regexSeparator = "\\|";
    /**
     * Entry name used both in the userbean file, which clearUserBean clears, and in the config
     * file, where saveUserBean, getUserBean and clearConfigUserBean work.
     */
    private final static String userBeanName = "userbean";
    private final static String userAllInfoBeanName = "userallinfobean";
    private final static String firstVifiKey = "first_vifi";
    private final static String scoreKey = "score";
    private final static String appStateName = "appstate";
    private final static String logTag = UserStore.class.getSimpleName();

    /**
     * 获取app状态。
     */
    private static SharedPreferences getAppStatePrefs() {
        // Opened on every call. Within a process, getSharedPreferences returns the same instance
        // for the same name.
        Context ctx = VelveRixApplication.getAppContext();
        return ctx.getSharedPreferences(appStateKey, Context.MODE_PRIVATE);
    }

    /**
     * 获取存下载地址链接的sharedpreference
     */
    private static SharedPreferences getUrlBeanPrefs(Context ctx) {
        return ctx.getSharedPreferences(urlBeanKey, Context.MODE_PRIVATE);
    }

    /**
     * 获取存储UserBean的sharedpreference，
     */
    private static SharedPreferences getUserBeanPrefs(Context ctx) {
        return ctx.getSharedPreferences(userBeanKey, Context.MODE_PRIVATE);
    }

    /**
     * 获取存储PackageName的sharedpreference，
     */
    private static SharedPreferences getPackageNamePrefs() {
        Context ctx = VelveRixApplication.getAppContext();
        return ctx.getSharedPreferences(packageNameKey, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getUserAllInfoPrefs(Context ctx) {
        return ctx.getSharedPreferences(userAllInfoBeanKey, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSigninPrefs(Context ctx) {
        return ctx.getSharedPreferences(signinKey, Context.MODE_PRIVATE);
    }

    public static void saveAppState(int state) {
        SharedPreferences.Editor editor = getAppStatePrefs().edit();
        editor.putInt(appStateName, state);
        editor.commit();
    }

    /**
     * 获取app状态，默认为0
     */
    public static int getAppState() {
        SharedPreferences prefs = getAppStatePrefs();
        return prefs.getInt(appStateName, 0);
    }

    /**
     * The caller chooses the key in the shared config file. It must not collide with first_vifi,
     * first_open, score or userbean, which other methods here use in that file.
     */
    public static void putConfigString(Context ctx, String key, String value) {
        if (configPrefs == null) configPrefs = ctx.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        configPrefs.edit().putString(key, value).commit();
    }

    public static String getConfigString(Context ctx, String key, String defValue) {
        if (configPrefs == null) configPrefs = ctx.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        return configPrefs.getString(key, defValue);
    }

    /**
     * Opens the file through the application context, so it works before any method that takes a
     * Context has run.
     */
    public static void putConfigInt(String key, int value) {
        Context ctx = VelveRixApplication.getAppContext();
        if (configPrefs == null) configPrefs = ctx.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        configPrefs.edit().putInt(key, value).commit();
    }

    public static int getConfigInt(String key, int defValue) {
        Context ctx = VelveRixApplication.getAppContext();
        if (configPrefs == null) configPrefs = ctx.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        return configPrefs.getInt(key, defValue);
    }

    /**
     * putBoolean auto-unboxes the Boolean, so passing null throws NullPointerException.
     */
    public static void putConfigBoolean(String key, Boolean value) {
        Context ctx = VelveRixApplication.getAppContext();
        if (configPrefs == null) configPrefs = ctx.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        configPrefs.edit().putBoolean(key, value).commit();
    }

    /**
     * 默认返回值是true
     */
    public static boolean getConfigBoolean(String key) {
        Context ctx = VelveRixApplication.getAppContext();
        if (configPrefs == null) configPrefs = ctx.getSharedPreferences(configFileName, Context.MODE_PRIVATE);

        return configPrefs.getBoolean(key, true);
    }

    /**
     * T is unused and any object is serialized to JSON. A null object writes nothing, so the
     * earlier value under key stays. Serialization errors are printed and swallowed.
     */
    public static <T> void putConfigObject(Context ctx, String key, Object object) {
        if (configPrefs == null) configPrefs = ctx.getSharedPreferences(configFileName, Context.MODE_PRIVATE);

        try {
            SharedPreferences.Editor editor = configPrefs.edit();

            if (object != null) {
                String json = AppUtils.toJson(object);
                editor.putString(key, json);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing or empty entry returns null without parsing. Otherwise JsonParser's result, itself
     * null on bad JSON, is returned through an unchecked cast that the caller must match to cls.
     */
    public static <T> Object getConfigObject(Context ctx, String key, Class<?> cls) {
        T object = null;
        if (configPrefs == null) configPrefs = ctx.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        String string = configPrefs.getString(key, "");
        if (string == null || string.equals("")) {
            return null;
        }

        try {
            object = (T) JsonParser.fromJson(string, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Defaults to true until markFirstVifiDone writes false.
     */
    public static Boolean isFirstVifi(Context ctx) {
        if (configPrefs == null) configPrefs = ctx.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        return configPrefs.getBoolean(firstVifiKey, true);
    }

    /**
     * 标记为非第一次Vifi登录
     */
    public static void markFirstVifiDone(Context ctx) {
        if (configPrefs == null) configPrefs = ctx.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        // From here on, isFirstVifi reports false until the app's data is cleared.
        configPrefs.edit().putBoolean(firstVifiKey, false).commit();
    }

    /**
     * Removes userbean from the userbean file, not from the config file where saveUserBean writes;
     * clearConfigUserBean removes that copy.
     */
    public static void clearUserBean() {
        SharedPreferences prefs = getUserBeanPrefs(VelveRixApplication.getAppContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(userBeanName);
        editor.commit();
    }

    public static void clearUserAllInfoBean() {
        SharedPreferences prefs = getUserAllInfoPrefs(VelveRixApplication.getAppContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(userAllInfoBeanName);
        editor.commit();
    }

    /**
     * Removes the config-file copy, which is the one that makes getUserBean return null.
     */
    public static void clearConfigUserBean(Context ctx) {
        if (configPrefs == null) configPrefs = ctx.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = configPrefs.edit();
            editor.remove(userBeanName);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes JSON under userbean in the config file. A null object writes nothing and leaves the
     * previous login in place.
     */
    public static <T> void saveUserBean(Context ctx, Object object) {
        if (configPrefs == null) configPrefs = ctx.getSharedPreferences(configFileName, Context.MODE_PRIVATE);

        try {
            SharedPreferences.Editor editor = configPrefs.edit();

            if (object != null) {
                String json = AppUtils.toJson(object);
                editor.putString(userBeanName, json);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the config-file copy written by saveUserBean. Returns null if it was never saved, has
     * been cleared, or cannot be parsed.
     */
    public static RspUserLoginBeanItem getUserBean(Context ctx) {
        RspUserLoginBeanItem object = null;
        if (configPrefs == null) configPrefs = ctx.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        String string = configPrefs.getString(userBeanName, "");
        if (string == null || string.equals("")) {
            return null;
        }

        try {
            object = JsonParser.fromJson(string, RspUserLoginBeanItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * The score lives in the config file under score and defaults to 0.
     */
    public static int getScore() {
        return getConfigInt(scoreKey, 0);
    }

    public static void saveScore(int score) {
        putConfigInt(scoreKey, score);
    }

    /**
     * 保存user 所有信息到本地
     */
    public static void saveUserAllInfoBean(UserAllInfo_DataBean bean) {
        SharedPreferences prefs = getUserAllInfoPrefs(VelveRixApplication.getAppContext());
        // The bean is written only when check returns a positive value. Otherwise a log line is
        // written and the stored copy is kept.
        if (UserAllInfo_DataBean.check(bean) > 0) {// 有错误的话打印不保存数据
            String userbeanString = AppUtils.toJson(bean);
            Log.i("saveUserAllInfoBean", userbeanString);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(userAllInfoBeanName, userbeanString);
            editor.commit();
        } else {
            Log.i("saveUserAllInfoBean", "保存数据失败");
        }
    }

    /**
     * 获取本地保存的user信息
     */
    public static UserAllInfo_DataBean getUserAllInfoBean() {
        SharedPreferences prefs = getUserAllInfoPrefs(VelveRixApplication.getAppContext());
        String userBean = prefs.getString(userAllInfoBeanName, "");
        // An empty string marks a missing entry. Malformed JSON can still make JsonParser return
        // null.
        if ("".equals(userBean)) return null;
        
        UserAllInfo_DataBean bean = JsonParser.fromJson(userBean, UserAllInfo_DataBean.class);
        return bean;
    }

    /**
     * 存储下载地址实体，使用SharedPreference
     */
    public static void saveDownBean(HomeAppDownBean bean) {
        // Each bean is stored under its own package id, so saving another bean with the same id
        // replaces it. getDownBean takes that id as its key.
        SharedPreferences prefs = getUrlBeanPrefs(VelveRixApplication.getAppContext());
        String userbeanString = AppUtils.toJson(bean);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(bean.getPackage_id(), userbeanString);
        editor.commit();
    }

    /**
     * 从sharedpreferences中取出地址实体
     */
    public static HomeAppDownBean getDownBean(String key) {
        HomeAppDownBean bean = null;
        SharedPreferences prefs = getUrlBeanPrefs(VelveRixApplication.getAppContext());
        String beanString = prefs.getString(key, "");
        if ("".equals(beanString)) return bean;

        bean = JsonParser.fromJson(beanString, HomeAppDownBean.class);

        return bean;
    }

    /**
     * 存储包名列表，使用SharedPreference
     */
    public static void savePackageNames(List<String> pkgs) {
        // AppUtils.joinPipeList turns the list into one string, and getPackageNames reverses this
        // with splitPipeList.
        String pkgString = AppUtils.joinPipeList(pkgs);
        SharedPreferences prefs = getPackageNamePrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(packageNameKey, pkgString);
        editor.commit();
    }

    public static List<String> getPackageNames() {
        String pipeList = getPackageNamePrefs().getString(packageNameKey, null);
        // If nothing was ever saved, this returns a new empty list rather than null, so callers
        // can iterate directly.
        if (pipeList == null) return new ArrayList<String>();
        return AppUtils.splitPipeList(pipeList);
    }

    public static void saveTaskDataBean(Task_DataBean bean) {
        SharedPreferences prefs = getSigninPrefs(VelveRixApplication.getAppContext());
        // A null bean short-circuits before check is called, and only a positive check result is
        // saved.
        if (bean != null && Task_DataBean.check(bean) > 0) {// 有错误的话打印不保存数据
            String userbeanString = AppUtils.toJson(bean);
            Log.i("saveTaskDataBean", userbeanString);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(taskDataBeanKey, userbeanString);
            editor.commit();
        } else {
            Log.i("saveTaskDataBean", "保存数据失败");
        }
    }

    public static Task_DataBean getTaskDataBean() {
        SharedPreferences prefs = getSigninPrefs(VelveRixApplication.getAppContext());
        String userBean = prefs.getString(taskDataBeanKey, "");
        if ("".equals(userBean)) return null;

        Task_DataBean bean = JsonParser.fromJson(userBean, Task_DataBean.class);
        return bean;
    }

    /**
     * first_open is a flag in the config file, kept apart from first_vifi. It reads true until
     * setFirstOpen stores something else.
     */
    public static Boolean isFirstOpen(Context ctx) {
        if (configPrefs == null) configPrefs = ctx.getSharedPreferences(configFileName, Context.MODE_PRIVATE);

        return configPrefs.getBoolean("first_open", true);
    }

    public static void setFirstOpen(Context ctx, Boolean value) {
        if (configPrefs == null) configPrefs = ctx.getSharedPreferences(configFileName, Context.MODE_PRIVATE);

        configPrefs.edit().putBoolean("first_open", value).commit();
    }

    /**
     * 在开发阶段以log形式输出到控制台查看验证
     */
    private static void logDebug(String text) {
        // Logging is gated on the application's DEBUG flag.
        if (VelveRixApplication.DEBUG) {
            Log.i(logTag, text);
        }
    }

}
