/*
 * Shows one game's detail screen: it reads the "resid" extra, fetches that game's JSON page from
 * the server, and fills the header, screenshot pager, expandable description, download panel and
 * the related news, gift and game lists. onCreate sets up the views, and setListeners ends by
 * calling loadData, whose callback binds the parsed beans and then posts a ResultRunnable that
 * either reveals the content or shows a retry error. Download progress arrives by broadcast
 * through a receiver registered in onResume and unregistered in onPause. The receiver matches each
 * intent's url against the download button's tag and moves the button between ready, cancel and
 * done states.
 */
package app.vsg3.com.hsgame.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.vsg3.com.hsgame.VelveRixApplication;
import app.vsg3.com.hsgame.R;
import app.vsg3.com.hsgame.config.AppConfig;
import app.vsg3.com.velverix.adapter.GameDetailViewPagerAdapter;
import app.vsg3.com.velverix.adapter.HotGiftAdapter;
import app.vsg3.com.velverix.adapter.HorizontalDownloadAdapter;
import app.vsg3.com.velverix.adapter.NewsAdapter;
import app.vsg3.com.velverix.bean.RspDetailBeanNewsItem;
import app.vsg3.com.velverix.bean.RspGameDetailBean;
import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;
import app.vsg3.com.velverix.homeModule.beans.HomeHotGiftBean;
import app.vsg3.com.velverix.homeModule.myView.ListViewForScrollView;
import app.vsg3.com.velverix.homeModule.myView.customprogressbar.BaseProgressBar;
import app.vsg3.com.velverix.util.AppUtils;
import app.vsg3.com.velverix.util.ImageLoader;
import app.vsg3.com.velverix.util.JsonParser;
import app.velverix.json.widget.LoadingViewHelper;
import app.velverix.callback.Callbacks;
import app.com.hsgame.network.ServerDataManager;
import app.com.hsgame.download.FileService;
import app.vsg3.com.hsgame.network.DownloadManager;

import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;
import java.util.Map;

