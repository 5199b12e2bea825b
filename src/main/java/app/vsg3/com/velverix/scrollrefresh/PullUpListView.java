/*
 * A ListView that asks a listener for more rows when it is scrolled to its last row, and shows the
 * progress in a footer view. Its scroll listener checks that the last position is visible, that
 * state is INIT and that canPullUp passes. It then sets state to LOADING, redraws the footer and
 * calls onLoadMore. The caller reports back through setLoadResult, which shows the outcome and
 * later returns state to INIT, so no second request starts while one is pending. canPullDown and
 * canPullUp also serve outside callers through ScrollRefreshable.
 */
package app.vsg3.com.velverix.scrollrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import app.vsg3.com.velverix.R;

public class PullUpListView extends ListView implements ScrollRefreshable {

	private static final String TAG = PullUpListView.class.getSimpleName();

	private Context context;
	private View footerView;
	private View pullupIcon;
	private TextView stateText;
	private View loadingIcon;
	private View stateIcon;
	private RotateAnimation rotateAnimation;

	/**
	 * Decides what refreshFooter shows; only INIT lets the scroll listener start a load, and the
	 * delayed handler in setLoadResult is what brings it back to INIT.
	 */
	private LoadState state;
	private OnLoadMoreListener loadMoreListener;
	/**
	 * Set by canPullUp so that consecutive calls alternate between true and false while the last
	 * row stays at the bottom; a SUCCEED result resets it to true.
	 */
	private boolean bottomReached = true;

	private boolean pullUpEnabled = false;
	private boolean pullDownEnabled = true;

	public enum LoadResult
	{
		SUCCEED, FAIL, NO_DATA
	}

	public enum LoadState
	{
		INIT, LOADING, NO_DATA, SUCCEED, FAIL
	}

	public interface OnLoadMoreListener
	{
		void onLoadMore(PullUpListView pullUpListView);
	}
	
