/*
 * Shows one news article in a WebView together with the game it relates to, with download and
 * share controls. onCreate reads the "resid" extra and sets up the views and the WebView;
 * bindListeners then starts loadDetail. The loadDetail callback stores the article, the related
 * news and the game, renders them, and posts a NewsDetailResultRunnable that restores the content
 * or shows a retry view. The download button holds the game's download URL as its tag.
 * DownloadProgressReceiver, registered in onResume and unregistered in onPause, updates the
 * progress views only for broadcasts whose url extra matches that tag, and the button's status
 * decides whether a click starts or cancels a download.
 */
package app.vsg3.com.hsgame.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.vsg3.com.hsgame.VelveRixApplication;
import app.vsg3.com.hsgame.R;
import app.vsg3.com.velverix.bean.RspDetailBeanNewsItem;
import app.vsg3.com.velverix.bean.RspGameDetailBean;
import app.vsg3.com.velverix.bean.RspNewsDetailBean;
import app.velverix.callback.Callbacks;
import app.vsg3.com.hsgame.config.AppConfig;
import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;
import app.vsg3.com.velverix.homeModule.myView.customprogressbar.BaseProgressBar;
import app.vsg3.com.hsgame.network.DownloadManager;
import app.com.hsgame.network.ServerDataManager;
import app.vsg3.com.velverix.util.AppUtils;
import app.vsg3.com.velverix.util.ImageLoader;
import app.vsg3.com.velverix.util.JsonParser;
import app.velverix.json.widget.LoadingViewHelper;

import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;

import java.util.List;
import java.util.Map;

public class NewsDetailActivity extends Activity implements View.OnClickListener {

    private static final String logTag = "NewsDetailActivity";
    private Context context;
    private ImageView backButton;
    private TextView titleText;
    private BaseProgressBar verticalProgressBar;
    private TextView verticalNameText;
    private TextView verticalDownloadNameText;
    private RatingBar ratingBar;
    private TextView speedText;
    private TextView percentText;
    private TextView briefText;
    private BaseProgressBar downloadButton;
    private ImageView gameIcon;
    private WebView contentWebView;
    private RelativeLayout shareLayout;
    private View normalDescribeView;
    private View downloadDescribeView;
    private View loadingView;
    private String resId;
    private LoadingViewHelper loadingHelper;
    /**
     * 资讯信息，包括详情、图片、视频
     */
    private RspNewsDetailBean.GameDetailBean.NewsItemBean newsItem;
    /**
     * 该模块的其他资讯信息
     */
    private List<RspDetailBeanNewsItem> relatedNews;

    private View gameDetailLayout;
    private View gameInterfixLayout;