public class GameDetailActivity extends Activity implements
		View.OnClickListener {
	private static final String TAG = GameDetailActivity.class.getSimpleName();
	private static final String BASE_PATH = "/S";
	// 上一次取样的时间与字节数
	private static long lastSampleTime = 0;
	private static int lastSampleBytes = 0;
	/**
	 * Threshold in bytes per second; computeSpeed reports 0 for any measured speed at or below it.
	 * Like the two sample fields above, it is static, so it is shared by every instance of this
	 * screen.
	 */
	private static float minSpeed = 0.01f;
	/**
	 * A single Message is reused for every load result; loadData overwrites its what field (1 for
	 * success, 2 for failure) before each post.
	 */
	private Message message = new Message();
	/**
	 * There is no handleMessage override; the handler only runs posted ResultRunnables on the
	 * thread that built the activity, so loading-view changes leave the network callback's thread.
	 */
	private Handler handler = new Handler() {
	};

	private ImageView backImageView;
	private TextView titleText;
	private RadioGroup tabGroup;
	private RadioButton upRadio;
	private RadioButton downRadio;
	private View gameDetailItemLayout;
	private View interfixItemLayout;
	private ImageView coverImageView;
	private BaseProgressBar downloadButton;
	private TextView verticalNameText;
	private TextView verticalDownloadNameText;
	private RatingBar ratingBar;
	private BaseProgressBar verticalProgressBar;
	private TextView speedText;
	private TextView percentText;
	private TextView briefText;
	private View describeNormalView;
	private View describeDownloadView;
	private ViewPager viewPager;
	private TextView titleDescText;
	private TextView appDescribeText;
	private ImageView describeMoreButton;
	private ListViewForScrollView giftListView;
	private ListViewForScrollView newsListView;
	private GridView downGridView;
	private GameDetailViewPagerAdapter pagerAdapter;
	private HotGiftAdapter giftAdapter;
	private NewsAdapter newsAdapter;
	private HorizontalDownloadAdapter downAdapter;

	private String resId;
	/**
	 * True while the description shows all of its lines; flipped by the more button set up in
	 * setDescription.
	 */
	private boolean descExpanded = false;
	private Context context;
	/**
	 * Stays null until a successful load; the share click checks it before building share content.
	 */
	private RspGameDetailBean.GameDetailBean.DetailOneItemBean gameDetail;

	private List<RspDetailBeanNewsItem> newsItems;
	private List<HomeAppDownBean> appDownItems;
	private List<HomeHotGiftBean> giftItems;
	private List<String> picUrls;
	private RelativeLayout shareLayout;
	
	private DownloadManager downloadManager;
	private DownloadReceiver downloadReceiver;
	private View loadingView;

	private LoadingViewHelper loadingController;
	private ListView listView;
	private RelativeLayout linearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_detail_activity_layout);
		// Kept so the anonymous listeners, adapters and the share action can reach the activity.
		context = this;
		resId = getIntent().getStringExtra("resid");
		setTranslucentStatus();
		// initViews ends in setListeners, which sends the first request, so the page starts
		// loading before the download manager exists; that manager is only touched on a download
		// click.
		initViews();
		// Must run in onCreate because onResume, which always follows, registers downloadReceiver
		// and needs it non-null.
		initDownloadManager();
		PushAgent.getInstance(this).onAppStart();
	}

	private void setTranslucentStatus() {
		// The translucent status bar flag exists only from KitKat (API 19), so older devices keep
		// the normal status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	private void initViews() {
		loadingView = findViewById(R.id.loading_view);
		backImageView = findViewById(R.id.content_back_imageView1);
		titleText = findViewById(R.id.textView1);
		tabGroup = findViewById(R.id.radioGroup1);
		upRadio = findViewById(R.id.up_go_radio0);
		downRadio = findViewById(R.id.down_go_radio1);
		gameDetailItemLayout = findViewById(R.id.game_detail_item_layout);
		interfixItemLayout = findViewById(R.id.game_interfix_item_layout);
		shareLayout = findViewById(R.id.content_share_details);
		coverImageView = findViewById(R.id.download_vtc_networkimageview);
		downloadButton = findViewById(R.id.download_btn);
		verticalProgressBar = findViewById(R.id.download_vertical_progressbar);
		verticalNameText = findViewById(R.id.download_vertical_name);
		verticalDownloadNameText = findViewById(R.id.download_vertical_download_name);
		ratingBar = findViewById(R.id.download_vertical_ratingbar);
		speedText = findViewById(R.id.download_vertical_speed);
		percentText = findViewById(R.id.download_vertical_percent);
		briefText = findViewById(R.id.download_vertical_brief);
		describeNormalView = findViewById(R.id.download_vertical_describe_normal_view);
		describeDownloadView = findViewById(R.id.download_vertical_describe_download_view);
		viewPager = findViewById(R.id.view_pager);
		// Keeps two screenshot pages on each side of the current one alive, so swiping nearby
		// pages does not reload their images.
		viewPager.setOffscreenPageLimit(2);


		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // Full screen width and one third of the screen height; the product is taken before the
	    // integer division, so a 1920-pixel-high screen gives 1920*1/3 = 640.
	    viewPager.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels,dm.heightPixels*1/3));
		appDescribeText = findViewById(R.id.app_detail_describe);
		describeMoreButton = findViewById(R.id.app_detail_describe_btn);

		giftListView = findViewById(R.id.gift_listview);
		newsListView = findViewById(R.id.news_listview);
		downGridView = findViewById(R.id.gridview_down_item);
		titleDescText = findViewById(R.id.title_desc);
		linearLayout = findViewById(R.id.linear_layout);
		loadingController = new LoadingViewHelper(loadingView);
		downloadProgress = FileService.getInstance().getDownloadProgressMap();
		// Called last because setListeners triggers loadData, which needs loadingController built
		// just above.
		setListeners();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands activity results to the share library so share flows that return through another
		// activity can finish and reach shareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private void setListeners() {
		backImageView.setOnClickListener(this);

		// Before data loads, a tap here reaches the activity's onClick, which ignores it;
		// setDescription later replaces this listener with the expand/collapse toggle.
		describeMoreButton.setOnClickListener(this);
		shareLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 详情尚未加载时无可分享内容
				if (gameDetail == null) {
					return;
				}
				// The share image comes from getDownload_ewm(), and the text joins the game name,
				// a colon, the description and the share_content string.
				UMImage media = new UMImage(GameDetailActivity.this,
						gameDetail.getDownload_ewm());
				new ShareAction((Activity) context)
						.setDisplayList(AppConfig.shareChannels)
						.withText(gameDetail.getGame_name() + ":" + gameDetail.getDescription() + context.getString(R.string.share_content))
						.withTitle(gameDetail.getGame_name())
						.withTargetUrl("http://www.game-portal.example/")
						.withMedia(media)
						.setListenerList(shareListener).open();
			}
		});
		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The news adapter holds RspDetailBeanNewsItem objects, so the item can be cast to
				// read its id, which is passed to NewsDetailActivity under the same "resid" key
				// this screen reads.
				String newsId = ((RspDetailBeanNewsItem) parent
						.getItemAtPosition(position)).getId();
				startActivity(new Intent(context, NewsDetailActivity.class)
						.putExtra("resid", newsId));
			}
		});

		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked tab gets a dark background with white text, and the other tab gets a
				// light background with dark text.
				switch (checkedId) {
					case R.id.up_go_radio0:
						upRadio.setTextColor(getResources().getColor(
								R.color.white));
						downRadio.setTextColor(getResources().getColor(
								R.color.color_333333));
						upRadio.setBackgroundResource(R.color.color_333333);
						downRadio.setBackgroundResource(R.color.color_eeeeee);
						upRadio.setSelected(true);
						gameDetailItemLayout.setVisibility(View.VISIBLE);
						// INVISIBLE keeps the related section's space in the layout, while the
						// other tab uses GONE, which removes the detail section's space entirely.
						interfixItemLayout.setVisibility(View.INVISIBLE);
						break;

					case R.id.down_go_radio1:
						upRadio.setTextColor(getResources().getColor(
								R.color.color_333333));
						downRadio.setTextColor(getResources().getColor(
								R.color.white));
						upRadio.setBackgroundResource(R.color.color_eeeeee);
						downRadio.setBackgroundResource(R.color.color_333333);
						downRadio.setSelected(true);
						interfixItemLayout.setVisibility(View.VISIBLE);
						gameDetailItemLayout.setVisibility(View.GONE);
						break;

					default:
						break;
				}
			}
		});
		// setSelected only sets the view state and does not check the button, so the change
		// listener above is not fired here.
		upRadio.setSelected(true);

		loadData();
	}

	/**
	 * Also used as the retry action of the error view, so each retry shows the spinner again and
	 * repeats the same request.
	 */
	private void loadData() {
		loadingController.showSpinnerRes(R.string.loading);
		log("reqData");
		ServerDataManager.getInstance().getData("http://www.game-portal.example/index.php/app/game/page/?id=" + resId, null, new Callbacks.StringCallback() {
			@Override
			public void onResponse(String responseObj) {
				log("reqData:response=" + responseObj);
				// A null response makes the second check fail, so both empty and null bodies take
				// the failure branch below.
				if (!"".equals(responseObj) && responseObj != null) {
					RspGameDetailBean response = JsonParser.fromJson(
							responseObj, RspGameDetailBean.class);
					// Only a positive result from check counts as a valid payload; anything else
					// shows the retry error.
					if ((RspGameDetailBean.check(response) > 0)) {
						gameDetail = response.getData().getData();
						newsItems = response.getData().getArc_list();
						appDownItems = response.getData().getRgame();
						giftItems = response.getData().getRcard();
						// Each part is bound only when present, so a payload without news, related
						// games or gifts leaves those views untouched.
						if (gameDetail != null)
							bindGameDetail(gameDetail);
						if (newsItems != null)
							setNewsAdapter(newsItems);
						if (appDownItems != null)
							setDownAdapter(appDownItems);
						if (giftItems != null)
							setGiftAdapter(giftItems);

						message.what = 1;
						// ResultRunnable keeps a reference to the shared message, so it reads what
						// at the moment it runs, not at the moment it was posted.
						handler.post(new ResultRunnable(message));
					} else {
						message.what = 2;
						handler.post(new ResultRunnable(message));
					}
				} else {
					log("数据加载失败");
					message.what = 2;
					handler.post(new ResultRunnable(message));
				}
			}
		});
	}

	/**
	 * Apart from the title, it reads the gameDetail field instead of the detail parameter;
	 * loadData passes that same object, so both refer to the same bean.
	 */
	private void bindGameDetail(final RspGameDetailBean.GameDetailBean.DetailOneItemBean detail) {
		titleText.setText(detail.getGame_name());
		picUrls = gameDetail.getLitpic();
		if (picUrls != null && picUrls.size() > 0) {
			// The first load creates the pager adapter; a later load, such as a retry, reuses it
			// and only asks it to refresh.
			if (pagerAdapter == null) {
				pagerAdapter = new GameDetailViewPagerAdapter(context, picUrls);
				viewPager.setAdapter(pagerAdapter);
			} else {
				pagerAdapter.notifyDataSetChanged();
			}
		}
		// A missing content field is shown as empty text rather than passed as null.
		setDescription(gameDetail.getContent() == null ? "" : gameDetail
				.getContent());
		bindDownload(gameDetail);
	}

	private void setDescription(String desc) {
		appDescribeText.setText(desc);
		// Replaces the listener set in setListeners, so the more button only toggles once a
		// description exists.
		describeMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (descExpanded) {
					descExpanded = false;
					// Collapsing fixes the view at 2 lines; expanding lifts the cap to
					// Integer.MAX_VALUE lines so the full text shows.
					appDescribeText.setLines(2);
					describeMoreButton.setImageResource(R.drawable.more_down);
				} else {
					descExpanded = true;
					appDescribeText.setMaxLines(Integer.MAX_VALUE);
					describeMoreButton.setImageResource(R.drawable.more_up);
				}
			}
		});
	}

	/**
	 * Same create-once-then-notify pattern as the pager: the first call builds and attaches the
	 * adapter, and later calls only refresh it.
	 */
	private void setGiftAdapter(List<HomeHotGiftBean> items) {
		if (giftAdapter == null) {
			giftAdapter = new HotGiftAdapter(context, items);
			giftListView.setAdapter(giftAdapter);
		} else {
			giftAdapter.notifyDataSetChanged();
		}

	}

	private void setNewsAdapter(List<RspDetailBeanNewsItem> items) {
		if (newsAdapter == null) {
			newsAdapter = new NewsAdapter(context, items);
			newsListView.setAdapter(newsAdapter);
		} else {
			newsAdapter.notifyDataSetChanged();
		}

	}

	private void setDownAdapter(List<HomeAppDownBean> items) {
		if (downAdapter == null) {
			downAdapter = new HorizontalDownloadAdapter(context, items);
			downGridView.setAdapter(downAdapter);
		} else {
			downAdapter.notifyDataSetChanged();
		}
		// The related-games section header repeats the current game's name, read from gameDetail.
		titleDescText.setText(gameDetail.getGame_name());
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerDownloadReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so progress broadcasts only reach this screen
		// while it is in the foreground.
		unregisterReceiver(downloadReceiver);
	}

	private void initDownloadManager() {
		downloadManager = DownloadManager.getInstance(context);
		downloadReceiver = new DownloadReceiver();
	}

	private void registerDownloadReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadManager.ACTION_DOWNLOADING);
		filter.addAction(DownloadManager.ACTION_CANCEL);
		this.registerReceiver(downloadReceiver, filter);
	}

	/**
	 * Returns bytes per second since the previous sample. Example: last sample 100000 bytes, now
	 * 150000 bytes, 500 ms later gives 50000*1000/500 = 100000. Math.abs keeps the result positive
	 * when the byte count drops, as when a new download starts from zero.
	 */
	private float computeSpeed(int downloadedBytes) {

		long sampleTime = System.currentTimeMillis();

		// 取样值
		int uiSampleValue = downloadedBytes - lastSampleBytes;
		float speed = Math.abs((float) (uiSampleValue * 1000)
				/ (sampleTime - lastSampleTime));
		log("speed ===================" + speed);
		// Both branches move the sample point to now, so the next call measures only the interval
		// after this one; the else branch also reports a slow interval as 0.
		if (speed > minSpeed) {
			// 保存取样分界点的数据
			lastSampleTime = sampleTime;
			lastSampleBytes = downloadedBytes;
		} else {
			// 保存取样分界点的数据
			lastSampleTime = sampleTime;
			lastSampleBytes = downloadedBytes;
			speed = 0.0f;
		}
		return speed;
	}

	private void bindDownload(
			final RspGameDetailBean.GameDetailBean.DetailOneItemBean bean) {
		loadCover(coverImageView, bean);
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDownloadClick(bean);
			}
		});
		// The download url is stored as the tag so DownloadReceiver can tell whether a broadcast
		// belongs to this game.
		downloadButton.setTag(bean.getDownload_url());

		verticalNameText.setText(bean.getGame_name());
		verticalDownloadNameText.setText(bean.getGame_name());
		// Stars are on a 10-point scale and are halved for the rating bar, so "8" shows 4.0 and an
		// empty value shows 0. A non-empty value must parse as a float.
		ratingBar.setRating(TextUtils.isEmpty(bean.getStars()) ? 0 : Float.parseFloat(bean.getStars()) / 2);
		briefText.setText(bean.getAz_size());
		updateDownloadState(bean);
	}

	protected Map<String, Float> downloadProgress;

	/**
	 * Resets the panel to the normal view with a 0–100 progress bar, so the broadcast percentage
	 * can be set directly. The button shows DONE when the package is already installed and READY
	 * otherwise.
	 */
	private void updateDownloadState(
			RspGameDetailBean.GameDetailBean.DetailOneItemBean bean) {
		downloadButton.setTag(bean.getDownload_url());
		describeDownloadView.setVisibility(View.GONE);
		describeNormalView.setVisibility(View.VISIBLE);
		verticalProgressBar.setMax(100);
		if (AppUtils.isPackageInstalled(context, bean.getPackage_name())) {
			downloadButton.setStatus(BaseProgressBar.ProgressStatus.DONE);

		} else {
			log("DEV===============不可以打开");
			downloadButton.setStatus(BaseProgressBar.ProgressStatus.READY);
		}

	}

	private void loadCover(ImageView view,
			RspGameDetailBean.GameDetailBean.DetailOneItemBean bean) {
		ImageLoader.display(context, view, bean.getPic());
	}

	/**
	 * Acts only when both package id and download url are present. The button status chooses the
	 * action: READY and DONE start a download, CANCEL cancels the running one, and any other
	 * status does nothing.
	 */
	private void onDownloadClick(
			RspGameDetailBean.GameDetailBean.DetailOneItemBean bean) {
		String downloadId = bean.getPackage_id();
		String downloadUrl = bean.getDownload_url();
		log("下载地址：" + downloadUrl);
		if (downloadId != null && downloadUrl != null) {
			switch (downloadButton.getStatus()) {
			case READY:
				downloadManager.download(downloadUrl, bean.getGame_name(),
						bean.getDescription(), bean.getPackage_name());
				break;
			// The receiver puts the button into CANCEL while progress broadcasts arrive, so a
			// press during a download cancels it.
			case CANCEL:
				downloadManager.cancel(downloadUrl);
				break;
			case DONE:
				downloadManager.download(downloadUrl,
						bean.getGame_name(), bean.getDescription(),
						bean.getPackage_name());
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back image is handled here; any other view routed to this listener falls
		// through to default and is ignored.
		switch (v.getId()) {
		case R.id.content_back_imageView1:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Every broadcast is first forwarded to the related-games adapter so its rows can update for
	 * any url. The rest only updates the main panel when the url matches the button's tag.
	 */
	private class DownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (downAdapter != null) {

				downAdapter.onReceive(context, intent);
			}

			String action = intent.getAction();
			String url = intent
					.getStringExtra("url");
			if (url != null) {
				String tagUrl = (String)downloadButton.getTag();
				if(tagUrl != null&&tagUrl.equals(url)){
					
					if (action.equals(DownloadManager.ACTION_DOWNLOADING)) {
						int count = intent
								.getIntExtra("count",-1);
						int length = intent
								.getIntExtra("length",-1);
						
						log("进度count"+count);
						log("进度length"+length);
						describeDownloadView.setVisibility(View.VISIBLE);
						describeNormalView.setVisibility(View.GONE);
						log("下载接收=======1");
						// A length of -1 means no length came with the broadcast, and the
						// percentage is shown as 0; for example, count 2621440 of length 10485760
						// gives 25.
						int percentInt = length != -1 ? (int) (100f * count / length) : 0;
						// Despite the field name, this shows the downloaded and total sizes, such
						// as "2.50 MB/10.00 MB", not a speed.
						String progressText = Formatter.formatFileSize(
								GameDetailActivity.this, count)
								+ "/"
								+ Formatter.formatFileSize(GameDetailActivity.this.context, length);
						speedText.setText(progressText);
						log("下载接收=======2");
						percentText.setText(percentInt + "%");
						verticalProgressBar.setProgress(percentInt);
						// While a download runs, the button is in CANCEL state so the next press
						// cancels it.
						downloadButton.setStatus(BaseProgressBar.ProgressStatus.CANCEL);
						downloadButton.setText(R.string.delete_cancel);
						// When the byte count reaches a known length, the download is finished:
						// the button returns to READY with the install label and the normal
						// description view comes back.
						if(count == length&&length != -1){
			            	downloadButton.setStatus(BaseProgressBar.ProgressStatus.READY);
							describeDownloadView.setVisibility(View.GONE);
							describeNormalView.setVisibility(View.VISIBLE);
			            	downloadButton.setText(R.string.download_install);
			            }
						
					} else if (action.equals(DownloadManager.ACTION_CANCEL)) {
						// A cancel broadcast resets the button and panel the same way a finished
						// download does.
						downloadButton.setStatus(BaseProgressBar.ProgressStatus.READY);
						describeDownloadView.setVisibility(View.GONE);
						describeNormalView.setVisibility(View.VISIBLE);
						downloadButton.setText(R.string.download_install);
					}
				}
			}
		}
	}

	/**
	 * Share results are only logged; success, error and cancel leave the screen unchanged.
	 */
	UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {

			log("分享成功");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			log("分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			log("分享取消");

		}
	};

	/**
	 * Applies a load result on the handler's thread: what 1 reveals the loaded content, what 2
	 * shows an error whose button calls loadData again, and any other value does nothing.
	 */
	class ResultRunnable implements Runnable {
		private Message message;

		public ResultRunnable(Message message) {
			this.message = message;
		}

		@Override
		public void run() {
			switch (message.what) {
			case 1:
				loadingController.restoreContent();
				break;
			case 2:
				loadingController.showErrorRes(R.string.load_error_retry,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								loadData();
							}
						});
				break;
			}
		}

	}

	private void log(String msg) {
		// Messages are written to logcat only when the application's DEBUG flag is set.
		if (VelveRixApplication.DEBUG) {
			Log.i(TAG, msg);
		}
	}

}