	/**
	 * Applies the same load trigger as the listener that init installs; passing it to
	 * setOnScrollListener replaces that listener with an equivalent one.
	 */
	AbsListView.OnScrollListener scrollListener=new AbsListView.OnScrollListener() {			
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// onScroll fires many times per gesture, and requiring INIT keeps a load from being
			// requested again while one is LOADING. ListView counts footer views in getCount, so
			// once the footer is added the last position is the footer itself.
			if (getLastVisiblePosition() == getCount() - 1 && state == LoadState.INIT)
			{
				if (canPullUp())
				{
					if (getFooterViewsCount() <= 0) {
						// 显示加载更多条目
						addFooterView(footerView);
					}

					// Without a listener the footer is still shown but state stays INIT, so the
					// check repeats on later scrolls.
					if (loadMoreListener != null) {
						state = LoadState.LOADING;
						refreshFooter(); 
						loadMoreListener.onLoadMore(PullUpListView.this);
					}
				}
			}
			
		}
	};
	
	/**
	 * 当前滚动条位于最后一个列表项，
	 * 并且没有在加载更多，
	 * 监听器不为空，
	 * 回调loadMoreListener.onLoadMore()
	 */
	public AbsListView.OnScrollListener getOnScrollListener(){
		return scrollListener;
	}
	
	/**
	 * Disabling removes the footer at once; enabling does not add it back, and the scroll listener
	 * does so once canPullUp passes at the bottom.
	 */
	public void setPullAble(boolean enabled){
		pullUpEnabled=enabled;
		if(!pullUpEnabled){
			removeFooterView(footerView);
		}
	}

	/** 列表项是否显示完整 */
	@Override
	public boolean canPullDown() {
		boolean result = false;

		if (pullDownEnabled)
		{
			// True for an empty list, or when row 0 is the first visible row and its top is not
			// above the list's top edge.
			if (getCount() == 0 || (getChildAt(0) != null && getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0)) {
				result = true;
			} else {
				result = false;
			} 
		}
		return result;
	}

	/** 是否拖动到最后一个列表项 */
	@Override
	public boolean canPullUp() {
		boolean result = false;

		if (pullUpEnabled) {
			if (getCount() != 0) {
				int lastVisiblePos = getLastVisiblePosition();
				if (lastVisiblePos == getCount() - 1) {
					// Child indexes count from the first visible position, so with rows 10 to 17
					// visible the last row is child 7.
					View child = getChildAt(lastVisiblePos - getFirstVisiblePosition());

					if (child != null) {
						// Distance of the last row's bottom below the list's measured height: with
						// a height of 800 and a bottom at 803, delta is 3, which counts as
						// reaching the bottom.
						int delta = child.getBottom() - getMeasuredHeight();
						// Trace with delta 3 on three calls: the first returns true and clears
						// bottomReached, the second returns false and sets it again, and the third
						// returns true.
						if (bottomReached && delta <= 5) {
							bottomReached = false;
							result = true;
						} else {
							bottomReached = true;
						}
					}
				}
			} else {
				// 列表为空时视为已到底部
				result = true;
			}
		} 
		return result;
	}
	

	public PullUpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs);
	}

	public PullUpListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		init(attrs);

	}

	private void init(AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.pullToRefresh);
		// Both attributes default to false, which overrides the field initializer of
		// pullDownEnabled for every constructor.
		pullUpEnabled = a.getBoolean(R.styleable.pullToRefresh_loadMoreEnable, false);
		pullDownEnabled = a.getBoolean(R.styleable.pullToRefresh_refreshEnable, false);
		a.recycle();

		// Must run before the footer is added below, because footerView stays null until the
		// layout is inflated here.
		initViews();
		state = LoadState.INIT;
		rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
				context, R.anim.period_rotating);
		LinearInterpolator linearInterpolator = new LinearInterpolator(); // 匀速
		rotateAnimation.setInterpolator(linearInterpolator);

		if (pullUpEnabled) {
			addFooterView(footerView);
		}

		setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (getLastVisiblePosition() == getCount() - 1 && state == LoadState.INIT)
				{
					if (canPullUp())
					{
						if (getFooterViewsCount() <= 0) {
							// 显示加载更多条目
							addFooterView(footerView);
						}

						if (loadMoreListener != null) {
							state = LoadState.LOADING;
							refreshFooter(); 
							loadMoreListener.onLoadMore(PullUpListView.this);
						}
					}
				}
				
			}
		});

	}

	private void initViews() {
		footerView = LayoutInflater.from(context).inflate(
				R.layout.pull_up_load_more, null);
		// 上拉图标
		pullupIcon = footerView.findViewById(R.id.pullup_icon);
		// 状态提示信息
		stateText = footerView.findViewById(R.id.loadstate_tv);
		// 旋转图标
		loadingIcon = footerView.findViewById(R.id.loading_icon);
		// 加载成功或失败图标
		stateIcon = footerView.findViewById(R.id.loadstate_iv);
	}

	/**
	 * 加载完毕后刷新视图
	 */
	public void setLoadResult(final LoadResult result) {
		// Both Handlers bind to the calling thread's Looper, so this must run on a thread that has
		// one, normally the UI thread. For FAIL or NO_DATA the text shows for 2000 ms. The footer
		// is then removed and state returns to INIT, and at 2100 ms the footer is added again if
		// canPullUp passes. For SUCCEED the delay is 0, so INIT returns as soon as the message
		// runs and the footer stays.
		int delay = 2000;
		
		switch (result) {
		case SUCCEED:
			state = LoadState.SUCCEED;
			bottomReached = true;
			refreshFooter(); 
			delay = 0; 
			break;
		case NO_DATA:
			state = LoadState.NO_DATA;
			refreshFooter();
			break;
		default:
			state = LoadState.FAIL;
			refreshFooter();
			break;
		}
		
		// 延迟恢复状态和刷新底部
		new Handler(){
			@Override
			public void handleMessage(Message msg){
				if (result != LoadResult.SUCCEED) {
					removeFooterView(footerView);
				} 
				state=LoadState.INIT;
				refreshFooter();
			}
		}.sendEmptyMessageDelayed(0, delay);
		
		// 稍后若已滚动到底部则重新显示底部
		new Handler(){
			@Override
			public void handleMessage(Message msg){
				// This canPullUp call also flips bottomReached, as traced in canPullUp.
				if (getFooterViewsCount() <= 0 && canPullUp()) {
					// 显示加载更多条目
					addFooterView(footerView);
				}
			}
		}.sendEmptyMessageDelayed(0, delay+100);
	}

	/**
	 * Only INIT shows pullupIcon again; SUCCEED, NO_DATA and FAIL leave it hidden as LOADING left
	 * it, and no case makes stateIcon visible.
	 */
	private void refreshFooter() {
		// 初始化显示底部：向上拖动加载更多
		switch (state) {

		case INIT:
			loadingIcon.clearAnimation(); // 停止旋转动画
			loadingIcon.setVisibility(View.GONE); // 隐藏旋转图标
			stateIcon.setVisibility(View.GONE); // 隐藏状态图标
			stateText.setText(R.string.period_video_pullup_to_load); // 提示文本： 向上拖动加载更多
			pullupIcon.clearAnimation();
			pullupIcon.setVisibility(View.VISIBLE);
			break;
		case SUCCEED:
			loadingIcon.clearAnimation();
			loadingIcon.setVisibility(View.GONE);
			stateIcon.setVisibility(View.GONE);
			stateText.setText(R.string.period_video_load_succeed);
			break;
		case NO_DATA:
			loadingIcon.clearAnimation();
			loadingIcon.setVisibility(View.GONE);
			stateIcon.setVisibility(View.GONE);
			stateText.setText(R.string.load_more_no_data);
			break;
			
		case LOADING:
			pullupIcon.setVisibility(View.GONE);
			loadingIcon.setVisibility(View.VISIBLE);
			loadingIcon.startAnimation(rotateAnimation); // 开始执行旋转动画
			stateText.setText(R.string.period_video_loading);
			break;
		default:
			loadingIcon.clearAnimation();
			loadingIcon.setVisibility(View.GONE);
			stateIcon.setVisibility(View.GONE);
			stateText.setText(R.string.period_video_load_fail);
			break;

		}

	}
	
	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}
		
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
	
	private void log(String msg){
		Log.i(TAG, msg);
	}
	
	private String actionName(int action){
		String result=null;
		
		switch(action){
		case MotionEvent.ACTION_DOWN:result="ACTION_DOWN";break;
		case MotionEvent.ACTION_UP:result="ACTION_UP";break;
		case MotionEvent.ACTION_MOVE:result="ACTION_MOVE";break;
		case MotionEvent.ACTION_CANCEL:result="ACTION_CANCEL";break;
		default:result="UNKNOW";break;				
		}
		
		return result;		
	}
}
