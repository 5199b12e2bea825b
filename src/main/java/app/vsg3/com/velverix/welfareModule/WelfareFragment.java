/*
 * Shows a web page in a WebView after a token-based login jump, with native screens reachable from
 * the page. requestData shows a spinner and calls login, which either builds a jump URL from the
 * stored user token and loads it, or starts LoginActivity for a result that reruns requestData.
 * MyWebViewClient keeps every link inside the view, toggles the back arrow against the start page,
 * and posts MyRunnable to restore content or show a retry error. A JavaScript bridge named
 * FromAndroid lets the page open news or gift details, copy text, or launch an installed app.
 * initViews must run before requestData, which uses the webView and loadViewHelper set there.
 */
package app.vsg3.com.velverix.welfareModule;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.vsg3.com.velverix.R;
import app.vsg3.com.hsgame.activitys.GameCenterActivity;
import app.vsg3.com.hsgame.activitys.GameDetailActivity;
import app.vsg3.com.hsgame.activitys.LoginActivity;
import app.vsg3.com.hsgame.activitys.NewsDetailActivity;
import app.vsg3.com.hsgame.activitys.TabSearchActivity;
import app.vsg3.com.hsgame.bean.RspUserLoginBeanItem;
import app.vsg3.com.hsgame.giftModule.Activitys.GiftOneGameListActivity;
import app.vsg3.com.hsgame.meModule.beans.ReqTokenJumpBean;
import app.vsg3.com.velverix.util.AppUtils;
import app.vsg3.com.velverix.util.Base64Codec;
import app.vsg3.com.velverix.util.CommonUtils;
import app.vsg3.com.velverix.util.UserStore;
import app.velverix.json.widget.LoadingViewHelper;

import java.net.URLEncoder;
import java.util.List;

public class WelfareFragment extends Fragment implements View.OnClickListener {
    private View mViewParent;
    private WebView webView;

    private LoadingViewHelper loadViewHelper;

    private ImageView tabGameCenter;
    private ImageView tabGameSearch;
    private Context mContext;
    private TextView title;
    private ImageView back;
    private RelativeLayout relativeLayout1;
    private Bundle mBundle;
    private String titleStr;
    /**
     * Jump URL filled in by login() and loaded by requestData; it stays empty until a stored token
     * is found.
     */
    private String url = "";
    /**
     * Request code for LoginActivity, also sent as the "requestCode" extra; onActivityResult
     * matches on it.
     */
    private static final int LOGIN_TAG = 0x03e4;
    /**
     * A single Message reused by the page-finished and error callbacks; its what field (1 or 2)
     * picks the action in MyRunnable.run.
     */
    private Message uiMessage = new Message();
    /**
     * Has no handleMessage override; it only posts MyRunnable to the looper of the thread that
     * constructs the fragment.
     */
    private Handler uiHandler = new Handler() {
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout params are not resolved against a
        // container.
        mViewParent = inflater.inflate(R.layout.welfare_fragment_layout, null);
        return mViewParent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // Must precede requestData, which needs webView and loadViewHelper.
        initViews();
        requestData();
    }

