/*
 * Shows one gift pack. It reads the gift id from the launching intent, fetches that gift's details
 * from the server, fills the views, and switches the page between spinner, content and retry-error
 * states through a main-thread handler. The loaded game info drives three actions: sharing the
 * game, claiming the gift by the id kept on the claim button's tag, and a progress bar that
 * starts, cancels or shows the game download. Download progress arrives as broadcasts; a receiver
 * registered in onResume and unregistered in onPause matches them to this page by download URL.
 * onCreate must call initViews before loadData, because loading uses the state helper built there.
 */
package app.vsg3.com.hsgame.giftModule.Activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.vsg3.com.hsgame.network.DownloadManager;
import app.com.hsgame.network.ServerDataManager;
import app.velverix.callback.Callbacks;
import app.velverix.json.widget.LoadingViewHelper;
import app.vsg3.com.hsgame.R;
import app.vsg3.com.hsgame.config.AppConfig;
import app.vsg3.com.hsgame.giftModule.GiftReceiver;
import app.vsg3.com.hsgame.giftModule.beans.GiftDetailsBean;
import app.vsg3.com.hsgame.giftModule.beans.GiftDetailsDataBean;
import app.vsg3.com.hsgame.giftModule.beans.GiftDetailsGameDataBean;
import app.vsg3.com.hsgame.giftModule.beans.GiftDetailsGameInfoBean;
import app.vsg3.com.velverix.homeModule.myView.customprogressbar.BaseProgressBar;
import app.vsg3.com.velverix.homeModule.myView.customprogressbar.RoundRectProgressBar;
import app.vsg3.com.velverix.util.AppUtils;
import app.vsg3.com.velverix.util.ImageLoader;
import app.vsg3.com.velverix.util.JsonParser;

import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 礼包详情界面
 */

public class GiftDetailsActivity extends Activity {
    private static final String TAG = GiftDetailsActivity.class.getSimpleName();

    private ImageView backButton;//返回按钮
    private TextView titleView;//标题
    private RelativeLayout shareLayout;//分享按钮布局
    private ImageView gameIcon;//游戏图标
    private TextView gameNameView;//游戏名
    private TextView groupUserView;//群成员
    private TextView percentView;//百分比
    private Button getButton;//立即领取按钮
    private TextView cardNameView;//礼包标题
    private TextView descView;//礼包描述
    private TextView expirationView;//有限期
    private TextView useView;//使用说明
    private RoundRectProgressBar downloadProgressBar;//下载按钮

    private Context context;
    /**
     * Static, so the time of the last claim tap is shared by every instance of this screen, not
     * kept per page; only isRapidClick reads and writes it.
     */
    private static long lastClickTime = 0L;
    /**
     * Window in milliseconds: a tap that comes within 250 ms of the previous one counts as a
     * repeat.
     */
    private static long clickIntervalMillis = 250L;

    private LoadingViewHelper pageStateView;

    private String giftId = null;//游戏礼品ID

    /**
     * Stays null until a details response with both game and gift data arrives, so the share click
     * can tell whether there is anything to share yet.
     */
    private GiftDetailsGameInfoBean gameInfo;

    /**
     * One Message is reused for every state change; only its what field is read, as the page-state
     * code handed to StateRunnable.
     */
    private Message message = new Message();
    /**
     * Created along with the activity on the main thread, so runnables posted here change views on
     * that thread's looper.
     */
    private Handler handler = new Handler() {

    };

