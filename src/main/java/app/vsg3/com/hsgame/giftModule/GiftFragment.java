/*
 * Shows two gift lists, hot and new, under radio tabs, and opens a gift's detail screen when an
 * item is tapped. onActivityCreated finds the views, wires the listeners and starts one request;
 * while it runs, a LoadingViewHelper swaps a spinner into hotListView's slot. The response
 * callback fills both adapters directly and posts a ResultRunnable through the handler. That
 * runnable either restores the hot list or shows a retry view whose button repeats the request.
 * The item click listeners read the hotGifts and newGifts fields, so positions map onto the lists
 * the current adapters were built from.
 */
package app.vsg3.com.hsgame.giftModule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.velverix.callback.Callbacks;
import app.com.hsgame.network.ServerDataManager;
import app.vsg3.com.hsgame.R;
import app.vsg3.com.hsgame.activitys.GameCenterActivity;
import app.vsg3.com.hsgame.activitys.TabSearchActivity;
import app.vsg3.com.hsgame.giftModule.Activitys.GiftDetailsActivity;
import app.vsg3.com.hsgame.giftModule.adapter.GiftGameAdapter;
import app.vsg3.com.hsgame.giftModule.beans.GiftGameInfoBean;
import app.vsg3.com.hsgame.giftModule.beans.GiftRequestBean;
import app.vsg3.com.velverix.util.JsonParser;
import app.velverix.json.widget.LoadingViewHelper;

import java.util.List;

public class GiftFragment extends Fragment implements View.OnClickListener {
		private static final String TAG = GiftFragment.class.getSimpleName();
		private View rootView;
		private Context context;
		//标题栏
		private TextView titleView;
		private ImageView centerTabIcon;
		private ImageView searchTabIcon;
		
		private RadioGroup tabRadioGroup;
		private RadioButton hotRadio;
		private RadioButton newRadio;
		
		//热门礼包列表
		private ListView hotListView =null;
		private GiftGameAdapter hotAdapter = null;
		private List<GiftGameInfoBean> hotGifts = null;
		//最新礼包列表
		private ListView newListView=null;
		private GiftGameAdapter newAdapter = null;
		private List<GiftGameInfoBean> newGifts = null;
		
	
		/**
		 * One Message object is shared by every request. Each post wraps it in a new
		 * ResultRunnable that reads its what value only when it runs, so the last value written
		 * before then wins.
		 */
		private Message message = new Message();
		private LoadingViewHelper loadingHelper;
		/**
		 * Created without a looper argument, so posted runnables run on the looper of the thread
		 * that constructed the fragment.
		 */
		private Handler handler = new Handler() {
		};
		
		
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			rootView = inflater.inflate(
					R.layout.gift_fragment_layout, null);
			
