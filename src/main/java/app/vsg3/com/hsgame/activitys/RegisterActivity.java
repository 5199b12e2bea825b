/*
 * Registers a user either with a username and password or with a phone number, SMS code and
 * password, and a radio group switches between the two forms. Input is checked locally first; then
 * buildRegisterParams or buildSendCodeParams packs it as appID, timestamp and a Base64 JSON "data"
 * field and hands it to UserManager. On a successful registration the response's own data field is
 * Base64-decoded into a user item, stored through UserStore and returned to the caller with result
 * code 113, and the screen closes. Requesting a code starts TimerService and disables the send
 * button. TimerReceiver, registered only between onResume and onPause, then updates the button
 * from each countdown tick and re-enables it when the count reaches zero.
 */
package app.vsg3.com.hsgame.activitys;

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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.vsg3.com.hsgame.VelveRixApplication;
import app.vsg3.com.hsgame.R;
import app.com.hsgame.network.UserManager;
import app.vsg3.com.hsgame.bean.ReqUserBaseBean;
import app.vsg3.com.velverix.bean.ReqUserRegisterBeanItem;
import app.vsg3.com.hsgame.bean.ReqVCodeBeanItem;
import app.vsg3.com.hsgame.bean.RspUserLoginBean;
import app.vsg3.com.hsgame.bean.RspUserLoginBeanItem;
import app.velverix.callback.Callbacks;
import app.vsg3.com.velverix.util.PasswordEncoder;
import app.vsg3.com.velverix.util.JsonParser;
import app.vsg3.com.velverix.util.Base64Codec;
import app.vsg3.com.velverix.util.UserStore;
import app.vsg3.com.velverix.util.CommonUtils;
import app.vsg3.com.velverix.util.TitleToast;
import app.vsg3.com.velverix.util.AppUtils;
import app.vsg3.com.hsgame.meModule.TimerService.TimerService;
import app.vsg3.com.hsgame.meModule.TimerService.TimerServiceConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends Activity implements View.OnClickListener {

    /**
     * Kept so the anonymous callbacks can reach resources and pass a Context to UserStore without
     * qualifying the outer instance.
     */
    private Context context;

    private ImageView backImage;
    private RadioGroup radioGroup;

    private RadioButton upRadioButton;
    private RadioButton downRadioButton;

    private LinearLayout accountLayout;
    private TextView accountRegisterButton;

    private LinearLayout phoneLayout;

    private TextView phoneRegisterButton;

    private EditText accountInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;

    private EditText phoneInput;
    private EditText codeInput;
    private TextView sendCodeButton;
    private EditText phonePasswordInput;
    private EditText phoneConfirmInput;

    private ImageView placeholderImage;

    private static final String TAG = RegisterActivity.class.getSimpleName();
    /**
     * Both registration paths hand back the new user item through setResult with this code, under
     * the extra key below.
     */
    private static final int RESULT_CODE = 113;
    private static final String EXTRA_USER_BEAN = "userbean";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity_layout);
        context = this;

        setTranslucentStatus();

        initViews();

        // The receiver must exist before onResume registers it; onCreate always runs before
        // onResume, so registerReceiver never gets a null field.
        timerReceiver = new TimerReceiver();
    }

    private void setTranslucentStatus() {
        // The translucent status flag only exists from API 19, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initViews() {
        backImage = findViewById(R.id.content_back_imageView1);

        radioGroup = findViewById(R.id.radioGroup1);
        upRadioButton = findViewById(R.id.up_go_radio0);
        downRadioButton = findViewById(R.id.down_go_radio1);

        accountLayout = findViewById(R.id.linearlayout_account);
        phoneLayout = findViewById(R.id.linearlayout_phone);

        sendCodeButton = findViewById(R.id.fragment_phone_v_btn);

        accountInput = findViewById(R.id.register_account_edittext_1);
        passwordInput = findViewById(R.id.register_password_edittext1);
        confirmPasswordInput = findViewById(R.id.register_password_edittext2);
        accountRegisterButton = findViewById(R.id.register_account_btn);

        phoneInput = findViewById(R.id.register_phone_account);
        codeInput = findViewById(R.id.register_phone_v);
        phonePasswordInput = findViewById(R.id.register_phone_password1);
        phoneConfirmInput = findViewById(R.id.register_phone_password2);
        phoneRegisterButton = findViewById(R.id.register_phone_btn);

        setListeners();
    }

    private void setListeners() {
        backImage.setOnClickListener(this);
        accountRegisterButton.setOnClickListener(this);
        phoneRegisterButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The top button shows the account form and the bottom one the phone form; each
                // case recolours both labels so only the checked one uses the highlight colour.
                switch (checkedId) {
                    case R.id.up_go_radio0:
                        upRadioButton.setTextColor(getResources().getColor(R.color.color_dc4242));
                        downRadioButton.setTextColor(getResources().getColor(R.color.color_333333));
                        upRadioButton.setSelected(true);
                        accountLayout.setVisibility(View.VISIBLE);
                        phoneLayout.setVisibility(View.GONE);
                        break;
                    case R.id.down_go_radio1:
                        upRadioButton.setTextColor(getResources().getColor(R.color.color_333333));
                        downRadioButton.setTextColor(getResources().getColor(R.color.color_dc4242));
                        downRadioButton.setSelected(true);
                        accountLayout.setVisibility(View.GONE);
                        phoneLayout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        // Setting the listener does not report the current state, so the top button is marked
        // selected here by hand.
        upRadioButton.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_back_imageView1:
                finish();
                break;
            case R.id.fragment_phone_v_btn: {
                String input_phoneNumber = phoneInput.getText().toString().trim();
                // The number is validated before the timer starts, so a rejected number neither
                // starts the countdown nor disables the button.
                if (CommonUtils.isPhoneNumber(input_phoneNumber)) {
                    startService(new Intent(this, TimerService.class));

                    // The button stays disabled whatever the server answers; only TimerReceiver
                    // re-enables it, when a tick of zero arrives.
                    sendCodeButton.setEnabled(false);
                    Log.d(TAG, "开始计时.");

                    List<NameValuePair> paramsList = buildSendCodeParams(input_phoneNumber);
                    UserManager.getInstance().requestVerificationCode(paramsList, new Callbacks.StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            // 用户注册获得短信验证返回信息处理
                            logIfDebug("sendCode:response=" + response);
                            RspUserLoginBean userItem = JsonParser.fromJson(response, RspUserLoginBean.class);
                            // A send counts as successful only when check is positive and result
                            // is 0. Success is only logged, because the countdown on the button
                            // already shows progress; either failure shows a toast with the server
                            // message.
                            if (RspUserLoginBean.check(userItem) > 0) {
                                if (userItem.getResult() == 0) {

                                    logIfDebug("短信验证码，发送成功");
                                } else {
                                    TitleToast.show(TitleToast.TYPE_FAILED, userItem.getMsg()).display();
                                    logIfDebug("发送失败，getResult() !=0");
                                }
                            } else {
                                TitleToast.show(TitleToast.TYPE_FAILED, RspUserLoginBean.msgOf(userItem)).display();
                                logIfDebug("发送失败，check(bean) <=0");
                            }

                        }
                    });
                } else {
                    TitleToast.show(TitleToast.TYPE_FAILED, context.getResources().getString(R.string.me_register_num_error_phone)).display();
                    // Returning here leaves onClick just as the following break would; no request
                    // is sent.
                    return;
                }
            }
            break;
            case R.id.register_phone_btn: {
                String input_phoneNumber = phoneInput.getText().toString().trim();
                String input_code = codeInput.getText().toString().trim();
                String input_pwd1 = phonePasswordInput.getText().toString().trim();
                String input_pwd2 = phoneConfirmInput.getText().toString().trim();
                // Checks run in order: phone format, password format, then match. The first
                // failure shows its toast and stops. The password uses the same isValidUsername
                // rule as account names, and the SMS code is not checked locally but sent as
                // typed.
                if (!CommonUtils.isPhoneNumber(input_phoneNumber)) {
                    TitleToast.show(TitleToast.TYPE_FAILED, context.getResources().getString(R.string.me_register_num_error_phone)).display();
                    return;
                } else if (!CommonUtils.isValidUsername(input_pwd1)) {
                    TitleToast.show(TitleToast.TYPE_FAILED, context.getResources().getString(R.string.me_register_num_error_password)).display();
                    return;
                } else if (!input_pwd1.equals(input_pwd2)) {
                    TitleToast.show(TitleToast.TYPE_FAILED, context.getResources().getString(R.string.me_register_password_different)).display();
                    return;
                } else {
                    List<NameValuePair> paramsList = buildRegisterParams(input_phoneNumber, input_pwd1, input_code);
                    UserManager.getInstance().requestRegister(paramsList, new Callbacks.StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            // 用户注册处理
                            logIfDebug("phone:register:response=" + response);
                            RspUserLoginBean whole = JsonParser.fromJson(response, RspUserLoginBean.class);
                            if (RspUserLoginBean.check(whole) > 0) {
                                // The envelope's data field is itself Base64 of a JSON user item,
                                // so it is decoded and parsed a second time.
                                RspUserLoginBeanItem userItem = JsonParser.fromJson(Base64Codec.decode(whole.getData()), RspUserLoginBeanItem.class);
                                // A null item is not stored, but the success toast, setResult and
                                // finish still run, so the caller then gets a null "userbean"
                                // extra.
                                if (userItem != null) {
                                    UserStore.saveUserBean(context, userItem);
                                }
                                TitleToast.show(TitleToast.TYPE_SUCCESS, context.getResources().getString(R.string.me_register_success)).display();
                                // setResult comes before finish so that the caller receives code
                                // 113 with the item once this screen closes.
                                RegisterActivity.this.setResult(RESULT_CODE, new Intent().putExtra(EXTRA_USER_BEAN, userItem));
                                finish();
                            } else {
                                TitleToast.show(TitleToast.TYPE_FAILED, RspUserLoginBean.msgOf(whole)).display();
                            }
                        }
                    });
                }

            }
            break;
            case R.id.register_account_btn: {
                String input_account = accountInput.getText().toString().trim();
                String input_pwd1 = passwordInput.getText().toString().trim();
                String input_pwd2 = confirmPasswordInput.getText().toString().trim();
                if (!CommonUtils.isValidUsername(input_account)) {
                    TitleToast.show(TitleToast.TYPE_FAILED, context.getResources().getString(R.string.me_register_num_error_account)).display();
                    return;
                } else if (!CommonUtils.isValidUsername(input_pwd2)) {
                    TitleToast.show(TitleToast.TYPE_FAILED, context.getResources().getString(R.string.me_register_num_error_password)).display();
                    return;
                } else if (!input_pwd1.equals(input_pwd2)) {
                    TitleToast.show(TitleToast.TYPE_FAILED, context.getResources().getString(R.string.me_register_password_different)).display();
                    return;
                } else {
                    // Account registration has no SMS step, so the vcode field goes out as an
                    // empty string.
                    String vCode = "";
                    List<NameValuePair> paramsList = buildRegisterParams(input_account, input_pwd1, vCode);
                    UserManager.getInstance().requestRegister(paramsList, new Callbacks.StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            // 用户注册处理
                            logIfDebug("account:register:response=" + response);
                            RspUserLoginBean whole = JsonParser.fromJson(response, RspUserLoginBean.class);
                            if(RspUserLoginBean.check(whole) > 0) {
                                RspUserLoginBeanItem userItem = JsonParser.fromJson(Base64Codec.decode(whole.getData()), RspUserLoginBeanItem.class);
                                if (userItem != null) {
                                    UserStore.saveUserBean(context, userItem);
                                }
                                TitleToast.show(TitleToast.TYPE_SUCCESS, context.getResources().getString(R.string.me_register_success)).display();
                                RegisterActivity.this.setResult(RESULT_CODE, new Intent().putExtra(EXTRA_USER_BEAN, userItem));
                                finish();
                            } else {
                                TitleToast.show(TitleToast.TYPE_FAILED, RspUserLoginBean.msgOf(whole)).display();
                            }
                        }
                    });
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * The request bean is serialised to JSON, Base64-encoded and sent as "data" beside appID "1"
     * and a timestamp. The password goes in only after PasswordEncoder.encode.
     */
    private List<NameValuePair> buildRegisterParams(String usr, String pwd, String vCode) {
        List<NameValuePair> params = new ArrayList<>();
        ReqUserRegisterBeanItem regUser = new ReqUserRegisterBeanItem();
        regUser.setUsername(usr);
        regUser.setPwd(PasswordEncoder.encode(pwd));
        // open_uid and gameid are always sent as 0 from this screen.
        regUser.setOpen_uid(0);
        regUser.setVcode(vCode);
        regUser.setGameid(0);
        regUser.setTimestamp(AppUtils.currentUnixTime());
        // The bean, with its already encoded password, becomes JSON and then Base64; that string
        // is the whole "data" value.
        String data = Base64Codec.encode(CommonUtils.toJson(regUser));
        logIfDebug("buildRegisterParams:data=" + data);

        params.add(new BasicNameValuePair("appID", "1"));
        // This timestamp comes from a second currentUnixTime call, so it can differ from the one
        // inside the bean if a second boundary passes between the calls.
        params.add(new BasicNameValuePair("timestamp", "" + AppUtils.currentUnixTime()));
        params.add(new BasicNameValuePair("data", data));
        return params;
    }

    private List<NameValuePair> buildSendCodeParams(String input_phoneNumber) {
        List<NameValuePair> params = new ArrayList<>();
        ReqVCodeBeanItem codeRequest = new ReqVCodeBeanItem();
        codeRequest.setUsername(input_phoneNumber);
        // "RegCode" tags the code request, and the phone number goes in as username.
        codeRequest.setTemp("RegCode");
        String data = Base64Codec.encode(CommonUtils.toJson(codeRequest));

        ReqUserBaseBean reqUserBaseBean = new ReqUserBaseBean();
        reqUserBaseBean.setAppID("1");
        reqUserBaseBean.setTimestamp(AppUtils.currentUnixTime());
        reqUserBaseBean.setData(data);

        // The request sends only these three pairs, laid out the same way as in
        // buildRegisterParams.
        params.add(new BasicNameValuePair("appID", "1"));
        params.add(new BasicNameValuePair("timestamp", "" + AppUtils.currentUnixTime()));
        params.add(new BasicNameValuePair("data", data));
        return params;
    }

    private void registerTimerReceiver() {
        // 注册计时广播
        IntentFilter timerIntentFilter = new IntentFilter();
        timerIntentFilter.addAction(TimerServiceConstants.ACTION_TIMER_SERVICE);
        // Registered on every onResume and unregistered in onPause, so ticks only reach the button
        // while the screen is in the foreground.
        registerReceiver(timerReceiver, timerIntentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens here, not in onCreate, so it pairs one to one with the unregister
        // in onPause.
        registerTimerReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. The countdown is a sticky broadcast, so on
        // resuming the receiver gets the last tick sent while paused.
        unregisterReceiver(timerReceiver);
    }

    /**
     * Server responses are logged through this, at info level, only when VelveRixApplication.DEBUG
     * is set.
     */
    private void logIfDebug(String msg) {
        // Debug-only because the logged text includes the Base64 request data and raw server
        // responses.
        if (VelveRixApplication.DEBUG) {
            Log.i(TAG, msg);
        }
    }

    /**
     * Assigned once in onCreate and reused across every resume/pause registration cycle.
     */
    private TimerReceiver timerReceiver;

    private class TimerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra reads as 0 and is therefore treated as the end of the
            // countdown.
            long timer = intent.getLongExtra(TimerServiceConstants.EXTRA_TIMER_MSG, 0);
            String showText;

            // At zero the button label goes back to its resource string and the button is enabled,
            // allowing a new code request.
            if (timer == 0) {
                showText = getString(R.string.me_register_phonenum_btn_validate_str);
                sendCodeButton.setEnabled(true);
                Log.d(TAG, "计时结束.");
            } else {
                // For example, a tick of 45 shows "45秒后重新获取" (request again in 45 seconds) and
                // keeps the button disabled.
                showText = timer + "秒后重新获取";
                sendCodeButton.setEnabled(false);
            }

            sendCodeButton.setText(showText);
        }
    }
}
