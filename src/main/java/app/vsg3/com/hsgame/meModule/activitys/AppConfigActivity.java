/*
 * Settings screen that shows the app icon and version, lets the user choose whether downloads may
 * use mobile data and whether push messages are wanted, and offers an update check. onCreate gets
 * the DownloadManager and UpdateChecker first, then finds the views and attaches listeners, then
 * loads the stored values into the views, so each step relies on the one before it. The download
 * switch reads and writes the DownloadManager status. The push switch reads and writes a boolean
 * in a SharedPreferences file named by PushConstants. The push agent is started last.
 */
package app.vsg3.com.hsgame.meModule.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.vsg3.com.hsgame.R;
import app.vsg3.com.velverix.util.ImageLoader;
import app.vsg3.com.velverix.util.TitleToast;
import app.vsg3.com.hsgame.meModule.myView.ToggleButton;
import app.vsg3.com.hsgame.meModule.push.PushConstants;
import app.vsg3.com.hsgame.updateModule.UpdateChecker;

import app.vsg3.com.hsgame.network.DownloadManager;

import com.umeng.message.PushAgent;

/**
 * 设置.
 */
public class AppConfigActivity extends Activity implements View.OnClickListener {

    private static final String TAG = AppConfigActivity.class.getSimpleName();
    private ImageView backButton;
    private DownloadManager downloadManager;
    private ImageView appIconView;
    private TextView versionText;
    private RelativeLayout versionLayout;
    private ToggleButton wifiMobileSwitch, pushSwitch;
    /**
     * Holds this activity once onCreate has run. The preference helpers and the toast text read
     * through it, so they work only after onCreate.
     */
    private Context context;
    private UpdateChecker updateChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.me_app_config);

        context = this;
        setTranslucentStatus();

        // Get instance
        downloadManager = DownloadManager.getInstance(context);
        // Both helpers must exist before loadData, which reads the download status and the version
        // text from them.
        updateChecker = new UpdateChecker(this);

        // init
        bindViews();
        // loadData runs after bindViews because it writes into the views bindViews finds. By then
        // the switch listeners are attached as well.
        loadData();

        // Start Message push service.
        PushAgent pushAgent = PushAgent.getInstance(this);
        // onAppStart is called on each creation of this screen, after the views are filled.
        pushAgent.onAppStart();
    }

    /**
     * 沉浸式状态栏.
     */
    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Load data.
     */
    private void loadData() {
        // 显示app图标(来自URL的图标)
        ImageLoader.display(context, appIconView,
                "http://res.example/common/app_code.png");

        // 显示app版本号
        versionText.setText(updateChecker.getVersionText(context));

        // Wifi/3G
        switch (downloadManager.getStatus()) {
            // Status 1 shows the switch off and 2 shows it on. These are the same two values the
            // switch listener writes back.
            case 1:
                wifiMobileSwitch.setToggleOff();
                break;
            case 2:
                wifiMobileSwitch.setToggleOn();
                break;
            // Any other status, including one that was never set, also shows the switch off.
            default:
                // 默认仅WIFI下允许下载
                wifiMobileSwitch.setToggleOff();
                break;
        }

        // 消息推送开关
        boolean isPushEnabled = isPushEnabled();
        // The switch mirrors the stored flag each time the screen is created.
        if(isPushEnabled){
            pushSwitch.setToggleOn();
        }else{
            pushSwitch.setToggleOff();
        }
    }

    /**
     * Bind views.
     */
    private void bindViews() {
        // back button
        backButton = findViewById(R.id.content_back_details);

        wifiMobileSwitch = findViewById(R.id.switch_wifi_mobile);
        pushSwitch = findViewById(R.id.switch_push_message);

        // 版本信息
        versionLayout = findViewById(R.id.relativeLayout_app_version);
        versionText = findViewById(R.id.textView_app_version2);

        // app icon 分享
        appIconView = findViewById(R.id.app_icon_share);
        // Listeners are attached only after every view field is set, because bindListeners
        // dereferences them.
        bindListeners();
    }

    /**
     * Bind listeners.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        // 流量下载开关
        wifiMobileSwitch.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggleChanged(boolean isToggleOn) {
                if (isToggleOn) {
                    logMessage("on");
                    // Turning the switch on stores 2 and shows a confirmation toast. Turning it
                    // off stores 1 with no toast.
                    downloadManager.setStatus(2);
                    TitleToast.show(TitleToast.TYPE_SUCCESS,
                            context.getString(R.string.me_mobile_download_yes))
                            .display();
                } else {
                    logMessage("off");
                    downloadManager.setStatus(1);
                }
            }
        });

        // 消息推push开关
        pushSwitch.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggleChanged(boolean isToggleOn) {
                if (isToggleOn) {
                    // The toggle state is stored as is, so the next loadData shows the same
                    // position.
                    savePushStatus(true);
                } else {
                    savePushStatus(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_back_details:
                finish();
                break;
            case R.id.relativeLayout_app_version:
                updateChecker.checkUpdate(true);
                break;
            default:
                break;
        }
    }


    /**
     * 保存推送消息设置.
     * @param flag true为允许消息推送.
     */
    public void savePushStatus(boolean flag) {
        // commit writes the flag synchronously, so a later isPushEnabled call, even from a new
        // instance of this screen, reads the new value.
        context.getSharedPreferences(PushConstants.SWITCH_PREF_NAME, Context.MODE_APPEND)
                .edit()
                .putBoolean(PushConstants.PUSH_STATUS_KEY, flag)
                .commit();
    }

    /**
     * 返回是否允许消息推送.
     * @return true为允许.
     */
    public boolean isPushEnabled() {
        // Reads the same file and key that savePushStatus writes, and returns true when the key is
        // absent, so a fresh install shows push switched on.
        return context.getSharedPreferences(PushConstants.SWITCH_PREF_NAME, Context.MODE_APPEND)
                .getBoolean(PushConstants.PUSH_STATUS_KEY, true);
    }

    private void logMessage(String message) {
        Log.d(TAG, message);
    }

}
