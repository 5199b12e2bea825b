/*
 * Holds the signed-in member's details and a logging-in flag in one eagerly created singleton, and
 * keeps a login secret between runs. savePassword stores the secret in shared preferences after
 * encrypting it with TripleDesUtil. autoLogin reads it back, decrypts it, encrypts it again with
 * Base64Codec's RSA key, and posts it to a fixed login URL. Whether that request succeeds or
 * fails, the flag is cleared.
 */
package app.vsg3.com.velverix.util;

import cz.msebera.android.httpclient.Header;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    private SharedPreferences preferences;

    /**
     * This class only ever sets it to false; it becomes true only through setLoggingIn.
     */
    private boolean loggingIn = false;
    private int memberId;
    private int memberType;
    private String nickname;
    private String avatarUrl;

    private SessionManager() {}

    public static SessionManager getInstance() {
        return instance;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getMemberType() {
        return memberType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isLoggingIn() {
        return loggingIn;
    }

    public void setLoggingIn(boolean loggingIn) {
        this.loggingIn = loggingIn;
    }

    /**
     * Resets the cached profile but leaves loggingIn alone; clearLoginState handles that
     * separately.
     */
    public void clearUserInfo() {
        memberId = 0;
        memberType = 0;
        nickname = null;
        avatarUrl = null;
    }

    public void clearLoginState() {
        loggingIn = false;
    }

    public void savePassword(Context context, String password) {

        String encrypted = null;
        try {
            // If encryption fails, nothing is written and any value stored earlier stays.
            encrypted = TripleDesUtil.encrypt(password);
        } catch (Exception e) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(AppConfig.cacheHeader, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(AppConfig.AuthKeys.passwordKey, encrypted);
        // commit writes to disk synchronously on the calling thread.
        editor.commit();
    }

    public void autoLogin(Context context) {
        preferences = context.getSharedPreferences(AppConfig.cacheHeader, Context.MODE_PRIVATE);
        String data = preferences.getString(AppConfig.AuthKeys.passwordKey, "");
        // With no stored secret, no request is sent and loggingIn keeps its current value.
        if (data.equals("")) return;

        try {
            data = TripleDesUtil.decrypt(data);
        } catch (Exception e) {
            return;
        }

        data = Base64Codec.encrypt(data);
        RequestParams params = new RequestParams();
        params.put("data", data);

        // Both callbacks reset loggingIn, so the flag clears whether the server answers or the
        // request fails.
        HttpUtil.postWithParams("http://192.168.10.204/hsg/login.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.v("member", new String(responseBody));
                loggingIn = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loggingIn = false;
            }
        });
    }


}
