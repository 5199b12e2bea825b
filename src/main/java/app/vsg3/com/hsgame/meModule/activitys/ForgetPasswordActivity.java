/*
 * Password-reset screen. The user requests an SMS code for a phone number, then submits the
 * number, the code and a new password typed twice. The send-code flow is shared with the bind
 * screen. It starts TimerService and disables the button, and TimerReceiver, registered only
 * between onResume and onPause, shows the countdown and enables the button at zero. The reset
 * request is sent only when all four fields are filled and the two passwords match. On a positive
 * reply the screen returns result code 250 with the phone number and closes. Requests go through
 * UserManager with an app id, a timestamp and a Base64-encoded JSON payload.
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
import app.vsg3.com.velverix.util.PasswordEncoder;
import app.vsg3.com.velverix.util.TitleToast;
import app.vsg3.com.velverix.util.UserStore;
import app.vsg3.com.hsgame.meModule.TimerService.TimerService;
import app.vsg3.com.hsgame.meModule.TimerService.TimerServiceConstants;
import app.vsg3.com.hsgame.meModule.beans.ReqForgetPasswordBeanItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 忘记密码页面
 */
public class ForgetPasswordActivity extends Activity implements
        View.OnClickListener {

    /**
     * 重置密码后的Extra数据标签.
     */
    private static final String EXTRA_USER_BEAN = "userbean";
    private static final String TAG = ForgetPasswordActivity.class.getSimpleName();
    private ImageView backButton;
    private TextView resetButton;
    private TextView sendCodeButton;
    /**
     * All four inputs are trimmed before use, so leading or trailing spaces reach neither the
     * request nor the password comparison.
     */
    private EditText phoneInput, codeInput, passwordInput, confirmPasswordInput;
    // 重置密码成功后的回传码
    private static final int RESULT_PASSWORD_RESET = 250;
    /**
     * One instance per screen, registered in onResume and unregistered in onPause.
     */
    private TimerReceiver timerReceiver; // 定时广播接收器
    private RspUserLoginBeanItem userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.me_forget_password_layout);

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
        userInfo = UserStore.getUserBean(this);
        backButton = findViewById(R.id.content_back_imageView1);
        sendCodeButton = findViewById(R.id.fragment_phone_v_btn);
        phoneInput = findViewById(R.id.register_phone_account);
        codeInput = findViewById(R.id.register_phone_v);
        passwordInput = findViewById(R.id.register_password_edittext1);
        confirmPasswordInput = findViewById(R.id.register_password_edittext2);
        resetButton = findViewById(R.id.register_phone_btn);
        // listeners
        setListeners();
    }

    private void setListeners() {
        // All three clicks go to onClick, which tells them apart by view id.
        backButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_back_imageView1:
                finish();
                break;
            case R.id.register_phone_btn:
                // Each click re-reads all four fields, so an edit made after a failed attempt is
                // what the next attempt sends.
                String phone = phoneInput.getText().toString().trim();
                String phoneV = codeInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                String confirmPassword = confirmPasswordInput.getText().toString().trim();

                // Check input.
                if (!phone.isEmpty() && !phoneV.isEmpty()
                        && !password.isEmpty() && !confirmPassword.isEmpty()) {

                    // Check password equals.
                    if (!password.equals(confirmPassword)) {
                        // Passwords are compared after trimming, so "abc " and "abc" count as
                        // equal and "abc" is what gets encoded. The break leaves the whole switch,
                        // so no request is sent.
                        TitleToast.show(TitleToast.TYPE_FAILED, "两次密码输入不一致").display();
                        break;
                    }

                    // Only the first password is passed on; it equals the confirmation by this
                    // point.
                    List<NameValuePair> params =
                            buildResetParams(phone, password, phoneV);
                    // Register Manager
                    UserManager.getInstance().requestForgetPassword(
                            params,
                            new Callbacks.StringCallback() {
                                @Override
                                public void onResponse(String response) {
                                    logDebug("phone:register:response=" + response);
                                    RspUserLoginBean rspBean =
                                            JsonParser.fromJson(response,
                                                    RspUserLoginBean.class);
                                    int status = RspUserLoginBean.check(rspBean);
                                    // A positive value from check shows the server message as a
                                    // success. The activity then returns RESULT_PASSWORD_RESET
                                    // (250) with the trimmed phone under the key "userbean", which
                                    // a caller that started this screen for a result receives in
                                    // onActivityResult.
                                    if (status > 0) {
                                        TitleToast.show(
                                                TitleToast.TYPE_SUCCESS,
                                                rspBean.getMsg()).display();
                                        // Close activity.
                                        /**
                                         * 返回结果并关闭页面.
                                         */
                                        setResult(RESULT_PASSWORD_RESET,
                                                new Intent().putExtra(EXTRA_USER_BEAN, phone));
                                        // setResult has to come before finish for the caller to
                                        // receive the code and data.
                                        finish();
                                    } else {
                                        // Any other check value leaves the screen open with the
                                        // inputs as typed, so the user can correct them and submit
                                        // again.
                                        TitleToast.show(
                                                TitleToast.TYPE_FAILED,
                                                RspUserLoginBean.msgOf(rspBean)).display();

                                    }
                                }
                            });

                }
                break;

            // As on the bind screen, an entered number starts the countdown and disables the
            // button before the request is sent. The zero broadcast is the only thing that
            // enables it again.
            case R.id.fragment_phone_v_btn:

                // A separate local from the reset branch's phone, trimmed the same way.
                String phoneNumber = phoneInput.getText().toString().trim();
                // Check input.
                if (!phoneNumber.isEmpty()) {
                    // -----------开始发送短信验证码----------- //
                    // 启动定时器
                    startService(new Intent(this, TimerService.class));
                    // 发送验证码后,定时器开始计时,禁用按钮
                    sendCodeButton.setEnabled(false);
                    Log.d(TAG, "开始计时.");

                    // The request goes out after the countdown has started, and
                    // buildSendCodeParams tags it with the ForgetCode template.
                    List<NameValuePair> params = buildSendCodeParams(phoneNumber);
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
                                        // Unlike the bind screen, a sent code also shows a success
                                        // toast here. Result 0 means sent; any other result shows
                                        // the server's message as a failure. The countdown
                                        // continues in either case.
                                        if (rspBean.getResult() == 0) {
                                            TitleToast.show(
                                                    TitleToast.TYPE_SUCCESS,
                                                    rspBean.getMsg()).display();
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
                                                RspUserLoginBean.msgOf(rspBean)).display();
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
     * 重置密码的Http请求参数.
     *
     * 无需Login少密码,无需uid.
     *
     * @param phone    手机
     * @param password 新密码
     * @param phoneV   验证码
     * @return List
     */
    private List<NameValuePair> buildResetParams(String phone, String password,
                                      String phoneV) {
        // Same three form fields as the send-code request. data is the JSON of username, the
        // encoded new password, the code and a game id of 0, Base64-encoded. userInfo is not read
        // here, so no token goes with the reset.
        List<NameValuePair> params = new ArrayList<>();
        ReqForgetPasswordBeanItem userBean = new ReqForgetPasswordBeanItem();
        userBean.setUsername(phone);
        // Only PasswordEncoder's output for the password is put into the payload.
        userBean.setNpwd(PasswordEncoder.encode(password));
        userBean.setVcode(phoneV);
        userBean.setGameid(0);

        String jsonItem = CommonUtils.toJson(userBean);
        String data = Base64Codec.encode(jsonItem);

        params.add(new BasicNameValuePair("appID", "1"));
        params.add(new BasicNameValuePair("timestamp", "" + AppUtils.currentUnixTime()));
        params.add(new BasicNameValuePair("data", data));
        return params;
    }


    /**
     * 构造获取短信验证码的http参数.
     * 模板编号为: 忘记密码获取手机验证码(ForgetCode)
     *
     * @param phone 手机
     * @return List
     */
    private List<NameValuePair> buildSendCodeParams(String phone) {
        // Matches the bind screen's builder except for the template name. The returned list holds
        // appID, timestamp and data in that order.
        List<NameValuePair> params = new ArrayList<>();
        ReqVCodeBeanItem item = new ReqVCodeBeanItem();
        item.setUsername(phone);
        item.setTemp("ForgetCode");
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

    /**
     * Debug.
     */
    private void logDebug(String msg) {
        // Server replies are logged only when VelveRixApplication.DEBUG is set.
        if (VelveRixApplication.DEBUG) {
            Log.i(TAG, msg);
        }
    }


    /**
     * 注册计时器广播接收器.
     */
    private void registerTimerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(TimerServiceConstants.ACTION_TIMER_SERVICE);
        // The receiver only gets ticks while this activity is resumed. The countdown is sticky,
        // so registering again delivers the last tick sent while it was paused.
        registerReceiver(timerReceiver, filter);
    }

    /**
     * Registering here also picks up a countdown already running from the bind screen, since both
     * use the same action. Its ticks then disable this button too.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerTimerReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the same receiver instance that onResume registered. The countdown continues in
        // the service.
        unregisterReceiver(timerReceiver);
    }

    /**
     * 接收定时广播.
     */
    private class TimerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as 0, the same as the end of the countdown.
            long second = intent.getLongExtra(TimerServiceConstants.EXTRA_TIMER_MSG, 0);
            String text = "";
            // Zero enables the button and restores the default label. Any other value, for example
            // 12 from a tick at 12,900 ms, shows "12秒后重新获取" and keeps the button disabled.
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
}
