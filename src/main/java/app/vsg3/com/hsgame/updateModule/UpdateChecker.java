/*
 * Fetches update info through ServerDataManager and compares data.version_code with the installed
 * versionCode. When the server's version is higher, a dialog offers to open the APK address with
 * an outside viewer. The manual flag decides whether the already-latest notice and failures are
 * shown by toast; automatic checks stay silent.
 */
package app.vsg3.com.hsgame.updateModule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import app.com.hsgame.network.ServerDataManager;
import app.velverix.callback.Callbacks;
import app.vsg3.com.hsgame.R;
import app.vsg3.com.hsgame.config.AppConfig;
import app.vsg3.com.hsgame.splash.impl.DefaultSplashProvider;
import app.vsg3.com.velverix.util.TitleToast;

/**
 * 检查更新. AppConfig.updateUrl 返回
 * {"result":0,"data":{"version_code":2,"version_name":"1.1","url":"http://.../app.apk"}}.
 */
public class UpdateChecker {

    private final Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public String getVersionText(Context context) {
        // This delegates to DefaultSplashProvider so the version text matches the splash screen.
        return new DefaultSplashProvider().getVersionText(context);
    }

    /**
     * @param manual 手动检查时, 已是最新版本或请求失败也给出提示
     */
    public void checkUpdate(final boolean manual) {
        ServerDataManager.getInstance().getData(AppConfig.updateUrl, null, new Callbacks.StringCallback() {
            @Override
            public void onResponse(String responseStr) {
                try {
                    // ServerDataManager returns "" on network failure, which makes this
                    // constructor throw and land in the catch; a missing field does the same.
                    JSONObject data = new JSONObject(responseStr).getJSONObject("data");
                    int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    // For example, server 2 against installed 1 shows the dialog, while 2 against
                    // 2 only toasts when manual.
                    if (data.getInt("version_code") > current) {
                        showUpdate(data.getString("version_name"), data.getString("url"));
                    } else if (manual) {
                        TitleToast.show(TitleToast.TYPE_SUCCESS, activity.getString(R.string.update_latest)).display();
                    }
                } catch (Exception e) {
                    if (manual) {
                        TitleToast.show(TitleToast.TYPE_FAILED, activity.getString(R.string.wifi_conn_bad_net)).display();
                    }
                }
            }
        });
    }

    private void showUpdate(String versionName, final String url) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.update_found, versionName))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_VIEW on the address lets the system choose an app to handle the
                        // download; the dialog does not download anything itself.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
