/*
 * Home screen fragment that fetches the home payload, shows it as banner, good-game, hot-gift and
 * hot-rank sections, and routes the shortcut buttons. onCreateView inflates the layout and wires
 * views and listeners. lazyLoad then calls requestData with no layout, which shows a full-screen
 * spinner through LoadingViewHelper; a pull-to-refresh passes its PullToRefreshLayout, so the
 * result is reported to that layout instead. The parsed HomeDataBean goes through handleResult to
 * showData or showError, and setHomeData stores it and rebuilds each non-empty section, mostly as
 * child fragments. The good-game and hot-rank fragments are kept in fields and in receivers, so
 * that onIntent and dispatchReceive can pass events on to them.
 */
package app.vsg3.com.hsgame.homeModule;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.com.hsgame.network.ServerDataManager;
import app.vsg3.com.hsgame.R;
import app.vsg3.com.hsgame.activitys.GameCenterActivity;
import app.vsg3.com.hsgame.activitys.LoginActivity;
import app.vsg3.com.hsgame.activitys.NewsCenterActivity;
import app.vsg3.com.hsgame.activitys.TabSearchActivity;
import app.vsg3.com.hsgame.bean.RspUserLoginBeanItem;
import app.velverix.callback.Callbacks;
import app.vsg3.com.velverix.util.AppUtils;
import app.vsg3.com.velverix.util.Base64Codec;
import app.vsg3.com.velverix.util.CommonUtils;
import app.vsg3.com.velverix.util.JsonParser;
import app.vsg3.com.velverix.util.UserStore;
import app.velverix.json.widget.LoadingViewHelper;
import app.vsg3.com.velverix.homeModule.listeners.IntentCallback;
import app.vsg3.com.velverix.homeModule.beans.BaseResultBean;
import app.vsg3.com.velverix.homeModule.beans.HomeBannerBean;
import app.vsg3.com.velverix.homeModule.beans.HomeDataBean;
import app.vsg3.com.velverix.homeModule.fragment.AppBaseFragment;
import app.vsg3.com.velverix.homeModule.fragment.HomeFoundGoodGameFragment;
import app.vsg3.com.velverix.homeModule.fragment.HomeTabFragment;
import app.vsg3.com.velverix.homeModule.fragment.HotGiftHrzFragment;
import app.vsg3.com.velverix.homeModule.myView.HomeBannerView;
import app.vsg3.com.hsgame.meModule.beans.ReqTokenJumpBean;
import app.vsg3.com.hsgame.scrollrefresh.PullDownScrollView;
import app.vsg3.com.hsgame.scrollrefresh.PullToRefreshLayout;
import app.vsg3.com.hsgame.ui.activity.WebViewActivity;

import com.tendcloud.tenddata.TCAgent;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 首页fragment
 */
public class HomeFragment extends AppBaseFragment implements View.OnClickListener, IntentCallback {

    private static final String TAG = HomeFragment.class.getSimpleName();

    /** 根容器 */
    private RelativeLayout rootView;
    /** 加载状态 */
    protected LoadingViewHelper loader;
    /**
     * Serves both as the pull-to-refresh target and as the view that loader wraps.
     */
    private PullToRefreshLayout refreshLayout;
    /**
     * Last response that passed BaseResultBean.check; null until the first successful load, and
     * compared with new data on a pull.
     */
    private HomeDataBean homeData;
    /**
     * Set only in onActivityCreated; the TCAgent calls in onClick read it.
     */
    private Context context;

    private HomeBannerView bannerView;

    private ImageView imageOpenService;
    private ImageView imageInformation;
    private ImageView imageForum;
    private ImageView imageRecharge;

    private ImageView tabGameCenter;
    private ImageView tabGameSearch;

    private RelativeLayout gameClickLayout;
    private RelativeLayout giftClickLayout;

