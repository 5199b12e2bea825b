/*
 * Reads and writes SharedPreferences values by file name, in batch and single forms, and builds or
 * deletes files on storage. Each preference call opens the named file in private mode through
 * getPrefs and stores it in the static prefs field before using it. Each write goes through one
 * editor and one commit. Single-value puts wrap their arguments in one-element arrays and delegate
 * to the batch form, while getters return fixed defaults for missing keys.
 */
package app.vsg3.com.velverix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

    /**
     * Holds only the preferences file opened by the latest call; every getter reassigns it before
     * reading.
     */
    private static SharedPreferences prefs = null;

    private static SharedPreferences getPrefs(Context context, String prefsName) {
        // MODE_PRIVATE keeps the file readable by this app only.
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs;
    }

    private static SharedPreferences.Editor getEditor(Context context, String prefsName) {
        return getPrefs(context, prefsName).edit();
    }

    /**
     * Returns null when external storage isn't mounted. Otherwise it creates
     * <external>/<packageName>/cache if missing and returns the path of the file inside it.
     */
    public static String getCacheFilePath(String fileName) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String savePath = Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.packageName + "/" + AppConfig.cacheDirName;
            File sdCacheDir = new File(savePath);
            if (!sdCacheDir.exists()) {
                sdCacheDir.mkdirs();
            }
            return savePath + "/" + fileName;
        }
        return null;
    }

    /**
     * Three states: -1 means storage is unavailable, 1 means the file exists and 0 means it is
     * missing.
     */
    public static int getCacheFileState(String fileName) {
        String path = getCacheFilePath(fileName);
        if (path == null) {
            return -1;
        }
        File file = new File(path);
        return file.exists() ? 1 : 0;
    }

    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    @SuppressLint("NewApi")
    public static String getDownloadPath(String fileName) {
        // Builds a path in the public Downloads folder without creating anything.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + fileName;
    }

    /**
     * 递归删除
     */
    public static void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // Files are deleted first so each directory is empty when its own delete runs; failed
            // deletes are ignored.
            for (File f : file.listFiles()) {
                if (f.isDirectory()) {
                    deleteRecursively(f);
                } else {
                    f.delete();
                }
            }
        }
        file.delete();
    }

    /**
     * 删除文件
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    public static boolean deleteFilePath(String path) {
        // Returns false when the path is missing or the delete fails.
        File file = new File(path);
        if (!file.exists())
            return false;
        return file.delete();
    }

    public static void putStrings(Context context, String[] nameVals, String[] tagVals, String prefsName) {
        SharedPreferences.Editor editor = getEditor(context, prefsName);
        int i = 0;
        // tagVals is read in step with nameVals, so it must be at least as long or
        // ArrayIndexOutOfBoundsException follows; extra values are ignored.
        for (String nameVal : nameVals) {
            editor.putString(nameVal, tagVals[i++]);
        }
        // All values land in one synchronous commit, which blocks the caller until they are
        // written; the boolean result is dropped.
        editor.commit();
    }

    public static void putString(Context context, String nameVal, String tagVal, String prefsName) {
        // Wraps the single pair in one-element arrays and reuses the batch path.
        putStrings(context, new String[]{nameVal}, new String[]{tagVal}, prefsName);
    }

    public static void putInts(Context context, String[] nameVals, int[] tagVals, String prefsName) {
        SharedPreferences.Editor editor = getEditor(context, prefsName);
        int i = 0;
        for (String nameVal : nameVals) {
            editor.putInt(nameVal, tagVals[i++]);
        }
        editor.commit();
    }
    public static void putInt(Context context, String nameVal, int tagVal, String prefsName) {
        putInts(context, new String[]{nameVal}, new int[]{tagVal}, prefsName);
    }

    public static void putLongs(Context context, String[] nameVals, long[] tagVals, String prefsName) {
        SharedPreferences.Editor editor = getEditor(context, prefsName);
        int i = 0;
        for (String nameVal : nameVals) {
            editor.putLong(nameVal, tagVals[i++]);
        }
        editor.commit();
    }

    public static void putLong(Context context, String nameVal, long tagVal, String prefsName) {
        putLongs(context, new String[]{nameVal}, new long[]{tagVal}, prefsName);
    }

    public static void putFloats(Context context, String[] nameVals, float[] tagVals, String prefsName) {
        SharedPreferences.Editor editor = getEditor(context, prefsName);
        int i = 0;
        for (String nameVal : nameVals) {
            editor.putFloat(nameVal, tagVals[i++]);
        }
        editor.commit();
    }

    public static void putFloat(Context context, String nameVal, float tagVal, String prefsName) {
        putFloats(context, new String[]{nameVal}, new float[]{tagVal}, prefsName);
    }

    public static void putBooleans(Context context, String[] nameVals, boolean[] tagVals, String prefsName) {
        SharedPreferences.Editor editor = getEditor(context, prefsName);
        int i = 0;
        for (String nameVal : nameVals) {
            editor.putBoolean(nameVal, tagVals[i++]);
        }
        editor.commit();
    }

    public static void putBoolean(Context context, String nameVal, boolean tagVal, String prefsName) {
        putBooleans(context, new String[]{nameVal}, new boolean[]{tagVal}, prefsName);
    }

    public static String[] getStrings(Context context, String[] nameVals, String prefsName) {
        prefs = getPrefs(context, prefsName);
        String[] result = new String[nameVals.length];
        int i = 0;
        for (String nameVal : nameVals) {
            // Missing keys read as "", so a stored empty string looks the same as a missing key.
            result[i++] = prefs.getString(nameVal, "");
        }
        return result;
    }

    public static String getString(Context context, String nameVal, String prefsName) {
        prefs = getPrefs(context, prefsName);
        return prefs.getString(nameVal, "");
    }

    public static int[] getInts(Context context, String[] nameVals, String prefsName) {
        prefs = getPrefs(context, prefsName);
        int[] result = new int[nameVals.length];
        int i = 0;
        for (String nameVal : nameVals) {
            // Missing keys read as -1, so a stored -1 can't be told apart from a missing key; the
            // same default applies to longs and floats.
            result[i++] = prefs.getInt(nameVal, -1);
        }
        return result;
    }

    public static int getInt(Context context, String nameVal, String prefsName) {
        prefs = getPrefs(context, prefsName);
        return prefs.getInt(nameVal, -1);
    }

    public static long[] getLongs(Context context, String[] nameVals, String prefsName) {
        prefs = getPrefs(context, prefsName);
        long[] result = new long[nameVals.length];
        int i = 0;
        for (String nameVal : nameVals) {
            result[i++] = prefs.getLong(nameVal, -1);
        }
        return result;
    }

    public static long getLong(Context context, String nameVal, String prefsName) {
        prefs = getPrefs(context, prefsName);
        return prefs.getLong(nameVal, -1);
    }

    public static float[] getFloats(Context context, String[] nameVals, String prefsName) {
        prefs = getPrefs(context, prefsName);
        float[] result = new float[nameVals.length];
        int i = 0;
        for (String nameVal : nameVals) {
            result[i++] = prefs.getFloat(nameVal, -1);
        }
        return result;
    }

    public static float getFloat(Context context, String nameVal, String prefsName) {
        prefs = getPrefs(context, prefsName);
        return prefs.getFloat(nameVal, -1);
    }

    public static boolean[] getBooleans(Context context, String[] nameVals, String prefsName) {
        prefs = getPrefs(context, prefsName);
        boolean[] result = new boolean[nameVals.length];
        int i = 0;
        for (String nameVal : nameVals) {
            // Missing keys read as false.
            result[i++] = prefs.getBoolean(nameVal, false);
        }
        return result;
    }

    public static boolean getBoolean(Context context, String nameVal, String prefsName) {
        prefs = getPrefs(context, prefsName);
        return prefs.getBoolean(nameVal, false);
    }

    public static void removePref(Context context, String nameVal, String prefsName) {
        SharedPreferences.Editor editor = getEditor(context, prefsName);
        // Removing a key that isn't there still commits.
        editor.remove(nameVal);
        editor.commit();
    }

    public static void clearPrefs(Context context, String prefsName) {
        SharedPreferences.Editor editor = getEditor(context, prefsName);
        // Empties only the named preferences file.
        editor.clear();
        editor.commit();
    }
}
