/*
 * Screen that binds a phone number to the stored account in two steps: request an SMS code for the
 * number, then send the number together with that code. Tapping the send-code button starts the
 * shared TimerService and disables the button. The service's countdown broadcasts come back
 * through TimerReceiver, which shows the seconds left and enables the button again at zero. The
 * receiver is registered in onResume and unregistered in onPause, so it only updates the button
 * while the screen is in front. Both requests go through UserManager with an app id, a timestamp
 * and a Base64-encoded JSON payload, and each reply is shown as a toast.
 */
package app.vsg3.com.hsgame.meModule.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.vsg3.com.hsgame.VelveRixApplication;
import app.vsg3.com.hsgame.R;
import app.vsg3.com.hsgame.bean.ReqUserBaseBean;
import app.vsg3.com.hsgame.bean.ReqVCodeBeanItem;
import app.vsg3.com.hsgame.bean.RspUserLoginBean;
import app.vsg3.com.hsgame.bean.RspUserLoginBeanItem;
import app.velverix.callback.Callbacks;
import app.com.hsgame.network.UserManager;
import app.vsg3.com.velverix.util.AppUtils;
import app.vsg3.com.velverix.util.Base64Codec;
import app.vsg3.com.velverix.util.CommonUtils;
import app.vsg3.com.velverix.util.JsonParser;
import app.vsg3.com.velverix.util.TitleToast;
import app.vsg3.com.velverix.util.UserStore;
import app.vsg3.com.hsgame.meModule.TimerService.TimerService;
import app.vsg3.com.hsgame.meModule.TimerService.TimerServiceConstants;
import app.vsg3.com.hsgame.meModule.beans.ReqBindPhoneBeanItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 绑定手机.
 */
public class BindPhoneActivity extends Activity implements View.OnClickListener {

