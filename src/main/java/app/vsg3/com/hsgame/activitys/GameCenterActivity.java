/*
 * Shows the game-center list: onCreate sets up the views, requests the game list from the server
 * and creates the download receiver. The response is parsed into HomeAppDownBean items backing a
 * DownloadListAdapter, and the outcome is posted as a ResultRunnable to the handler, which either
 * reveals the list or shows a retry error. While resumed, the receiver passes download progress
 * and cancel broadcasts to the adapter; onResume registers it and onPause unregisters it, so those
 * two calls must stay paired.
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
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.vsg3.com.hsgame.VelveRixApplication;
import app.vsg3.com.hsgame.R;
import app.vsg3.com.velverix.adapter.DownloadListAdapter;
import app.vsg3.com.velverix.bean.RspGameCenTabBean;
import app.velverix.callback.Callbacks;
import app.vsg3.com.hsgame.config.AppConfig;
import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;
import app.com.hsgame.network.ServerDataManager;
import app.vsg3.com.hsgame.network.DownloadManager;
import app.vsg3.com.velverix.util.JsonParser;
import app.velverix.json.widget.LoadingViewHelper;

import java.util.List;

/**
 * 游戏中心列表的展示
 */
public class GameCenterActivity extends Activity implements View.OnClickListener{

	private static final String TAG = "GameCenterActivity";
	
	/** 返回Button */
	private ImageView backImage;
	/** 主体ListView */
	private ListView rankList;
	/** 根视图  */
	private RelativeLayout rootLayout;
	/** 网络请求时，显示交互界面用的 */
	private LoadingViewHelper loadingHelper;
	/** 消息体 */
	private Message message = new Message();
	/** handler */
	private Handler handler = new Handler() {
	};
	
	private DownloadListAdapter adapter;
	private List<HomeAppDownBean> games;
	
	private DownloadReceiver receiver;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_center_activity_layout);

		context = this;

		setTranslucentStatus();
		initViews();
		//数据请求部分
		loadData();
		// The receiver must exist before onResume runs, because onResume registers it.
		initReceiver();
	}

	/**
	 * 设置透明的状态栏，从4.4版本开始加入该api特性
	 */
	private void setTranslucentStatus() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			// Lets content draw under the status bar on API 19 and later; older versions keep the
			// default bar.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	
	/** 初始化控件 */
	private void initViews() {
		backImage = findViewById(R.id.content_back_imageView1);
		rankList = findViewById(R.id.game_rank_listview);
		rootLayout = findViewById(R.id.linear_layout);
		loadingHelper = new LoadingViewHelper(rankList);
		bindListeners();
	}
	
	/**
	 * 给相应的组件绑定监听器
	 */
	private void bindListeners() {
		backImage.setOnClickListener(this);
		rankList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				HomeAppDownBean game = (HomeAppDownBean)parent.getItemAtPosition(position);
				String resId = game.getId();
				// Opens the detail screen with the game's id under the "resid" extra.
				startActivity(new Intent(context, GameDetailActivity.class).putExtra("resid", resId));
			}
		});
	}

	/** 网络请求数据: 加载游戏中心的游戏信息列表 */
	private void loadData() {
		// The spinner covers the list until ResultRunnable restores the content or shows the
		// error.
		loadingHelper.showSpinnerRes(R.string.loading);
		logInfo("reqData");
		ServerDataManager.getInstance().getData(AppConfig.gameListUrl, null, new Callbacks.StringCallback() {
			
			@Override
			public void onResponse(String response) {
				logInfo("reqData:response=" + response);
				// An empty or null body takes the failure path, code 2.
				if ("".equals(response)||response == null)
				{
					logInfo("数据加载失败");
					message.what = 2;
					handler.post(new ResultRunnable(message));
				}
				else {
					RspGameCenTabBean object = JsonParser.fromJson(response, RspGameCenTabBean.class);
					// The parsed object is used only when check returns a positive value;
					// otherwise code 2 is posted.
					if (RspGameCenTabBean.check(object) > 0)
					{
						games = object.getData().getList();
						if (games != null && games.size() > 0) {
							/*初始化，并给listview设置适配器*/
							if (adapter == null)
							{
								// The adapter is created on the first successful load; later
								// successful loads call notifyDataSetChanged on it.
								adapter = new DownloadListAdapter(context ,games);
								rankList.setAdapter(adapter);
							}
							else {
								/*刷新adapter中的数据*/
								adapter.notifyDataSetChanged();
							}
							
							//有数据
							message.what = 1;
							// Code 1 is posted only when the list has at least one game.
							handler.post(new ResultRunnable(message));
						}else {
							//没数据
							message.what = 2;
							handler.post(new ResultRunnable(message));
						}
					}else {
						//没数据
						message.what = 2;
						handler.post(new ResultRunnable(message));
					}
				}
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Registering on resume means broadcasts reach the list only while the screen is in front;
		// the refresh redraws rows whose state may have changed while paused.
		registerDownloadReceiver();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// This call relies on onResume having registered the same receiver object.
		unregisterReceiver(receiver);
	}

	private void initReceiver() {
		receiver = new DownloadReceiver();
	}

	private void registerDownloadReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadManager.ACTION_DOWNLOADING);
		filter.addAction(DownloadManager.ACTION_CANCEL);
		registerReceiver(receiver, filter);
	}

	class ResultRunnable implements Runnable {
		private Message message;
		
		public ResultRunnable(Message message) {
			this.message = message;
		}

		@Override
		public void run() {
			// Code 1 restores the list; code 2 shows an error view whose click calls loadData
			// again, which brings the spinner back.
			switch (message.what) {
			case 1:
				loadingHelper.restoreContent();
				break;
			case 2:
				loadingHelper
						.showErrorRes(R.string.load_error_retry,
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										loadData();
									}
								});
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back image is handled here; it closes the screen.
		case R.id.content_back_imageView1:
			this.finish();
			break;
		}
	}
	
	private class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts arriving before the first successful load have no adapter to reach and
			// are dropped.
			if (adapter != null)
				adapter.onReceive(context, intent);
		}

	}

	private void logInfo(String msg) {
		// Info logs are written only when the application's DEBUG flag is set.
		if (VelveRixApplication.DEBUG) {
			Log.i(TAG, msg);
		}
	}
}
