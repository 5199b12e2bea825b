package app.vsg3.com.velverix.util;

import a.a.a.a.f_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.c.a.a.c_2;
import com.c.a.a.z;

public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    private SharedPreferences preferences;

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

    public void savePassword(Context context, String password) {

        String s = null;
        try {
            s = TripleDesUtil.encrypt(password);
        } catch (Exception e) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences("VSG3-APP-CACHE", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("VSG3-APP-PASSWORD", s);
        editor.commit();
    }

    public void autoLogin(Context context) {
        preferences = context.getSharedPreferences("VSG3-APP-CACHE", 0);
        String data = preferences.getString("VSG3-APP-PASSWORD", "");
        if (data.equals("")) return;

        try {
            data = TripleDesUtil.decrypt(data);
        } catch (Exception e) {
            return;
        }

        data = Base64Codec.encrypt(data);
        z params = new z();
        params.a("data", data);

        HttpUtil.postWithParams("http://192.168.10.204/hsg/login.php", params, new c_2() {
            @Override
            public void a(int statusCode, f_2[] headers, byte[] responseBody) {
                Log.v("member", new String(responseBody));
                loggingIn = false;
            }

            @Override
            public void a(int statusCode, f_2[] headers, byte[] responseBody, Throwable error) {
                loggingIn = false;
            }
        });
    }


}