    /**
     * 关联的游戏详情
     */
    private HomeAppDownBean gameBean;
    private List<String> extraTags;
    private boolean loaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_activity_layout);
        context = this;
        // The id comes from NewsCenterActivity's item click and is appended to the request URL in
        // loadDetail; it is null when the extra is absent.
        resId = getIntent().getStringExtra("resid");
        setTranslucentStatus();
        initViews();
        // This must run before onResume, because registerDownloadReceiver registers the receiver
        // object created here.
        initDownload();
        //注册友盟推送
        PushAgent.getInstance(this).onAppStart();

    }



    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initViews() {
        loadingView = findViewById(R.id.loading_view);
        backButton = findViewById(R.id.content_back_imageView1);
        titleText = findViewById(R.id.textView1);
        contentWebView = findViewById(R.id.webview_content);
        gameDetailLayout = findViewById(R.id.game_detail_item_layout);
        gameInterfixLayout = findViewById(R.id.game_interfix_item_layout);
        shareLayout = findViewById(R.id.content_share_details);
        gameIcon = findViewById(R.id.download_vtc_networkimageview);
        downloadButton = findViewById(R.id.download_btn);
        verticalProgressBar = findViewById(R.id.download_vertical_progressbar);
        verticalNameText = findViewById(R.id.download_vertical_name);
        verticalDownloadNameText = findViewById(R.id.download_vertical_download_name);
        ratingBar = findViewById(R.id.download_vertical_ratingbar);
        speedText = findViewById(R.id.download_vertical_speed);
        percentText = findViewById(R.id.download_vertical_percent);
        briefText = findViewById(R.id.download_vertical_brief);
        normalDescribeView = findViewById(R.id.download_vertical_describe_normal_view);
        downloadDescribeView = findViewById(R.id.download_vertical_describe_download_view);

        // JavaScript, DOM storage and the database are enabled for the article page; a wide
        // viewport combined with overview mode scales the page to the screen width.
        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        WebSettings ws = contentWebView.getSettings();
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The later setLayoutAlgorithm call replaces the earlier one, so NARROW_COLUMNS is the
        // algorithm in effect.
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        // Links clicked in the article stay inside this WebView; see ContentWebViewClient.
        contentWebView.setWebViewClient(new ContentWebViewClient());

        // This helper wraps loading_view, not the WebView, so the spinner and error states are
        // shown in that separate view.
        loadingHelper = new LoadingViewHelper(loadingView);
        bindListeners();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        // The detail request starts here, once every view, the WebView settings and the loading
        // helper exist, so the callback can fill them; it runs once per onCreate.
        loadDetail();

    }


    /**
     * All three share outcomes are only logged; nothing on screen changes.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
            log("分享成功");
        }

        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA share_media, Throwable throwable) {
            log("分享失败");

        }

        @Override
        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
            log("分享取消");

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share SDK finish flows that return from another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_back_imageView1:
                finish();
                break;
            case R.id.content_share_details:
                // 详情尚未加载时无可分享内容
                if (newsItem == null) {
                    break;
                }
                // The shared image is always the bundled welcome_bg drawable; the title and target
                // URL come from the loaded article.
                UMImage image = new UMImage(NewsDetailActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.welcome_bg));
                new ShareAction((Activity) context)
                        .setDisplayList(AppConfig.shareChannels)
                        .withText("乐享平台，想玩就玩~")
                        .withTitle(newsItem.getTitle())
                        .withTargetUrl(newsItem.getPageview())
                        .withMedia(image)
                        .setListenerList(shareListener)
                        .open();
                break;


        }
    }


    private DownloadProgressReceiver downloadReceiver;

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause keeps the two calls paired.
        // Broadcasts sent while the screen is paused are missed, so the progress views catch up
        // only on the next broadcast.
        registerDownloadReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(downloadReceiver);
    }


    private void initDownload() {
        downloadManager = DownloadManager.getInstance(context);
        downloadReceiver = new DownloadProgressReceiver();
    }

    private void registerDownloadReceiver() {
        /**
         * 注册下载广播
         */
        IntentFilter filter = new IntentFilter();
        // Only progress and cancel broadcasts are received; DownloadProgressReceiver handles
        // exactly these two actions.
        filter.addAction(DownloadManager.ACTION_DOWNLOADING);
        filter.addAction(DownloadManager.ACTION_CANCEL);
        registerReceiver(downloadReceiver, filter);
    }


    /**
     * These sampling fields are static, so all instances share them and they persist after the
     * activity is destroyed.
     */
    private static long lastSampleTime = 0L;
    private static int lastSampleBytes = 0;
    private static float speedThreshold = 0.01f;

    /**
     * Returns bytes per second from the change since the previous sample. Example: 2048 more bytes
     * after 500 ms gives 2048*1000/500 = 4096. The product deltaBytes*1000 is computed in int
     * before the cast. Speeds at or below speedThreshold are reported as 0. Both branches store
     * the current sample, so the next call measures from now.
     */
    private float computeDownloadSpeed(int currentSampleBytes) {
        long currentSampleTime = System.currentTimeMillis();
        int deltaBytes = currentSampleBytes - lastSampleBytes;
        long deltaTime = currentSampleTime - lastSampleTime;
        float result = Math.abs((float) (deltaBytes * 1000) / deltaTime);
        log("speed ===================" + result);
        if (result > speedThreshold) {
            lastSampleTime = currentSampleTime;
            lastSampleBytes = currentSampleBytes;
        } else {
            lastSampleTime = currentSampleTime;
            lastSampleBytes = currentSampleBytes;
            result = 0f;
        }
        return result;
    }


    /**
     * One Message is reused for each load; its what field is set right before posting and read
     * when the runnable runs.
     */
    private Message message = new Message();
    /**
     * Created on the main thread, this Handler runs the posted result runnables there.
     */
    private Handler handler = new Handler();

    /**
     * 从网络加载资讯详情
     */
    private void loadDetail() {
        loadingHelper.showSpinnerRes(R.string.loading);
        log("reqData");
        // The id is concatenated as text, so a missing extra becomes "null" in the query.
        ServerDataManager.getInstance().getData("http://api.example/index.php/app/home/page/?id=" + resId, null, new Callbacks.StringCallback() {
            @Override
            public void onResponse(String response) {
                log("reqData:response=" + response);
                // A null response passes the first test, since "".equals(null) is false, then
                // fails the null test and reaches the failure branch.
                if (!"".equals(response) && response != null) {
                    RspNewsDetailBean data = JsonParser.fromJson(response, RspNewsDetailBean.class);
                    // A positive check result means success. The game and the article are each
                    // rendered only when present, and code 1 is posted even if both are null.
                    if (RspGameDetailBean.check(data) > 0) {
                        newsItem = data.getData().getData();
                        relatedNews = data.getData().getRnews();
                        gameBean = data.getData().getGame();
                        if (gameBean != null) {
                            bindGame(gameBean);
                        }
                        if (newsItem != null) {
                            bindNewsItem(newsItem);
                        }
                        message.what = 1;
                        handler.post(new NewsDetailResultRunnable(message));
                    } else {
                        message.what = 2;
                        handler.post(new NewsDetailResultRunnable(message));
                    }
                } else {
                    log("数据加载失败");
                    message.what = 2;
                    handler.post(new NewsDetailResultRunnable(message));
                }


            }
        });
    }

    /**
     * Rendering uses the gameBean field, which onResponse assigns to the same object just before
     * calling this method.
     */
    private void bindGame(HomeAppDownBean gameBean) {
        renderGame(this.gameBean);
    }

    private void bindNewsItem(RspNewsDetailBean.GameDetailBean.NewsItemBean item) {
        // The page URL loaded here is also the target URL used for sharing.
        contentWebView.loadUrl(item.getPageview());

    }

    private void renderGame(final HomeAppDownBean data) {

        loadIcon(gameIcon, data);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDownloadClick(data);
            }
        });

        titleText.setText(data.getGame_name());

        // The tag ties the button to this game's URL; DownloadProgressReceiver compares each
        // broadcast's url extra against it.
        downloadButton.setTag(data.getDownload_url());
        verticalNameText.setText(data.getGame_name());
        verticalDownloadNameText.setText(data.getGame_name());
        // Example: stars "7" gives a rating of 3.5. Empty or null gives 0, and a non-numeric value
        // makes parseFloat throw NumberFormatException.
        ratingBar.setRating(TextUtils.isEmpty(data.getStars()) ? 0 : Float.parseFloat(data.getStars()) / 2);
        briefText.setText(data.getAz_size());

        updateDownloadState(data);

    }


    /**
     * 根据下载状态，更新界面
     */
    private void updateDownloadState(HomeAppDownBean data) {
        // Resets to the idle layout: the progress details are hidden and the normal description is
        // shown. A maximum of 100 matches the percent values the receiver sets.
        downloadButton.setTag(data.getDownload_url());

        downloadDescribeView.setVisibility(View.GONE);
        normalDescribeView.setVisibility(View.VISIBLE);
        verticalProgressBar.setMax(100);

        // An installed package gets DONE with the done text; otherwise READY. handleDownloadClick
        // later uses this status to choose its action.
        if (AppUtils.isPackageInstalled(context, data.getPackage_name())) {
            downloadButton.setStatus(BaseProgressBar.ProgressStatus.DONE);
            downloadButton.setText(R.string.download_done);
        } else {
            downloadButton.setStatus(BaseProgressBar.ProgressStatus.READY);
        }
    }

    private void loadIcon(ImageView vtcSharpImageView, final HomeAppDownBean data) {
        vtcSharpImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.display(context, vtcSharpImageView, data.getPic());

    }


    private void handleDownloadClick(HomeAppDownBean data) {

        // A click starts or cancels nothing unless both the package id and the download URL are
        // present.
        String packageId = data.getPackage_id();
        String downloadUrl = data.getDownload_url();
        log("下载地址：" + downloadUrl);
        if (packageId != null && downloadUrl != null) {

            // READY and DONE both start a download through downloadManager. CANCEL, which the
            // receiver sets while progress arrives, cancels by URL. Any other status is ignored.
            switch (downloadButton.getStatus()) {
                case READY:
                    downloadManager.download(downloadUrl, data.getGame_name(), data.getDescription(), data.getPackage_name());
                    break;
                case DONE:
                    downloadManager.download(downloadUrl, data.getGame_name(), data.getDescription(), data.getPackage_name());
                    break;
                case CANCEL:
                    downloadManager.cancel(downloadUrl);
                    break;
            }


        }

    }


    class NewsDetailResultRunnable implements Runnable {

        private Message message;

        public NewsDetailResultRunnable(Message message) {
            this.message = message;
        }

        @Override
        public void run() {
            // Code 1 restores the content view. Code 2 shows an error whose click calls loadDetail
            // again; any other code changes nothing.
            switch (message.what) {
                case 1:
                    loadingHelper.restoreContent();
                    break;
                case 2:
                    loadingHelper.showErrorRes(R.string.load_error_retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadDetail();
                        }
                    });
                    break;
            }
        }
    }


    protected Map<String, Float> speedCache;
    private DownloadManager downloadManager;

    private class DownloadProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            final String url = intent.getStringExtra("url");
            // Broadcasts with no url are ignored, and so is every broadcast before renderGame has
            // tagged the button.
            if (url == null) {
                return;
            }
            String btnTag = (String)downloadButton.getTag();
            if (btnTag == null) {
                return;
            }
            if (btnTag.equals(url)) {
                //只更新同一个url的进度条
                if (action.equals(DownloadManager.ACTION_DOWNLOADING)) {
                    // -1 stands for a missing extra; a length of -1 keeps the percent at 0 and
                    // prevents the completion branch from running.
                    final int count = intent.getIntExtra("count", -1);
                    final int length = intent.getIntExtra("length",-1 );
                    log("进度count" + count);
                    log("进度length" + length);
                    downloadDescribeView.setVisibility(View.VISIBLE);
                    normalDescribeView.setVisibility(View.GONE);
                    log("下载接收=======1");
                    int percent = 0;
                    if (length != -1) {
                        // Example: count 512 and length 2048 give 25. Float arithmetic keeps
                        // count*100 from overflowing int.
                        percent = (int)(count * 100.0f / length);
                    }
                    String progress = Formatter.formatFileSize(NewsDetailActivity.this.context, count) + "/" + Formatter.formatFileSize(NewsDetailActivity.this.context, length);
                    speedText.setText(progress);
                    log("下载接收=======2");
                    percentText.setText(percent + "%");
                    verticalProgressBar.setProgress(percent);

                    // While progress arrives the button is in CANCEL status, so a click cancels
                    // the download.
                    downloadButton.setStatus(BaseProgressBar.ProgressStatus.CANCEL);
                    downloadButton.setText(R.string.delete_cancel);

                    // When the count reaches a known length, the button goes back to READY with
                    // the install text, so a further click starts the download again through the
                    // READY branch.
                    if (count == length && length != -1) {
                        downloadButton.setStatus(BaseProgressBar.ProgressStatus.READY);
                        downloadDescribeView.setVisibility(View.GONE);
                        normalDescribeView.setVisibility(View.VISIBLE);
                        downloadButton.setText(R.string.download_install);
                    }

                } else if (action.equals(DownloadManager.ACTION_CANCEL)) {
                    // A cancel broadcast for this URL restores the same idle state as a finished
                    // download.
                    downloadButton.setStatus(BaseProgressBar.ProgressStatus.READY);
                    downloadDescribeView.setVisibility(View.GONE);
                    normalDescribeView.setVisibility(View.VISIBLE);
                    downloadButton.setText(R.string.download_install);
                }
            } else {
                return;
            }

        }


    }


    private class ContentWebViewClient extends WebViewClient {
        // 在WebView中而不是默认浏览器中显示页面
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The URL is loaded into the same view, and returning true tells WebView that the
            // navigation has been handled.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }
    }

    /**
     * Output is written only when the application's DEBUG flag is set, and each message is
     * prefixed with a row of equals signs.
     */
    private void log(String msg) {
        if (VelveRixApplication.DEBUG) {
            Log.i(logTag, "=============" + msg);
        }

    }


}