    private DownloadManager downloadManager;
    private DownloadReceiver downloadReceiver;
    /**
     * The receiver's filter is built from these two actions, which take their values from the
     * download manager's constants.
     */
    private final static String downloadingAction = DownloadManager.ACTION_DOWNLOADING;
    private final static String downloadCancelAction = DownloadManager.ACTION_CANCEL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gift_details_layout);//设置礼包详情布局文件

        context = this;

        /**获取传递过来的礼品ID**/
        giftId = getIntent().getStringExtra("giftId");
        Log.d(TAG, "=============礼包详情==========" + giftId);

        setTranslucentStatusBar();
        //统计应用启动数据
        PushAgent.getInstance(this).onAppStart();

        /**初始化界面控件**/
        initViews();

        // Starts the network fetch; the state helper created in initViews must already exist,
        // because loading shows its spinner first.
        loadData();

        // Creates the receiver during onCreate, before onResume registers it, so the first
        // registration gets a non-null receiver.
        initDownloader();
    }

    /**
     * 设置透明状态栏
     */
    private void setTranslucentStatusBar() {
        // The translucent status flag is only applied from KitKat (API 19) on; older versions keep
        // the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Applies a page-state code: 1 shows the loaded content, 2 shows the error whose click reloads
     * the details, and any other code does nothing.
     */
    private class StateRunnable implements Runnable {

        private Message message;

        public StateRunnable(Message message) {
            this.message = message;
        }

        @Override
        public void run() {
            switch (message.what) {
                case 1:
                    pageStateView.restoreContent();
                    break;
                case 2:
                    pageStateView.showErrorRes(R.string.load_error_retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry repeats the whole fetch, which first switches the page back to
                            // the spinner.
                            loadGiftDetails();
                        }

                    });
                    break;
            }
        }
    }

    private void loadGiftDetails() {
        // The spinner covers the scroll view until the callback posts state 1 or 2.
        pageStateView.showSpinnerRes(R.string.loading);
        ServerDataManager.getInstance().getData("http://www.gamehub.example/index.php/app/card/page/?id=" + giftId, null, new Callbacks.StringCallback() {
            @Override
            public void onResponse(String response) {
                // An empty or null body goes straight to the retry error.
                if (!"".equals(response) && response != null) {
                    /**获取返回的数据**/
                    GiftDetailsBean giftDetailsBean = JsonParser.fromJson(response, GiftDetailsBean.class);
                    // The data is read only when the check result is above zero; zero or less
                    // shows the retry error.
                    if (GiftDetailsBean.check(giftDetailsBean) > 0) {
                        GiftDetailsDataBean giftDetailsDataBean = giftDetailsBean.getData();
                        GiftDetailsGameDataBean giftDetailsGameDataBean = giftDetailsDataBean.getData();
                        gameInfo = giftDetailsDataBean.getGame();

                        // Both the gift record and its game are needed; if either is null, no view
                        // is filled and the retry error shows.
                        if (giftDetailsGameDataBean != null && gameInfo != null) {

                            ImageLoader.display(context, gameIcon, gameInfo.getPic());
                            titleView.setText(giftDetailsGameDataBean.getCardname());
                            // The claim button keeps the gift id as its tag, and its click handler
                            // parses that value back into an int.
                            getButton.setTag(giftDetailsGameDataBean.getId());
                            gameNameView.setText(gameInfo.getGame_name());
                            groupUserView.setText(context.getString(R.string.gift_group_user));
                            percentView.setText(giftDetailsGameDataBean.getBfb());
                            cardNameView.setText(giftDetailsGameDataBean.getCardname());
                            descView.setText(giftDetailsGameDataBean.getDesc());
                            // The validity text is the start time, then the separator string
                            // resource, then the end time.
                            expirationView.setText(giftDetailsGameDataBean.getStarttime() + context.getString(R.string.gift_details_date) + giftDetailsGameDataBean.getEndtime());
                            useView.setText(giftDetailsGameDataBean.getContent());

                            // The download bar is wired only once game info exists, so before a
                            // successful load it has no click handler and no URL tag.
                            initDownloadButton(gameInfo);

                            //刷新页面
                            message.what = 1;
                            handler.post(new StateRunnable(message));
                        } else {
                            message.what = 2;
                            handler.post(new StateRunnable(message));
                        }
                    } else {
                        message.what = 2;
                        handler.post(new StateRunnable(message));
                    }
                } else {
                    Log.d("DEV", "=============返回礼包详情数据失败==========");
                    message.what = 2;
                    handler.post(new StateRunnable(message));
                }
            }
        });
    }

    /**
     * 加载数据
     */
    public void loadData() {
        loadGiftDetails();
    }

    public void initViews() {

        //返回按钮
        backButton = findViewById(R.id.content_back_details);

        //游戏礼包详情标题
        titleView = findViewById(R.id.details_textView1);

        //分享按钮布局
        shareLayout = findViewById(R.id.content_share_details);

        //游戏图标
        gameIcon = findViewById(R.id.details_imageView);

        //游戏名
        gameNameView = findViewById(R.id.details_textView5);

        //群成员
        groupUserView = findViewById(R.id.details_textView7);

        //百分比
        percentView = findViewById(R.id.details_textView9);

        //立即领取按钮
        getButton = findViewById(R.id.Details_button);

        //礼包名
        cardNameView = findViewById(R.id.details_textView11);

        //礼包描述
        descView = findViewById(R.id.details_textView12);

        //有限期
        expirationView = findViewById(R.id.details_expiration);

        //使用说明
        useView = findViewById(R.id.gift_use);

        //下载按钮
        downloadProgressBar = findViewById(R.id.gift_details_app_download);

        //主 layout控制页面加载，错误
        ScrollView mainContainer = findViewById(R.id.details_scrollView);

        // The helper wraps the scroll view, so the spinner and error states stand in for the whole
        // detail content.
        pageStateView = new LoadingViewHelper(mainContainer);

        //设置监听器
        setListeners();
    }

    /**
     * 分享结果监听器
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Each share callback only logs its outcome (success, error or cancel) and changes
            // nothing else on the page.
            logShareResult("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            logShareResult("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            logShareResult("分享取消");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share library, so share flows that come back through another
        // activity can finish and report to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void setListeners() {

        //返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //分享按钮
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 详情尚未加载时无可分享内容
                if (gameInfo == null) {
                    return;
                }
                // The shared image is built from the game's getDownload_ewm value.
                UMImage image = new UMImage(GiftDetailsActivity.this, gameInfo.getDownload_ewm());
                // The share text joins the game name, a colon, the game description and the fixed
                // share-content string; the title is the game name and the link is a fixed site
                // address.
                new ShareAction((Activity) context).setDisplayList(AppConfig.shareChannels)
                        .withText(gameInfo.getGame_name() + ":" + gameInfo.getDescription() + context.getString(R.string.share_content))
                        .withTitle(gameInfo.getGame_name())
                        .withTargetUrl("http://www.gamehub.example/")
                        .withMedia(image)
                        .setListenerList(shareListener)
                        .open();
            }
        });

        //立即领取按钮
        getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the gift id string set in loadGiftDetails; it is parsed once here for
                // the log and again for the request.
                Log.d(TAG, "=========cid====" + Integer.parseInt((String) view.getTag()));
                // Taps that come too fast are dropped, so a quick double tap sends a single claim
                // request.
                if (!isRapidClick()) {
                    GiftReceiver giftReceiver = new GiftReceiver(context);
                    giftReceiver.requestGift(Integer.parseInt((String) view.getTag()));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered on every resume and paired with the unregister in onPause, so broadcasts
        // update the bar only while the page is in the foreground.
        registerDownloadReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceiver(downloadReceiver);
    }

    private void initDownloadButton(final GiftDetailsGameInfoBean info) {
        downloadProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadClick(info);
            }
        });

        // DownloadReceiver compares this URL tag with the url extra of each broadcast.
        downloadProgressBar.setTag(info.getDownload_url());
        // Progress is a percentage, matching the 0 to 100 value that DownloadReceiver computes.
        downloadProgressBar.setMax(100);

        // If the game's package can already be launched, the bar starts as DONE; otherwise it
        // starts as READY.
        if (AppUtils.canLaunchApp(context, info.getPackage_name())) {
            downloadProgressBar.setStatus(BaseProgressBar.ProgressStatus.DONE);
        } else {
            downloadProgressBar.setStatus(BaseProgressBar.ProgressStatus.READY);
        }
    }

    private void onDownloadClick(GiftDetailsGameInfoBean info) {
        // The action follows the bar's current status: DONE and READY both start a download with
        // the game's URL, name, content and package name, CANCEL cancels the download for that
        // URL, and any other status does nothing.
        switch (downloadProgressBar.getStatus()) {
            case DONE:
                downloadManager.download(info.getDownload_url(), info.getGame_name(), info.getContent(), info.getPackage_name());
                break;
            //下载游戏
            case READY:
                downloadManager.download(info.getDownload_url(), info.getGame_name(), info.getContent(), info.getPackage_name());
                break;
            //下载中
            case CANCEL:
                downloadManager.cancel(info.getDownload_url());
                break;
        }
    }

    /**
     * 判断是否为快速重复点击
     */
    private boolean isRapidClick() {
        // Both branches store the current time, so every tap restarts the window. Example: taps at
        // 1000, 1200 and 1400 ms; the first is far from the stored 0, but the second and third
        // each come 200 ms after the one before, so both count as rapid even though 400 ms have
        // passed since the first.
        long time = System.currentTimeMillis();
        boolean isFastClick = false;
        if (time - lastClickTime > clickIntervalMillis) {
            lastClickTime = time;
        } else {
            isFastClick = true;
            lastClickTime = time;
        }
        return isFastClick;
    }

    /**
     * Updates the download bar from download broadcasts and ignores any whose url extra is missing
     * or differs from the URL on the bar's tag.
     */
    private class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            String url = intent.getStringExtra("url");

            if (url == null) {
                return;
            }

            // Null before the details load, so every broadcast is ignored until the bar has been
            // wired.
            String mainUrl = (String) downloadProgressBar.getTag();


            if (mainUrl != null && mainUrl.equals(url)) {

                if (action.equals(downloadingAction)) {

                    int count = intent.getIntExtra("count", -1);
                    int length = intent.getIntExtra("length", -1);


                    logShareResult("进度count" + count);
                    logShareResult("进度length" + length);
                    // Takes count over length as a percentage in float, then truncates it; an
                    // unknown length of -1 gives 0. Example: count 512 and length 2048 give 25.
                    int progress = length != -1 ? (int) (count * 100f / length) : 0;
                    downloadProgressBar.setProgress(progress);
                    // While progress arrives, the bar is in CANCEL, so a tap on it cancels the
                    // download; a finished one goes back to READY.
                    downloadProgressBar.setStatus(BaseProgressBar.ProgressStatus.CANCEL);
                    // Example: count 2048 and length 2048 give progress 100 and leave the bar
                    // READY; a length of -1 never takes this branch.
                    if (count == length && length != -1) {
                        downloadProgressBar.setStatus(BaseProgressBar.ProgressStatus.READY);
                    }
                } else if (action.equals(downloadCancelAction)) {
                    // A cancel broadcast for this URL puts the bar back to READY, so the next tap
                    // starts a new download.
                    downloadProgressBar.setStatus(BaseProgressBar.ProgressStatus.READY);
                }
            }
        }
    }


    private void initDownloader() {
        // The page only starts and cancels downloads through this manager and learns of their
        // progress through broadcasts.
        downloadManager = DownloadManager.getInstance(context);
        downloadReceiver = new DownloadReceiver();
    }


    private void registerDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(downloadingAction);
        intentFilter.addAction(downloadCancelAction);

        registerReceiver(downloadReceiver, intentFilter);
    }

    private void logShareResult(String s) {
        // Writes any debug message to the log under the class tag; the receiver also uses it for
        // progress counts.
        Log.d(TAG, "DEV=========" + s);
    }
}