			return rootView;
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			context = getActivity();
			initViews();
			// 加载数据
			loadData();
		}
		
		
		
		/**
		 * 请求礼包列表
		 */
		private void requestGiftList() {
			// The spinner takes hotListView's place in its parent until ResultRunnable restores
			// the list or swaps in the error view.
			loadingHelper.showSpinnerRes(R.string.loading);
			ServerDataManager.getInstance().getData("http://www.gamesite.example/index.php/app/card/index", null,
					new Callbacks.StringCallback() {
						@Override
						public void onResponse(String response) {
							// A null or empty response goes to the else branch below and posts
							// result 2, the retry view.
							if (!"".equals(response)&&response!=null) {
								// 响应结果处理
								
								Log.d(TAG, "=============返回数据=========="+response);
										
									GiftRequestBean giftRequestBean= JsonParser.fromJson(response, GiftRequestBean.class);
									// A check result above zero counts as success; any other value
									// posts result 2.
									if (GiftRequestBean.check(giftRequestBean)>0) {// 返回成功
										Log.d(TAG, "=============返回数据=========="+"giftRequestBean"+giftRequestBean);
										//获取热门列表数据
										hotGifts = giftRequestBean.getData().getHotlist();
										// An empty hot list posts the error view, yet the new list
										// below is still filled from the same response.
										if (hotGifts!=null&&hotGifts.size()>0) {//判断列表是否为空
											// 初始化适配器数据
											// 每次加载都是新的列表, 适配器随之新建
											hotAdapter = new GiftGameAdapter(context, hotGifts);
											hotListView.setAdapter(hotAdapter);
											Log.d(TAG, "=============刷新热门列表==========");
											message.what =1;
											handler.post(new ResultRunnable(message));
										} else {// 错误提醒
											message.what = 2;	
											handler.post(new ResultRunnable(message));
										}
										//获取最新礼包列表数据
										newGifts = giftRequestBean.getData().getList();
										if (newGifts!=null&&newGifts.size()>0) {
											newAdapter = new GiftGameAdapter(context, newGifts);
											newListView.setAdapter(newAdapter);
											Log.d(TAG, "=============刷新最新列表==========");
										} else {// 列表为空, 旧的条目随之清空
											// Clearing the adapter removes entries left over from
											// an earlier load when this response has no new gifts.
											newListView.setAdapter(null);
										}
									}else {// 错误提醒
										message.what = 2;	
										handler.post(new ResultRunnable(message));
									}
							
								
							} else { 
								Log.d(TAG, "=============返回数据失败==========");
								message.what = 2;
								handler.post(new ResultRunnable(message));
							}

						}
					});
		}
		 //加载数据
		public void loadData() {
			requestGiftList();
		}
		 
		//初始化控件
		public void initViews() {
			titleView = rootView.findViewById(R.id.top_title_name);
			centerTabIcon = rootView.findViewById(R.id.tab_game_center);
			searchTabIcon = rootView.findViewById(R.id.tab_game_search);
			
			titleView.setText(context.getResources().getString(R.string.gift_center));
			
			tabRadioGroup = rootView.findViewById(R.id.radioGroup1);
			hotRadio = rootView.findViewById(R.id.up_go_radio0);
			newRadio = rootView.findViewById(R.id.down_go_radio1);
			hotListView = rootView.findViewById(R.id.gift_listhot);
			newListView = rootView.findViewById(R.id.gift_listNew);
			//初始化最新礼包列表隐藏状态
			newListView.setVisibility(View.INVISIBLE);
			// The helper wraps only hotListView, so loading and error views replace the hot list's
			// slot and leave the new list alone.
			loadingHelper = new LoadingViewHelper(hotListView);
			
			bindListeners();
		}

		
		//绑定监听
		private void bindListeners() {
			hotRadio.setSelected(true);
			
			centerTabIcon.setOnClickListener(this);
			searchTabIcon.setOnClickListener(this);
			hotRadio.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tab colours are set by hand: the active tab gets color_dc4242 and the other
					// gets color_333333.
					hotRadio.setTextColor(getResources().getColor(R.color.color_dc4242));
					newRadio.setTextColor(getResources().getColor(R.color.color_333333));
					hotRadio.setSelected(true);
					hotListView.setVisibility(View.VISIBLE);
					newListView.setVisibility(View.INVISIBLE);
					
				}
				
			});
			newRadio.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hotRadio.setTextColor(getResources().getColor(R.color.color_333333));
					newRadio.setTextColor(getResources().getColor(R.color.color_dc4242));
					newRadio.setSelected(true);
					hotListView.setVisibility(View.INVISIBLE);
					newListView.setVisibility(View.VISIBLE);
					
				}
			});
			//热门礼包列表的条目点击事件
			hotListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					//跳转到礼包详情界面
					Log.d(TAG, "从热门列表打开游戏详情页面========="+"游戏id==="+hotGifts.get(position).getId());
					// The tapped position indexes straight into hotGifts, and that gift's id is
					// passed under the giftId extra.
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("giftId", hotGifts.get(position).getId());
					intent.setClass(context, GiftDetailsActivity.class);
					startActivity(intent);
				}
			});
			//最新礼包列表的条目点击事件
			newListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					//跳转到礼包详情界面
					Log.d(TAG, "从最新列表打开游戏详情页面========="+"游戏id==="+newGifts.get(position).getId());
					// Same as the hot list, but the index goes into newGifts.
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("giftId", newGifts.get(position).getId());
					intent.setClass(context, GiftDetailsActivity.class);
					startActivity(intent);
				}
				
			});
		}


		@Override 
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tab_game_center:
				startActivity(new Intent(getActivity(), GameCenterActivity.class));
				break;
			case R.id.tab_game_search:
				startActivity(new Intent(getActivity(), TabSearchActivity.class));
				break;

			default:
				break;
			}

		}
		
		//界面处理
		private class ResultRunnable implements Runnable {
			private Message message = null;

			public ResultRunnable(Message message) {
				this.message = message;
			}

			@Override
			public void run() {
				// 请求结果处理
				switch (message.what) {
				case 1: // 返回成功
					// Result 1 puts hotListView back into its slot in place of the spinner.
					loadingHelper.restoreContent();

					break;
				case 2: // 返回错误数据
					
					// Tapping the retry button runs requestGiftList again, which first swaps the
					// spinner over this error view.
					loadingHelper.showErrorRes(R.string.load_error_retry,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									requestGiftList();

								}
							});
					
					
					break;

				default:
					break;
				}
			}

		}
	
}