    private PullDownScrollView scrollView;// 当前界面的滑动视图
    /**
     * Hot-rank section; null until a response with a non-empty rank list arrives, and after that
     * the open-service shortcut calls into it.
     */
    private HomeTabFragment tabFragment;
    private HomeFoundGoodGameFragment foundGoodGameFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.home_fragment_layout, container, false);
        // Must run before the loader is built: initViews() assigns refreshLayout, which
        // LoadingViewHelper wraps.
        initViews();
        loader = new LoadingViewHelper(refreshLayout);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context is assigned after onCreateView, so the analytics calls in onClick depend on this
        // having run first.
        context = getActivity();
        setUserVisibleHint(true);
    }

    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.refresh_parent_view);
        scrollView= rootView.findViewById(R.id.scrollview_con);
        //显示整个布局
        rootView.findViewById(R.id.choiceness_content).setVisibility(View.VISIBLE);
        imageForum = rootView.findViewById(R.id.image_forum);
        imageRecharge = rootView.findViewById(R.id.image_recharg);
        tabGameCenter = rootView.findViewById(R.id.tab_game_center);
        tabGameSearch = rootView.findViewById(R.id.tab_game_search);
        imageOpenService = rootView.findViewById(R.id.image_open_service);
        imageInformation = rootView.findViewById(R.id.image_information);
        gameClickLayout = rootView.findViewById(R.id.relativeLayout_game_click);
        giftClickLayout = rootView.findViewById(R.id.relativeLayout_gift_click);
        bannerView = rootView.findViewById(R.id.app_choiceness_banner);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The banner spans the full screen width, and its height is 19/64 of the screen height
        // with integer division. Example: 2340 * 19 = 44460, and 44460 / 64 = 694 px after
        // truncation.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metrics.widthPixels,metrics.heightPixels * 19 / 64);
        bannerView.setLayoutParams(params);
        // Runs last because bindListeners uses every view looked up above.
        bindListeners();
    }

    @Override
    protected void lazyLoad() {
        // Overrides the base class's lazy hook; loadData passes no layout, so the first load uses
        // the full-screen spinner and error views.
        logInfo("lazyLoad");
        // 延迟加载
        loadData();
    }

    /** 首次请求数据或重试请求 */
    private void loadData() {
        requestData(null);
    }

    /**
     * A null layout means a first load or a retry, shown through loader; a non-null layout means a
     * pull, and only that layout is told the outcome.
     */
    private void requestData(final PullToRefreshLayout layout) {
        if (layout == null) {
            loader.showSpinnerRes(app.vsg3.com.hsgame.R.string.loading);
        }
        ServerDataManager.getInstance().fetchHomeData(new Callbacks.StringCallback() {
            @Override
            public void onResponse(String response) {
                // Every outcome, valid or not, goes through handleResult with the same layout, so
                // the choice between spinner and pull feedback is made once, here.
                HomeDataBean data = JsonParser.fromJson(response, HomeDataBean.class);
                handleResult(data, layout);
            }
        });
    }

    private void handleResult(HomeDataBean data, PullToRefreshLayout layout) {
        // BaseResultBean.check decides whether the response is usable; anything it rejects is
        // handled by showError.
        if (BaseResultBean.check(data)) {
            showData(data, layout);
        } else {
            showError(layout);
        }
    }

    /**
     * Refresh results as used here: SUCCEED means the data changed, UNCHANGED that it did not, FAIL
     * that the request failed (see showError).
     * refreshing tells the banner whether this bind comes from a pull.
     */
    private void showData(HomeDataBean data, PullToRefreshLayout layout) {
        if (layout == null) {
            // A non-pull bind tells the banner it is not refreshing, and the full-screen loader
            // gives way to the content.
            refreshing=false;
            loader.restoreContent();
        } else {
            refreshing = true;
            // Compared with the stored homeData before setHomeData overwrites it; done afterwards,
            // both sides would be the same object.
            if (homeData.equals(data)) {
                layout.refreshFinish(PullToRefreshLayout.UNCHANGED);
            } else {
                layout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }
        // Runs in both branches, so even an unchanged pull rebinds every section.
        setHomeData(data);
    }

    private void showError(PullToRefreshLayout layout) {
        // A first load that fails gets a full-screen error whose retry goes back through loadData;
        // a failed pull only ends the pull with FAIL, and the current content stays.
        if (layout == null) {
            loader.showErrorRes(app.vsg3.com.hsgame.R.string.load_error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        } else {
            layout.refreshFinish(PullToRefreshLayout.FAIL);
        }
        logInfo("获取到的app发现:数据异常");
    }

    protected void setHomeData(HomeDataBean homeData) {
        // Stored before bindSections, because bindSections reads every section from this field.
        this.homeData = homeData;
        bindSections();
    }
    private boolean hasContent=false;
    private boolean refreshing=false;
    /** 填充首页数据 */
    private void bindSections() {
        // A fresh array on each bind means forwarded events reach only fragments built by this
        // bind. Slot 0 is good-game and slot 1 is hot-rank; a slot whose section is empty stays
        // null, and the hot-gift fragment has no slot.
        receivers = new IntentCallback[2];
        // Each section is rebuilt only when its list is non-null and non-empty; otherwise this
        // bind leaves that section's container alone.
        if (homeData.getData().getBanner() != null && homeData.getData().getBanner().size() > 0) {
            initBanner();
            hasContent=true;
        }
        if (homeData.getData().getGood_game() != null && homeData.getData().getGood_game().size() > 0) {
            initGoodGame();
            hasContent=true;
        }

        if (homeData.getData().getGit() != null && homeData.getData().getGit().size() > 0) {
            initGift();
            hasContent=true;
        }

        if (homeData.getData().getHot_game_rank() != null && homeData.getData().getHot_game_rank().size() > 0) {
            initHotRank();
            hasContent=true;
        }

        // When no section had data, the loader shows the empty message, and its retry runs the
        // full-screen path through loadData again.
        if(!hasContent){
            loader.showErrorRes(R.string.load_empty, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    }

    private void initBanner() {
        ArrayList<HomeBannerBean> bannerBeanList = homeData.getData().getBanner();
        // refreshing tells the banner whether this data came from a pull or from a first load.
        bannerView.setData(getActivity(), bannerBeanList, refreshing);
    }

    private void initGoodGame() {
        // A new fragment is built on every bind; the field and receivers[0] both point to it, so
        // later events reach the current instance.
        foundGoodGameFragment = new HomeFoundGoodGameFragment();
        receivers[0] = foundGoodGameFragment;
        Bundle bundle = new Bundle();
        // The good-game list is passed in the fragment arguments under the key
        // home_list_found_good_game.
        bundle.putSerializable("home_list_found_good_game", homeData.getData().getGood_game());
        replaceChildFragment(foundGoodGameFragment, R.id.app_game_download_hrz_1, bundle);
    }

    private void initGift() {
        HotGiftHrzFragment hotGiftFragment = new HotGiftHrzFragment();
        Bundle bundle = new Bundle();
        // getGit holds the response's gift list; this fragment is kept in no field and no
        // receivers slot, so it gets no forwarded events.
        bundle.putSerializable("home_list_hot_gift", homeData.getData().getGit());
        replaceChildFragment(hotGiftFragment, R.id.app_game_download_hrz_2, bundle);
    }

    private void initHotRank() {
        tabFragment = new HomeTabFragment();
        receivers[1] = tabFragment;
        Bundle bundle = new Bundle();
        // The whole response, not just the rank list, goes to the tab fragment; putSerializable
        // requires HomeDataBean to be Serializable.
        bundle.putSerializable("home_data_bean", homeData);
        replaceChildFragment(tabFragment, R.id.app_game_download_vtc_1, bundle);
    }

    /** 让所有绑定监听的布局 根据Id进行判断 */
    private void bindListeners() {
        imageForum.setOnClickListener(this);
        imageRecharge.setOnClickListener(this);
        imageOpenService.setOnClickListener(this);
        imageInformation.setOnClickListener(this);
        tabGameCenter.setOnClickListener(this);
        tabGameSearch.setOnClickListener(this);
        gameClickLayout.setOnClickListener(this);
        giftClickLayout.setOnClickListener(this);
        // Only pull-down is handled; onLoadMore is empty, so a pull-up does nothing in this class.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Passing the layout marks the request as a pull, so showData and showError report
                // to it and not to the full-screen loader.
                requestData(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_game_center: {
                Intent intent = new Intent(getActivity(), GameCenterActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.tab_game_search: {
                Intent intent = new Intent(getActivity(), TabSearchActivity.class);
                startActivity(intent);
                break;
            }
            // Opens the same screen as the game-center tab.
            case R.id.relativeLayout_game_click: {
                Intent intent = new Intent(getActivity(), GameCenterActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.relativeLayout_gift_click: {
                // Switches to the gift tab by clicking the host activity's tab_gift view, so this
                // relies on that view being in the activity's layout.
                getActivity().findViewById(R.id.tab_gift).performClick();
                break;
            }
            case R.id.image_forum: {
                Intent intent = new Intent();
                // A logged-in user with a token gets a token-bearing jump link opened outside the
                // app; anyone else is sent to LoginActivity.
                RspUserLoginBeanItem user = UserStore.getUserBean(getActivity());
                if (user != null && user.getToken() != null) {
                    String token = user.getToken();
                    ReqTokenJumpBean jumpBean = new ReqTokenJumpBean();
                    jumpBean.setToken(token);
                    jumpBean.setJump_url("http://bbs.portal.example/forum.php?mod=guide&view=hot&mobile=2");
                    // The jump bean becomes JSON, then Base64, then is URL-encoded, because Base64
                    // output may contain '+', '/' and '=', which would be misread in a query
                    // string.
                    String jsonToken = Base64Codec.encode(CommonUtils.toJson(jumpBean));
                    try {
                        jsonToken = URLEncoder.encode(jsonToken, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String httpUrl = "https://passport.portal.example/index.php/sdkv2/member/jump?appID=YOUR_APP_ID&timestamp="
                            + AppUtils.currentUnixTime() + "&data=" + jsonToken;
                    // 日志中不输出带令牌的data参数
                    logInfo("DEV =====" + httpUrl.substring(0, httpUrl.indexOf("&data=")));
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(httpUrl));
                    // Starts the activity only when some app can handle the URL, so with no
                    // handler the tap does nothing rather than throwing ActivityNotFoundException.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } else {
                    Intent login = new Intent(getActivity(), LoginActivity.class);
                    startActivity(login);
                }
                // The forum event is recorded whether the user went to the forum or to login.
                TCAgent.onEvent(context, context.getString(R.string.data_collection_forum), context.getString(R.string.data_collection_forum_click));
                break;
            }
            case R.id.image_recharg: {
                // Unlike the forum case, this event is recorded before the login check.
                TCAgent.onEvent(context, context.getString(R.string.data_collection_recharg), context.getString(R.string.data_collection_recharg_click));
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                RspUserLoginBeanItem user = UserStore.getUserBean(getActivity());
                if (user != null && user.getToken() != null) {
                    String token = user.getToken();
                    ReqTokenJumpBean jumpBean = new ReqTokenJumpBean();
                    jumpBean.setToken(token);
                    jumpBean.setJump_url("http://pay.portal.example/app/pay");
                    String jsonToken = Base64Codec.encode(CommonUtils.toJson(jumpBean));
                    try {
                        jsonToken = URLEncoder.encode(jsonToken, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String httpUrl = "https://passport.portal.example/index.php/sdkv2/member/jump?appID=YOUR_APP_ID&timestamp="
                            + AppUtils.currentUnixTime() + "&data=" + jsonToken;
                    // The recharge jump opens inside the app in WebViewActivity, which gets the
                    // URL under tag_webview and the label 充值 under tag, not in an external
                    // browser.
                    bundle.putString("tag_webview", httpUrl);
                    bundle.putString("tag", "充值");
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), WebViewActivity.class);
                    startActivity(intent);
                } else {
                    Intent login = new Intent(getActivity(), LoginActivity.class);
                    startActivity(login);
                }
                break;
            }
            case R.id.image_open_service: {
                // The shortcut has no screen of its own; it reuses the hot-rank fragment and does
                // nothing beyond scrolling while tabFragment is still null.
                TCAgent.onEvent(context, context.getString(R.string.data_collection_open_service), context.getString(R.string.data_collection_open_service_click));
                // 界面滚动到底部
                scrollView.fullScroll(PullDownScrollView.FOCUS_DOWN);
                // 显示开服列表
                if (tabFragment != null)
                    tabFragment.showOpenServiceTable();
                break;
            }
            case R.id.image_information: {
                TCAgent.onEvent(context, context.getString(R.string.data_collection_information), context.getString(R.string.data_collection_information_click));
                Intent intent = new Intent(getActivity(), NewsCenterActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Null until the first bindSections, and onIntent returns early in that case.
     */
    IntentCallback[] receivers;

    /**
     * 发现好游戏模块的监听和开服列表的监听
     */
    @Override
    public void onIntent(Context ctx, Intent intent) {
        // Passes the intent to each fragment registered by the latest bind, skipping empty slots.
        if (receivers == null)
            return;
        for (IntentCallback receiver : receivers) {
            if (receiver != null)
                receiver.onIntent(ctx, intent);
        }
    }

    /**
     * 转发给发现好游戏模块和开服列表
     */
    public void dispatchReceive(Context ctx, Intent intent) {
        // Reads the fields rather than receivers, so it still reaches fragments from an earlier
        // bind whose section was empty in the latest response.
        if (foundGoodGameFragment != null)
            foundGoodGameFragment.onDownloadEvent(ctx, intent);
        if (tabFragment != null)
            tabFragment.forwardReceive(ctx, intent);
    }

    /**
     * 输出消息
     */
    private void logInfo(String msg) {
        Log.i(TAG, msg);
    }
}