    /**
     * Each time the fragment is shown again through show/hide, login is rechecked and the page
     * reloaded.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestData();
        }
    }

    /**
     * Returns true only when a stored token exists, having set url; otherwise it starts
     * LoginActivity and returns false, so requestData loads nothing.
     */
    private boolean login() {
        // 加载游戏网址
        RspUserLoginBeanItem userLoginBeanItem = UserStore.getUserBean(getActivity());
        if (userLoginBeanItem != null && userLoginBeanItem.getToken() != null) {
            String token = userLoginBeanItem.getToken();//获取用户的token
            ReqTokenJumpBean tokenJumpBean = new ReqTokenJumpBean();
            tokenJumpBean.setToken(token);
            tokenJumpBean.setJump_url("http://www.game-portal.example/app/act/");
            // 转换json串
            String jsonStr = CommonUtils.toJson(tokenJumpBean);
            // base64加密
            String base64Encode = Base64Codec.encode(jsonStr);
            try {
                base64Encode = URLEncoder.encode(base64Encode, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            //带token登录跳转的url
            url = "http://passport.game-portal.example/index.php/sdkv2/member/jump?appID=APP_ID&timestamp=" + AppUtils.currentUnixTime() + "&data=" + base64Encode;
            return true;
        } else {
            //用户为空时登录
            startActivityForResult(new Intent(getActivity(), LoginActivity.class).putExtra("requestCode", LOGIN_TAG), LOGIN_TAG);
            return false;
        }
    }

    /**
     * Steps back through WebView history; at the start of history it only hides the back arrow and
     * does not leave the fragment.
     */
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            back.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the current URL with the start page by exact string match, so any differing URL,
     * including one with a query, gives false.
     */
    public boolean isOnStartPage() {
        Log.d("ZZY", "============isOnStartPage: "+webView.getUrl());
        if ("http://www.game-portal.example/app/act/".equals(webView.getUrl())){
            return true;
        }else {
            return  false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result carrying an Intent triggers a reload; with no data, nothing is requested
        // again.
        if (data != null) {
            switch (requestCode) {
                case LOGIN_TAG:
                    requestData();
                    break;
            }
        }
    }

    private void initViews() {
        webView = mViewParent.findViewById(R.id.webview_content);
        title = mViewParent.findViewById(R.id.top_title_name);

        tabGameCenter = mViewParent.findViewById(R.id.tab_game_center);
        tabGameSearch = mViewParent.findViewById(R.id.tab_game_search);
        back = mViewParent.findViewById(R.id.top_back_imageView);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        title.setText(mContext.getResources().getString(R.string.main_radio_button_title_2));
        // 加载状态视图的ViewHelper
        this.loadViewHelper = new LoadingViewHelper(webView);
        // JavaScript and DOM storage are enabled for the page and the bridge; wide viewport plus
        // overview mode fit the page width to the screen.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        //添加js和android交互映射类
        webView.setWebViewClient(new MyWebViewClient());
        // Exposes JavaScriptObject to page scripts as FromAndroid; only its @JavascriptInterface
        // methods are callable.
        webView.addJavascriptInterface(new JavaScriptObject(), "FromAndroid");
        addListener();

    }

    /**
     * Bridge methods called from page scripts; WebView invokes them on its own bridge thread, not
     * the main thread.
     */
    class JavaScriptObject {

        @JavascriptInterface
        public void fromAndroidToMsgDetails(String tag, String newsId) {
            Log.d("ZZY", "================" + newsId);
            // newsId goes into the "resid" extra as a string; a null newsId becomes the text
            // "null".
            startActivity(new Intent(mContext, NewsDetailActivity.class).putExtra("resid", "" + newsId));
        }

        @JavascriptInterface
        public void funFromAndroidToGiftDetails(String tag, String giftId) {
            Intent intent = new Intent();
            // Unlike the other bridge methods, this one starts through mContext with
            // FLAG_ACTIVITY_NEW_TASK instead of the fragment's startActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("giftId", giftId);
            intent.setClass(mContext, GiftOneGameListActivity.class);
            mContext.startActivity(intent);
        }

        @JavascriptInterface
        public void funFromAndroidToChrome(String tag, String url) {
        }

        //跳转游戏详情页面，启动程序
        @JavascriptInterface
        public void funFromAndroidToGame(String tag, String packageName) {
            // tag serves as the game ID for the detail-screen fallback.
            startAppWithPackageName(tag, packageName);
        }

        /*粘贴板*/
        @JavascriptInterface
        public void funFromAndroidCopy(String tag) {
            ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴版
            // Copies the tag text as plain text with an empty label.
            clip.setPrimaryClip(ClipData.newPlainText("", tag));
            Toast.makeText(mContext, "已复制到剪切板！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Launches an installed app's launcher activity, or else opens GameDetailActivity for gameId.
     * The fallback is used when the package is not installed, has no launcher activity, or its
     * component does not resolve. For example, an uninstalled package throws
     * NameNotFoundException, which is caught, leaving packageinfo null, so the detail screen
     * opens.
     */
    private void startAppWithPackageName(String gameId, final String packageName) {

        PackageInfo packageinfo = null;
        try {
            packageinfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo != null) {
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(packageinfo.packageName);

            List<ResolveInfo> resolveinfoList = mContext.getPackageManager()
                    .queryIntentActivities(resolveIntent, 0);

            // Takes only the first launcher activity in the order returned by
            // queryIntentActivities.
            ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
            if (resolveinfo != null) {
                String launchPackage = resolveinfo.activityInfo.packageName;

                String className = resolveinfo.activityInfo.name;
                Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(launchPackage, className);
                launchIntent.setComponent(cn);

                // Checks once more that the explicit component resolves before starting it.
                if (launchIntent.resolveActivity(mContext.getPackageManager()) != null) {
                    startActivity(launchIntent);
                } else {
                    startGameDetailsActivity(gameId);
                }

            } else {
                startGameDetailsActivity(gameId);
            }
        } else {
            startGameDetailsActivity(gameId);
        }


    }

    private void startGameDetailsActivity(String gameId) {
        Intent intent = new Intent(mContext, GameDetailActivity.class);
        intent.putExtra("resid", gameId);
        startActivity(intent);
    }


    private void addListener() {
        tabGameCenter.setOnClickListener(this);
        tabGameSearch.setOnClickListener(this);
    }

    private void requestData() {
        // The spinner is shown before the login check; when login returns false, it stays up until
        // a later reload.
        loadViewHelper.showSpinnerRes(R.string.loading);
        if (login()) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the two tab icons registered in addListener; the back arrow has its own listener
        // in initViews.
        switch (v.getId()) {
            case R.id.tab_game_center:
                startActivity(new Intent(getActivity(), GameCenterActivity.class));
                break;
            case R.id.tab_game_search:
                startActivity(new Intent(getActivity(), TabSearchActivity.class));
                break;
        }
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Every navigation loads inside this WebView through loadUrl, and returning true stops the
         * default handling. The back arrow is hidden only when the target equals the start page
         * exactly.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // 加载游戏网址
            view.loadUrl(url);
            if (url.equals("http://www.game-portal.example/app/act/")) {
                back.setVisibility(View.GONE);
            } else {
                back.setVisibility(View.VISIBLE);
            }


            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Signals a finished page: MyRunnable restores the WebView content.
            uiMessage.what = 1;
            uiHandler.post(new MyRunnable(uiMessage));
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // Signals an error: MyRunnable shows the error view, whose retry calls requestData.
            uiMessage.what = 2;
            uiHandler.post(new MyRunnable(uiMessage));

        }
    }

    /**
     * Reads msg.what when it runs, not when constructed, so the value set at that moment decides
     * the action.
     */
    class MyRunnable implements Runnable {

        private Message msg;

        public MyRunnable(Message msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            // 1 restores the content, 2 shows the error with a retry, and any other value does
            // nothing.
            switch (msg.what) {
                case 1:
                    loadViewHelper.restoreContent();
                    break;
                case 2:
                    loadViewHelper.showErrorRes(R.string.load_error_retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestData();
                        }
                    });
                    break;
            }
        }
    }

}
