/*
 * Shows a login form and reports a successful login to its host activity. A login click wraps the
 * account, an encoded password and timestamps in JSON, Base64-encodes it and sends it through
 * UserManager; on a positive status the reply's Base64 data is decoded into a user item, saved,
 * and returned as the activity result before the activity finishes. Register and forgot-password
 * open activities for a result, and onActivityResult either forwards their result up or fills in
 * the account field. The back button listener comes from outside and is attached whether it is set
 * before or after the view exists.
 */
package app.vsg3.com.hsgame.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.hsgame.network.UserManager;
import app.velverix.callback.Callbacks;
import app.vsg3.com.hsgame.VelveRixApplication;
import app.vsg3.com.hsgame.R;
import app.vsg3.com.hsgame.activitys.RegisterActivity;
import app.vsg3.com.hsgame.bean.ReqUserBaseBean;
import app.vsg3.com.hsgame.bean.ReqUserLoginBeanItem;
import app.vsg3.com.hsgame.bean.RspUserLoginBean;
import app.vsg3.com.hsgame.bean.RspUserLoginBeanItem;
import app.vsg3.com.hsgame.meModule.activitys.ForgetPasswordActivity;
import app.vsg3.com.velverix.util.AppUtils;
import app.vsg3.com.velverix.util.Base64Codec;
import app.vsg3.com.velverix.util.CommonUtils;
import app.vsg3.com.velverix.util.JsonParser;
import app.vsg3.com.velverix.util.PasswordEncoder;
import app.vsg3.com.velverix.util.SessionManager;
import app.vsg3.com.velverix.util.TitleToast;
import app.vsg3.com.velverix.util.UserStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginFragment extends Fragment implements View.OnClickListener {

    /**
     * Sent both as the request code and as a "requestCode" extra; onActivityResult compares it
     * with resultCode, so the register screen must return 113 as its result code for its result to
     * be forwarded.
     */
    private static final int REGISTER_REQUEST_CODE = 113;
    /**
     * Also compared with resultCode, not requestCode: a result code of 250 makes onActivityResult
     * copy the returned account into the account field.
     */
    private static final int FORGOT_PASSWORD_REQUEST_CODE = 250;
    /**
     * Result code set on the host activity after a successful login; a child activity returning
     * this code is forwarded the same way.
     */
    private static final int LOGIN_RESULT_CODE = 996;


    /**
     * Extra key used both ways: the login result puts the user item under it, and the
     * forgot-password result is read from it as a String.
     */
    private static final String EXTRA_USER_BEAN = "userbean";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private final static String TAG = LoginFragment.class.getSimpleName();

    private View rootView;

    private String mParam1;
    private String mParam2;


    private ImageView backImageView;


    //登录界面的控件
    private EditText accountEdit;
    private EditText passwordEdit;
    //登录页面紧跟密码框右边的"登录"
    private TextView loginText;
    //"注册"按钮
    private TextView registerText;
    //忘记密码
    private TextView forgotPasswordText;

    private ImageView weixinImageView;
    private ImageView qqImageView;

    private Button submitButton;

    private Listener backListener;

    /**
     * Kept so a listener set before onCreateView can still be attached by bindBackClick once the
     * view is inflated.
     */
    private View.OnClickListener backClickListener;

    //网络请求


    public LoginFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.login_fragment_layout, container, false);


        // Must run after inflate, since every lookup inside goes through rootView.
        initViews();
        return rootView;
    }

    private void initViews() {

        // bindBackClick looks up the back image on its own, so it works even though it runs before
        // the lookup on the next line.
        bindBackClick();

        backImageView = rootView.findViewById(R.id.content_back_imageView1);

        //登录界面的控件
        accountEdit = rootView.findViewById(R.id.fragment_login_account);
        passwordEdit = rootView.findViewById(R.id.fragment_login_password);
        //登录页面紧跟密码框右边的"登录"
        loginText = rootView.findViewById(R.id.frament_login_login_btn);

        //"注册"按钮
        registerText = rootView.findViewById(R.id.fragment_login_register_btn);

        //忘记密码
        forgotPasswordText = rootView.findViewById(R.id.fragment_login_forgot_password_btn);

        weixinImageView = rootView.findViewById(R.id.fragment_login_weixin_bth);
        qqImageView = rootView.findViewById(R.id.fragment_login_qq_bth);

        // Runs after all lookups; called earlier it would dereference fields that are still null.
        setClickListeners();

    }

    private void bindBackClick() {

        backImageView = rootView.findViewById(R.id.content_back_imageView1);

        // Null when no listener has been supplied yet; setBackClickListener attaches one later if
        // needed.
        if (null != backClickListener) {
            backImageView.setOnClickListener(backClickListener);
        }
    }

    private void setClickListeners() {
        // The back image is not registered here; its clicks go only to the external listener
        // attached in bindBackClick.
        loginText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);

        weixinImageView.setOnClickListener(this);
        qqImageView.setOnClickListener(this);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d(TAG, "onActivityResult: " + requestCode);
        // A result without an Intent, such as a cancelled screen that set no data, is ignored
        // whatever its code.
        if (null != data) {
            // Example: the register screen returning result code 113 with data makes the host
            // activity pass that result on and finish, while result code 250 only updates the
            // account field.
            switch (resultCode) {

                case REGISTER_REQUEST_CODE:
                    getActivity().setResult(resultCode, data);
                    getActivity().finish();
                    break;

                case LOGIN_RESULT_CODE:
                    getActivity().setResult(resultCode, data);
                    getActivity().finish();
                    break;

                case FORGOT_PASSWORD_REQUEST_CODE:

                    String user = data.getStringExtra(EXTRA_USER_BEAN);
                    accountEdit.setText(user);
                    break;


            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.content_back_imageView1:
                getFragmentManager().popBackStack();
                break;
            //登录
            case R.id.frament_login_login_btn:
                // getText().toString() does not return null, so the null check below always passes
                // and empty fields are sent as empty strings.
                String account = accountEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();

                if (null != account && null != password) {



                    List<NameValuePair> params = buildLoginParams(account,password);


                    final UserManager userManager = UserManager.getInstance();
                    userManager.requestLogin(params, new Callbacks.StringCallback() {
                        @Override
                        public void onResponse(String responseStr) {

                            logDebug("Login:response=" + responseStr);
                            RspUserLoginBean rspUserLoginBean = JsonParser.fromJson(responseStr,RspUserLoginBean.class);
                            // Any status above zero is treated as success; zero or below shows the
                            // failure message from msgOf.
                            int status = RspUserLoginBean.check(rspUserLoginBean);
                            if (status > 0) {

                                String data = rspUserLoginBean.getData();
                                // The reply's data field carries Base64 of the user item's JSON,
                                // so it is decoded before parsing.
                                String decryptData = Base64Codec.decode(data);
                                RspUserLoginBeanItem rspUserLoginBeanItem =
                                        JsonParser.fromJson(decryptData,RspUserLoginBeanItem.class);
                                // If the decoded data does not parse, nothing is saved, but the
                                // success toast, the result with a null extra and the finish below
                                // still happen.
                                if (null != rspUserLoginBeanItem) {
                                    UserStore.saveUserBean(getActivity(),rspUserLoginBeanItem);
                                }

                                TitleToast.show(TitleToast.TYPE_SUCCESS,rspUserLoginBean.getMsg()).display();

                                // The host activity returns code 996 with the user item under
                                // "userbean" to whatever started it, then closes.
                                getActivity().setResult(LOGIN_RESULT_CODE,
                                        new Intent().putExtra(EXTRA_USER_BEAN,rspUserLoginBeanItem));
                                getActivity().finish();
                            } else {
                                TitleToast.show(TitleToast.TYPE_FAILED,RspUserLoginBean.msgOf(rspUserLoginBean)).display();
                            }
                        }
                    });
                }
                break;
            //注册
            case R.id.fragment_login_register_btn:
                // The request code also travels as an extra so the started screen can read it;
                // onActivityResult then matches it against the result code.
                startActivityForResult(new Intent(getActivity(), RegisterActivity.class)
                        .putExtra("requestCode", REGISTER_REQUEST_CODE), REGISTER_REQUEST_CODE);
                break;
            //忘记密码
            case R.id.fragment_login_forgot_password_btn:
                startActivityForResult(new Intent(getActivity(),
                                        ForgetPasswordActivity.class)
                        .putExtra("requestCode", FORGOT_PASSWORD_REQUEST_CODE),
                                        FORGOT_PASSWORD_REQUEST_CODE);
                break;

                //微信登陆尚未实现
            case R.id.fragment_login_weixin_bth:
                // Both image buttons only show a toast with the same string resource; no request
                // is made.
                TitleToast.show(TitleToast.TYPE_SUCCESS,getActivity().getString(R.string.me_login_QQ)).display();
                break;

                //QQ登陆尚未实现
            case R.id.fragment_login_qq_bth:
                TitleToast.show(TitleToast.TYPE_SUCCESS,getActivity().getString(R.string.me_login_QQ)).display();
                break;
        }
    }




    //登出清除登录账号信息
    private void clearSession() {
        // Clears both the stored user info and the login state held by SessionManager.
        SessionManager.getInstance().clearUserInfo();
        SessionManager.getInstance().clearLoginState();
    }

    private void releaseResources() {

    }

    public void setBackListener(Listener backListener) {
        this.backListener = backListener;
    }


    //外部传入一个OnClickListener对象
    public void setBackClickListener(View.OnClickListener backClickListener) {

        // Stored for bindBackClick when the view does not exist yet, and attached at once when the
        // back image has already been found.
        this.backClickListener = backClickListener;
        if (null != backImageView) {
            backImageView.setOnClickListener(backClickListener);
        }

    }


    /**
     * 构建登陆参数
     */
    private List<NameValuePair> buildLoginParams(String account,String password){
        List<NameValuePair> params = new ArrayList();
        ReqUserBaseBean reqUserBase = new ReqUserBaseBean();
        ReqUserLoginBeanItem item = new ReqUserLoginBeanItem();
        item.setUsername(account);
        // The item JSON carries the username, the password after PasswordEncoder, game id 0 and
        // the current Unix time.
        item.setPwd(PasswordEncoder.encode(password));
        item.setGameid(0);
        item.setTimestamp(AppUtils.currentUnixTime());
        String itemStr = CommonUtils.toJson(item);
        // The whole item JSON is Base64-encoded and sent as the single data field.
        String itemEncodeStr = Base64Codec.encode(itemStr);
        reqUserBase.setAppID("1");
        reqUserBase.setTimestamp(AppUtils.currentUnixTime());
        reqUserBase.setData(itemEncodeStr);



        // Only these three pairs reach the request; currentUnixTime is called again here, so this
        // timestamp can differ by a second from the one inside the item.
        params.add(new BasicNameValuePair("appID","1"));
        params.add(new BasicNameValuePair("timestamp",AppUtils.currentUnixTime()+""));
        params.add(new BasicNameValuePair("data", itemEncodeStr));
        return params;
    }




    public interface Listener {
        void onBack();
    }


    /**
     * Messages, including the full login response, are logged only when VelveRixApplication.DEBUG is
     * true.
     */
    private void logDebug(String msg) {
        if (VelveRixApplication.DEBUG) {
            Log.i(TAG, msg);
        }
    }
}
