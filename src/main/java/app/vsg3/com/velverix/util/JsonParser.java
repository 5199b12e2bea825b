/*
 * Parses JSON into an instance of the given class with a new Gson on each call, logging and
 * returning null instead of throwing when parsing fails.
 */
package app.vsg3.com.velverix.util;

import android.util.Log;

import com.google.gson.Gson;

public class JsonParser {
    private static final String logTag = JsonParser.class.getSimpleName();

    public static <T> T fromJson(String json, Class<T> clazz) {
        T object = null;
        try {
            Gson gson = new Gson();
            object = gson.fromJson(json, clazz);
        } catch (Exception e) {
            Log.e(logTag, "e:" + e);
            e.printStackTrace();
        }
        return object;
    }

}
