/*
 * Drives the user-center screen: it reads the stored user, sends the stored token to the server to
 * log in again and to fetch coin and points balances, and updates the labels from the async
 * callbacks. Each resume calls loadLocalUser, which runs autoLogin and, when a token is stored,
 * requestUserLogin; a successful login then calls showUserInfoTips and refreshCoinInfo. Most rows
 * check the stored token on click and otherwise open the login screen for a result, which
 * onActivityResult turns back into the logged-in view. The loginState field decides whether the
 * avatar and register rows start a login, start a registration or ask to log out.
 */
package app.vsg3.com.hsgame.meModule;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.vsg3.com.hsgame.VelveRixApplication;
import app.vsg3.com.hsgame.R;
import app.vsg3.com.hsgame.activitys.GameCenterActivity;
import app.vsg3.com.hsgame.activitys.LoginActivity;
import app.vsg3.com.hsgame.activitys.MeGameCenterActivity;
import app.vsg3.com.hsgame.activitys.MeGiftCenterActivity;
import app.vsg3.com.hsgame.activitys.RegisterActivity;
import app.vsg3.com.hsgame.activitys.TabSearchActivity;
import app.vsg3.com.velverix.bean.RspUserVbBean;
import app.vsg3.com.velverix.bean.ResponseBaseBean;
import app.vsg3.com.hsgame.bean.RspUserLoginBean;
import app.vsg3.com.hsgame.bean.RspUserLoginBeanItem;
import app.velverix.callback.Callbacks;
import app.com.hsgame.network.UserManager;
import app.vsg3.com.velverix.util.AppUtils;
import app.vsg3.com.velverix.util.JsonParser;
import app.vsg3.com.velverix.util.Base64Codec;
import app.vsg3.com.velverix.util.UserStore;
import app.vsg3.com.velverix.util.CommonUtils;
import app.vsg3.com.velverix.util.TitleToast;
import app.vsg3.com.hsgame.meModule.activitys.AppConfigActivity;
import app.vsg3.com.hsgame.meModule.activitys.BindPhoneActivity;
import app.vsg3.com.hsgame.meModule.beans.ReqTokenBean;
import app.vsg3.com.hsgame.meModule.beans.ReqTokenJumpBean;
import app.vsg3.com.hsgame.ui.activity.WebViewActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户中心Fragment
 */