    private static final String TAG = BindPhoneActivity.class.getSimpleName();
    private ImageView backButton;
    private TextView bindButton;
    private TextView sendCodeButton;
    private EditText phoneInput;
    private EditText codeInput;
    /**
     * Created in onCreate and reused for every resume and pause, so unregisterReceiver always gets
     * the same object that registerReceiver was given.
     */
    private TimerReceiver timerReceiver; // 定时广播接收器
    private RspUserLoginBeanItem userInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.me_bind_phone_layout);

        setTranslucentStatus();

        // init
        initViews();

        // init receiver
        timerReceiver = new TimerReceiver();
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

    private void initViews() {
        // userInfo is read once here. buildBindParams sends its token with the bind request.
        userInfo = UserStore.getUserBean(this);
        backButton = findViewById(R.id.content_back_imageView1);
        sendCodeButton = findViewById(R.id.fragment_phone_v_btn);
        phoneInput = findViewById(R.id.register_phone_account);
        codeInput = findViewById(R.id.register_phone_v);
        bindButton = findViewById(R.id.register_phone_btn);
        // listeners
        setListeners();
    }


    /**
     * All three clicks go to onClick, which tells them apart by view id.
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case reads the inputs at the moment of the click, so whatever is typed then is what
        // gets sent.
        switch (v.getId()) {
            case R.id.content_back_imageView1:
                finish();
                break;
            case R.id.register_phone_btn:
                // Both values are trimmed. An empty one sends nothing; otherwise the server's
                // reply decides the outcome.
                String phone = phoneInput.getText().toString().trim();
                String phoneV = codeInput.getText().toString().trim();
                // Check input.
                if (!phone.isEmpty() && !phoneV.isEmpty()) {
                    List<NameValuePair> params = buildBindParams(phone,
                            phoneV);
                    // Register Manager
                    UserManager.getInstance().requestBindPhone(params,
                            new Callbacks.StringCallback() {
                                @Override
                                public void onResponse(String response) {
                                    logDebug("phone:register:response=" + response);
                                    RspUserLoginBean rspBean = JsonParser
                                            .fromJson(response,
                                                    RspUserLoginBean.class);
                                    // A positive value from check shows the server message as a
                                    // success. Any other value shows a failure toast with msgOf's
                                    // text, so getMsg is called only on the positive path. The
                                    // screen stays open after a successful bind; nothing here
                                    // finishes it.
                                    int status = RspUserLoginBean.check(rspBean);
                                    if (status > 0) {
                                        TitleToast.show(
                                                TitleToast.TYPE_SUCCESS,
                                                rspBean.getMsg()
                                        ).display();
                                    } else {
                                        TitleToast.show(
                                                TitleToast.TYPE_FAILED,
                                                RspUserLoginBean.msgOf(rspBean)).display();
                                    }
                                }
                            });
                }
                break;

            case R.id.fragment_phone_v_btn:
                // An entered number starts the countdown and disables the button before it is
                // used, whatever the request's outcome. Only the timer's zero broadcast enables
                // the button again.
                phone = phoneInput.getText().toString().trim();
                // Check input.
                if (!phone.isEmpty()) {
                    // -----------开始发送短信验证码----------- //
                    // 启动定时器
                    startService(new Intent(this, TimerService.class));
                    // 发送验证码后,定时器开始计时,禁用按钮
                    sendCodeButton.setEnabled(false);
                    Log.d(TAG, "开始计时.");
                    List<NameValuePair> params = buildSendCodeParams(phone);
                    // Register Manager
                    UserManager.getInstance().requestVerificationCode(params,
                            new Callbacks.StringCallback() {
                                @Override
                                public void onResponse(String response) {
                                    logDebug("sendCode:response=" + response);
                                    // Parse login bean.
                                    RspUserLoginBean rspBean = JsonParser.fromJson(response,
                                            RspUserLoginBean.class);
                                    int status = RspUserLoginBean.check(rspBean);
                                    if (status > 0) {
                                        // Within a reply that passes check, result 0 means the
                                        // code was sent and nothing is shown. Any other result
                                        // shows the server's message as a failure. The countdown
                                        // keeps running in both cases.
                                        if (rspBean.getResult() == 0) {
                                            logDebug("短信验证码，发送成功");
                                        } else {
                                            TitleToast.show(
                                                    TitleToast.TYPE_FAILED,
                                                    rspBean.getMsg()).display();
                                            logDebug("发送失败，getResult() !=0");
                                        }
                                    } else {
                                        TitleToast.show(
                                                TitleToast.TYPE_FAILED,
                                                RspUserLoginBean.msgOf(rspBean))
                                                .display();
                                        logDebug("发送失败，check(bean) <=0");
                                    }
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Generate network request params.
     *
     * @param phone  phone.
     * @param phoneV vcode.
     * @return List of {@link NameValuePair}
     */
    private List<NameValuePair> buildBindParams(String phone,
                                         String phoneV) {
        // Builds three form fields: appID fixed at "1", the current Unix time as a decimal string,
        // and data. data is the token, number and code serialized to JSON and then Base64-encoded.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        ReqBindPhoneBeanItem itemBean = new ReqBindPhoneBeanItem();
        // userInfo must be non-null here. It is read once in initViews, so a token stored after
        // the screen opened is not picked up.
        itemBean.setToken(userInfo.getToken());
        itemBean.setMobile(phone);
        itemBean.setVcode(phoneV);
        // Json
        String data = Base64Codec.encode(CommonUtils.toJson(itemBean));

        // timestamp
        params.add(new BasicNameValuePair("appID", "1"));
        params.add(new BasicNameValuePair("timestamp", "" + AppUtils.currentUnixTime()));
        params.add(new BasicNameValuePair("data", data));
        return params;
    }

    /**
     * Generate network request params.
     *
     * @param phone phone.
     * @return List of {@link NameValuePair}
     */
    private List<NameValuePair> buildSendCodeParams(String phone) {
        // Uses the same three-field layout as buildBindParams, but the JSON payload holds only the
        // number as username and a template name.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        ReqVCodeBeanItem item = new ReqVCodeBeanItem();
        item.setUsername(phone);
        // The forget-password screen sends the same verification-code request with ForgetCode in
        // this field instead.
        item.setTemp("BindMobileCode");
        String jsonItem = CommonUtils.toJson(item);
        String data = Base64Codec.encode(jsonItem);
        ReqUserBaseBean reqBean = new ReqUserBaseBean();
        reqBean.setAppID("1");
        reqBean.setTimestamp(AppUtils.currentUnixTime());
        reqBean.setData(data);
        params.add(new BasicNameValuePair("appID", "1"));
        params.add(new BasicNameValuePair("timestamp", "" + AppUtils.currentUnixTime()));
        params.add(new BasicNameValuePair("data", data));

        return params;
    }

    private void registerTimerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(TimerServiceConstants.ACTION_TIMER_SERVICE);
        // The receiver only gets broadcasts while this activity is resumed. The countdown is
        // sticky, so registering again delivers the last tick sent while it was paused.
        registerReceiver(timerReceiver, filter);
    }

    /**
     * On the first resume, a sticky value left by an earlier countdown is delivered at once. A
     * zero sets the default label and enables the button; a nonzero value shows that count and
     * disables the button. Because ForgetPasswordActivity listens for the same action, a countdown
     * started there also drives this button.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerTimerReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the registration in onResume. The service keeps counting and
        // broadcasting while the screen is paused.
        unregisterReceiver(timerReceiver);
    }

    /**
     * 接收定时广播.
     */
    private class TimerReceiver extends BroadcastReceiver {

        /**
         * A receiver registered without a handler runs on the main thread, so it may change the
         * button directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0 and is handled like the end of the countdown.
            long second = intent.getLongExtra(TimerServiceConstants.EXTRA_TIMER_MSG, 0);
            String text = "";
            // TimerService divides the remaining milliseconds by 1000, so 44,700 ms arrives as 44
            // and shows "44秒后重新获取" with the button disabled. Only 0 restores the default label and
            // enables the button.
            if (second == 0) {
                sendCodeButton.setEnabled(true);
                text = getString(R.string.me_register_phonenum_btn_validate_str);
                Log.d(TAG, "计时结束.");
            } else {
                text = second + "秒后重新获取";
                sendCodeButton.setEnabled(false);
            }
            sendCodeButton.setText(text);
        }
    }

    /**
     * 测试配置.
     */
    private void logDebug(String msg) {
        // Logs, including raw server replies, appear only when VelveRixApplication.DEBUG is set.
        if (VelveRixApplication.DEBUG) {
            Log.i(TAG, msg);
        }
    }
}