public class MeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = MeFragment.class.getSimpleName();
    private static final String KEY_POSITION = "position";

    private TextView titleText;//标题
    private RelativeLayout giftLayout;
    private RelativeLayout gameLayout;
    private RelativeLayout voucherLayout;
    private RelativeLayout bindPhoneLayout;
    private RelativeLayout registerLayout;
    private RelativeLayout userIconLayout;
    private RelativeLayout supportLayout;
    private RelativeLayout appSetLayout;
    private ImageView userIconView;
    private TextView noLoginText;
    private TextView userNameText;
    private TextView vbText;
    private TextView integrationText;
    private ImageView gameSearchTab;
    private ImageView gameCenterTab;
    private ImageView unusedImageView;
    private LinearLayout rechargeLayout;// 充值
    private TextView bindPhoneText;
    private TextView bindPhoneTitleText;
    private TextView registerText;
    private List<HashMap<String, Object>> unusedList;
    private boolean unusedFlag;
    private View rootView;
    /**
     * Prompt shown under the top bar when the user-info request reports a non-positive state. It
     * is built in initUserInfoPopup before any other view lookup, so onDestroyView and
     * onHiddenChanged can always dismiss it.
     */
    private PopupWindow userInfoPopup;
    private RelativeLayout topBarLayout;
    /**
     * User read from local storage or returned by the login and register screens; the bind-phone
     * row also requires this to be non-null besides the stored token.
     */
    private RspUserLoginBeanItem userItem;
    /**
     * Records whether the last login attempt produced a user; set alongside loginState in
     * requestUserLogin and onActivityResult.
     */
    private boolean loggedIn = false;
    /**
     * Passed to the login screen both as the "requestCode" extra and as the request code, and
     * matched in onActivityResult.
     */
    private static final int REQUEST_LOGIN = 996;
    private static final int REQUEST_REGISTER = 113;  //注册的
    /**
     * True once a login response carries a non-empty mobile number; while true, tapping the
     * bind-phone row does nothing.
     */
    private boolean phoneBound = false;
    /**
     * Starts as REGISTER, so before any login the avatar opens the login screen and the register
     * row opens registration.
     */
    private LoginState loginState = LoginState.REGISTER;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.me_fragment_layout, container, false);
        // Must run before returning, since the listeners and the popup are wired to views found
        // under rootView.
        initViews();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the popup shown against topBarLayout so it does not stay on screen after the
        // views it is anchored to are destroyed.
        userInfoPopup.dismiss();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding closes the prompt; showing again asks the server whether the profile is complete,
        // and the callback may reopen it.
        if (hidden) {
            userInfoPopup.dismiss();
        } else {
            showUserInfoTips();
        }
        // Balances are requested on both hide and show, so switching back to this tab shows fresh
        // values.
        refreshCoinInfo();//刷新余额
    }

    private void initViews() {

        // Built first; its content holds the me_user_info_check button, whose clicks land in this
        // fragment's onClick.
        initUserInfoPopup();
        topBarLayout = rootView.findViewById(R.id.base_complex_top);

        userIconLayout = rootView.findViewById(R.id.user_icon_layout);
        gameCenterTab = rootView.findViewById(R.id.tab_game_center);
        gameSearchTab = rootView.findViewById(R.id.tab_game_search);
        giftLayout = rootView.findViewById(R.id.relativeLayout_gift);//我的礼包
        gameLayout = rootView.findViewById(R.id.relativeLayout_game);//我的游戏
        bindPhoneLayout = rootView.findViewById(R.id.relativeLayout_bind_phone);//绑定手机号
        registerLayout = rootView.findViewById(R.id.relativeLayout_register_layout); //注册用
        rechargeLayout = rootView.findViewById(R.id.recharge_linear_click);
        supportLayout = rootView.findViewById(R.id.relativeLayout_support_staff); //客服中心
        appSetLayout = rootView.findViewById(R.id.relativeLayout_app_set);//程序设置
        voucherLayout = rootView.findViewById(R.id.relativeLayout_voucher); //代金券

        userIconView = rootView.findViewById(R.id.user_icon_imageView1);// 用户头像
        noLoginText = rootView.findViewById(R.id.no_login_textView1);
        registerText = rootView.findViewById(R.id.textView_register_1);

        userNameText = rootView.findViewById(R.id.user_name_textView);//登陆用户名称
        vbText = rootView.findViewById(R.id.vb_text_content);//vb
        integrationText = rootView.findViewById(R.id.integration_text_content);//积分
        titleText = rootView.findViewById(R.id.top_title_name);
        bindPhoneText = rootView.findViewById(R.id.textView_bind_phone1);
        bindPhoneTitleText = rootView.findViewById(R.id.textView_bind_phone_title1);

        // getActivity is non-null here because onCreateView only runs while the fragment is
        // attached.
        titleText.setText(getActivity().getResources().getString(R.string.me_fragment_title_str));
        setClickListeners();
    }

    /**
     * Every row shares the single onClick below, which dispatches on the clicked view's id.
     */
    private void setClickListeners() {
        userIconLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        gameLayout.setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(this);
        registerLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        gameCenterTab.setOnClickListener(this);
        gameSearchTab.setOnClickListener(this);
        supportLayout.setOnClickListener(this);
        appSetLayout.setOnClickListener(this);
        voucherLayout.setOnClickListener(this);
    }

    /**
     * 本地加载用户信息
     */
    public void loadLocalUser() {
        // Reads storage each time rather than reusing userItem, so a logout done by
        // clearConfigUserBean shows at once.
        userItem = UserStore.getUserBean(getActivity());
        autoLogin();
    }

    /**
     * With a stored user, resets the avatar and, only when a token exists, starts the login
     * request whose callback fills the labels; a user without a token leaves the labels as they
     * were. Without a stored user, every label returns to its logged-out default with zero
     * balances and REGISTER state.
     */
    private void autoLogin() {
        Log.d(TAG, "=======initNativePlaceData: 自动登录");
        if (userItem != null) {
            resetUserIcon();
            if (userItem.getToken() != null) {
                requestUserLogin();
            }
            Log.d(TAG, "=========initNativePlaceData: 自动登录成功");
        } else {
            Log.d(TAG, "=========initNativePlaceData: 自动登录失败");
            resetUserIcon();
            bindPhoneText.setText(R.string.me_bind_phone_str);
            bindPhoneTitleText.setText(R.string.me_bind_phone_btn_str);
            userNameText.setVisibility(View.GONE);
            noLoginText.setVisibility(View.VISIBLE);
            registerText.setText(getActivity().getString(R.string.me_register_account));
            vbText.setText("0");
            integrationText.setText("0");//积分
            loginState = LoginState.REGISTER;
        }
    }


    @Override
    public void onClick(View view) {

        // The intent and bundle are filled only by the web-view cases; the user is reread from
        // storage on each click, so the gating below follows the persisted token rather than
        // userItem.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        RspUserLoginBeanItem userInfo = UserStore.getUserBean(getActivity());
        switch (view.getId()) {
            case R.id.tab_game_center:
                startActivity(new Intent(getActivity(), GameCenterActivity.class));
                break;
            case R.id.tab_game_search:
                startActivity(new Intent(getActivity(), TabSearchActivity.class));
                break;
            case R.id.user_icon_layout:
                // While logged in the avatar offers logout; otherwise it opens the login screen
                // for a REQUEST_LOGIN result.
                if (loginState == LoginState.LOGIN) {
                    showExitDialog();
                } else {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class).putExtra("requestCode", REQUEST_LOGIN), REQUEST_LOGIN);
                }
                break;
            case R.id.relativeLayout_voucher:
                // The token and a target page are wrapped in ReqTokenJumpBean, turned into JSON,
                // Base64-encoded and then URL-encoded, because Base64 output can hold '+', '/' and
                // '=', which must be escaped inside a query string.
                if (userInfo != null && userInfo.getToken() != null) {
                    String token = userInfo.getToken();
                    ReqTokenJumpBean jumpBean = new ReqTokenJumpBean();
                    jumpBean.setToken(token);
                    jumpBean.setJump_url("http://www.gameportal.example/app/record/");
                    String data = Base64Codec.encode(CommonUtils.toJson(jumpBean));
                    try {
                        data = URLEncoder.encode(data, "UTF-8");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // The jump endpoint receives appID 1, the current Unix time and the payload;
                    // WebViewActivity reads the URL from "tag_webview" and the page title from
                    // "tag".
                    String signUrl = "http://passport.gameportal.example/index.php/sdkv2/member/jump?appID=1&timestamp=" + AppUtils.currentUnixTime() + "&data=" + data;
                    logDebug("ZZY =====" + signUrl);
                    bundle.putString("tag_webview", signUrl);
                    bundle.putString("tag", "充值记录");
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), WebViewActivity.class);
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class).putExtra("requestCode", REQUEST_LOGIN), REQUEST_LOGIN);
                }
                break;
            case R.id.relativeLayout_gift:
                if (userInfo != null && userInfo.getToken() != null) {
                    startActivity(new Intent(getActivity(), MeGiftCenterActivity.class));
                } else {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class).putExtra("requestCode", REQUEST_LOGIN), REQUEST_LOGIN);
                }

                break;
            case R.id.relativeLayout_game:
                if (userInfo != null && userInfo.getToken() != null) {
                    startActivity(new Intent(getActivity(), MeGameCenterActivity.class));
                } else {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class).putExtra("requestCode", REQUEST_LOGIN), REQUEST_LOGIN);
                }

                break;

            case R.id.relativeLayout_bind_phone:
                if (userInfo != null && userInfo.getToken() != null) {
                    // Needs both the stored token and the in-memory userItem; once phoneBound is
                    // true the tap is ignored.
                    if (userItem != null) {
                        if (!phoneBound) {
                            startActivity(new Intent(getActivity(), BindPhoneActivity.class));
                        }
                    }
                } else {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class).putExtra("requestCode", REQUEST_LOGIN), REQUEST_LOGIN);
                }

                break;
            case R.id.relativeLayout_support_staff:
                // Same token payload as the recharge row, but the URL points at the
                // customer-service page instead of the jump endpoint.
                if (userInfo != null && userInfo.getToken() != null) {
                    String token = userInfo.getToken();
                    ReqTokenJumpBean jumpBean = new ReqTokenJumpBean();
                    jumpBean.setToken(token);
                    jumpBean.setJump_url("http://pay.gameportal.example/app/pay");
                    String data = Base64Codec.encode(CommonUtils.toJson(jumpBean));
                    try {
                        data = URLEncoder.encode(data, "UTF-8");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    String signUrl = "http://www.gameportal.example/kefu/app/?appID=1&timestamp=" + AppUtils.currentUnixTime() + "&data=" + data;
                    bundle.putString("tag_webview", signUrl);
                    Log.d(TAG, "onClick: =====================跳转");
                    bundle.putString("tag", "客服中心");
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), WebViewActivity.class);
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class).putExtra("requestCode", REQUEST_LOGIN), REQUEST_LOGIN);
                }


                break;
            case R.id.relativeLayout_app_set:
                // Settings open without any login check.
                startActivity(new Intent(getActivity(), AppConfigActivity.class));

                break;
            case R.id.relativeLayout_register_layout: //注册
                // The register row doubles as a logout button: its text switches to the exit label
                // whenever loginState becomes LOGIN.
                if (loginState == LoginState.REGISTER) {
                    startActivityForResult(new Intent(getActivity(), RegisterActivity.class).putExtra("requestCode", REQUEST_REGISTER), REQUEST_REGISTER);
                } else {
                    showExitDialog();
                }
                break;
            // This id belongs to the popup's content, not to rootView, so this case only fires
            // from the profile prompt.
            case R.id.me_user_info_check:
                if (userInfo != null && userInfo.getToken() != null) {
                    String token = userInfo.getToken();
                    ReqTokenJumpBean jumpBean = new ReqTokenJumpBean();
                    jumpBean.setToken(token);
                    jumpBean.setJump_url("http://passport.gameportal.example/m/user/profile#app");
                    String data = Base64Codec.encode(CommonUtils.toJson(jumpBean));
                    try {
                        data = URLEncoder.encode(data, "UTF-8");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    String signUrl = "http://passport.gameportal.example/index.php/sdkv2/member/jump?appID=1&timestamp=" + AppUtils.currentUnixTime() + "&data=" + data;
                    logDebug("ZZY =====" + signUrl);
                    bundle.putString("tag_webview", signUrl);
                    bundle.putString("tag", "完善资料");
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), WebViewActivity.class);
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class).putExtra("requestCode", REQUEST_LOGIN), REQUEST_LOGIN);
                }
                break;
            case R.id.recharge_linear_click:
                // Same payload as the voucher row with the payment page as target, titled as
                // recharge.
                if (userInfo != null && userInfo.getToken() != null) {
                    String token = userInfo.getToken();
                    ReqTokenJumpBean jumpBean = new ReqTokenJumpBean();
                    jumpBean.setToken(token);
                    jumpBean.setJump_url("http://pay.gameportal.example/app/pay");
                    String data = Base64Codec.encode(CommonUtils.toJson(jumpBean));
                    try {
                        data = URLEncoder.encode(data, "UTF-8");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    String signUrl = "http://passport.gameportal.example/index.php/sdkv2/member/jump?appID=1&timestamp=" + AppUtils.currentUnixTime() + "&data=" + data;
                    logDebug("ZZY =====" + signUrl);
                    bundle.putString("tag_webview", signUrl);
                    bundle.putString("tag", "充值");
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), WebViewActivity.class);
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class).putExtra("requestCode", REQUEST_LOGIN), REQUEST_LOGIN);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before logging out; cancel only closes the dialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.me_login_exit);
        builder.setMessage(R.string.me_login_exit_sure);
        builder.setPositiveButton(R.string.me_login_exit_true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Storage is cleared before loadLocalUser so that it reads null and takes
                // autoLogin's logged-out branch, resetting every label.
                UserStore.clearConfigUserBean(getActivity());
                loadLocalUser();
                TitleToast.show(TitleToast.TYPE_SUCCESS, getActivity().getString(R.string.me_login_exit)).display();
            }
        });
        builder.setNegativeButton(R.string.me_login_exit_false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sends the token parameters to the balance endpoint; with no stored token the list is empty
     * and the request is still sent. A positive check result shows vcoin and coin_amount; anything
     * else shows 0 for both.
     */
    public void refreshCoinInfo() {
        List<NameValuePair> body = buildRequestParams();
        Log.d("ZZY", "body=============" + body);
        UserManager.getInstance().requestVbToken(body, new Callbacks.StringCallback() {
            @Override
            public void onResponse(String response) {
                RspUserVbBean vbBean = JsonParser.fromJson(response, RspUserVbBean.class);
                int state = RspUserLoginBean.check(vbBean);
                if (state > 0) {
                    vbText.setText(vbBean.getData().getVcoin());//VB
                    integrationText.setText(vbBean.getData().getCoin_amount());//积分
                    logDebug("tokenVB成功");
                } else {
                    vbText.setText("0");
                    integrationText.setText("0");//积分
                    logDebug("tokenVB失败");
                }
            }
        });
    }

    /**
     * Asks the server for the user's info; a non-positive state opens the prompt under the top
     * bar, whose button leads to the profile page, and a positive state closes it.
     */
    private void showUserInfoTips() {
        List<NameValuePair> body = buildRequestParams();
        UserManager.getInstance().requestUserInfo(body, new Callbacks.StringCallback() {
            @Override
            public void onResponse(String response) {
                // 页面已关闭时不再弹出提示
                if (getActivity() == null) {
                    return;
                }
                ResponseBaseBean rspBaseBean = JsonParser.fromJson(response, ResponseBaseBean.class);
                int state = ResponseBaseBean.check(rspBaseBean);
                if (!(state > 0)) {
                    userInfoPopup.showAsDropDown(topBarLayout);
                } else {
                    userInfoPopup.dismiss();
                }
            }
        });
    }

    private void initUserInfoPopup() {
        // The content is inflated with a null parent because the popup, not a layout, hosts it; it
        // spans the full width and wraps its height.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.me_user_info_check_tips, null);
        contentView.findViewById(R.id.me_user_info_check).setOnClickListener(this);
        userInfoPopup = new PopupWindow();
        userInfoPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        userInfoPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        userInfoPopup.setContentView(contentView);
        userInfoPopup.setAnimationStyle(R.style.TopPopupAnimation);
    }

    /**
     * 登录token请求
     */
    public void requestUserLogin() {
        logDebug("requestUserLogin");
        List<NameValuePair> body = buildRequestParams();
        UserManager.getInstance().requestLoginToken(body, new Callbacks.StringCallback() {
            @Override
            public void onResponse(String response) {
                // 页面已关闭时不再更新
                if (getActivity() == null) {
                    return;
                }
                logDebug("phone:register:response=========" + response);
                RspUserLoginBean rspUserLogin = JsonParser.fromJson(response, RspUserLoginBean.class);
                int state = RspUserLoginBean.check(rspUserLogin);
                if (state > 0) {
                    // data holds Base64-encoded JSON, so it is decoded before parsing into
                    // RspUserLoginBeanItem.
                    RspUserLoginBeanItem userInfo = JsonParser.fromJson(Base64Codec.decode(rspUserLogin.getData()), RspUserLoginBeanItem.class);
                    if (userInfo != null) {
                        loggedIn = true;
                        userNameText.setVisibility(View.VISIBLE);
                        noLoginText.setVisibility(View.GONE);
                        userNameText.setText(userInfo.getUsername());
                        String phone = userInfo.getMobile();
                        if (phone != null && !phone.equals("")) {
                            bindPhoneText.setText(R.string.me_bind_phone);
                            // 隐藏手机号中间四位
                            String middle = "****";
                            // Keeps the first three digits and everything from index 7 on, so the
                            // number needs at least seven characters; for example 12345678901
                            // gives 123 + **** + 8901 = 123****8901.
                            String phoneStr = phone.substring(0, 3) + middle + phone.substring(7, phone.length());
                            bindPhoneTitleText.setText(phoneStr);
                            phoneBound = true;
                        } else {
                            phoneBound = false;
                        }
                        // Only a successfully parsed user triggers the profile-completeness check.
                        showUserInfoTips();
                    } else {
                        loggedIn = false;
                        userNameText.setVisibility(View.GONE);
                        noLoginText.setVisibility(View.VISIBLE);
                    }
                    logDebug("token登录成功");
                    // LOGIN is set for any positive state, even when the decoded user was null.
                    loginState = LoginState.LOGIN;
                    registerText.setText(getActivity().getString(R.string.me_login_exit));
                    refreshCoinInfo();
                } else {
                    loggedIn = false;
                    logDebug("token登录失败");
                    loginState = LoginState.REGISTER;
                    userNameText.setVisibility(View.GONE);
                    noLoginText.setVisibility(View.VISIBLE);
                    // getActivity was checked non-null at the top of the callback, so reading the
                    // string resource is possible here.
                    registerText.setText(getActivity().getString(R.string.me_register_account));
                }

            }
        });

    }

    /**
     * With no stored token returns an empty list. Otherwise returns three pairs: appID "1", the
     * current Unix time, and data, the Base64 of the JSON-serialized ReqTokenBean; every request
     * in this class sends this same body.
     */
    public List<NameValuePair> buildRequestParams() {
        logDebug("buildRequestParams");
        List<NameValuePair> params = new ArrayList<>();
        RspUserLoginBeanItem userInfo = UserStore.getUserBean(getActivity());
        if (userInfo != null && userInfo.getToken() != null) {
            String userTicket = userInfo.getToken();
            logDebug("Token:Login:Num");
            ReqTokenBean tokenBean = new ReqTokenBean();
            tokenBean.setToken(userTicket);
            String data = Base64Codec.encode(CommonUtils.toJson(tokenBean));
            params.add(new BasicNameValuePair("appID", "1"));
            params.add(new BasicNameValuePair("timestamp", "" + AppUtils.currentUnixTime()));
            params.add(new BasicNameValuePair("data", data));
        }
        return params;
    }

    private void logDebug(String message) {
        // Messages are logged only when the application's DEBUG flag is set.
        if (VelveRixApplication.DEBUG) {
            Log.i(TAG, message);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume repeats the login request whenever a token is stored, so
        // changes made on other screens show here.
        loadLocalUser();//本地用户信息
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A login or register screen that returns without an intent leaves the current view
        // unchanged.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_REGISTER: //注册
                // Both request codes read the same "userbean" extra and update the view the same
                // way.
                userItem = (RspUserLoginBeanItem) data.getSerializableExtra("userbean");
                if (userItem != null) {
                    noLoginText.setVisibility(View.GONE);
                    userNameText.setVisibility(View.VISIBLE);
                    userNameText.setText(userItem.getUsername());
                    loggedIn = true;
                    resetUserIcon();
                    registerText.setText(getActivity().getString(R.string.me_login_exit));
                    loginState = LoginState.LOGIN;
                    // Both requests build their body from storage, not from userItem, so they
                    // carry a token only if the returning screen has already stored the user.
                    refreshCoinInfo();
                    requestUserLogin();
                    logDebug("登录成功");
                } else {
                    userNameText.setVisibility(View.GONE);
                    noLoginText.setVisibility(View.VISIBLE);
                    loginState = LoginState.REGISTER;
                    loggedIn = false;
                    resetUserIcon();
                }
                break;
            case REQUEST_LOGIN:
                //登录
                userItem = (RspUserLoginBeanItem) data.getSerializableExtra("userbean");
                if (userItem != null) {
                    noLoginText.setVisibility(View.GONE);
                    userNameText.setVisibility(View.VISIBLE);
                    userNameText.setText(userItem.getUsername());
                    loggedIn = true;
                    resetUserIcon();
                    registerText.setText(getActivity().getString(R.string.me_login_exit));
                    loginState = LoginState.LOGIN;
                    refreshCoinInfo();
                    requestUserLogin();
                    logDebug("登录成功");
                } else {
                    userNameText.setVisibility(View.GONE);
                    noLoginText.setVisibility(View.VISIBLE);
                    loginState = LoginState.REGISTER;
                    loggedIn = false;
                    resetUserIcon();
                }
                break;

        }
    }

    /**
     * LOGIN makes the avatar and register rows offer logout; REGISTER makes them open login and
     * registration.
     */
    private enum LoginState {
        LOGIN,
        REGISTER
    }

    /**
     * The avatar always gets the default drawable as its background, stretched with FIT_XY; no
     * user picture is loaded here.
     */
    private void resetUserIcon() {
        userIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        userIconView.setBackgroundResource(R.drawable.ch_icon_uc_head_default);
    }

}
