/*
 * A vertical layout that inserts a hidden text header at index 0 after inflation and uses the
 * first ScrollRefreshable child as its content. onInterceptTouchEvent takes a gesture only when
 * the finger moves past the touch slop in a direction the content allows. onTouchEvent then sizes
 * and labels the header, and on release starts a refresh or a load-more, depending on the distance
 * against threshold. refreshing blocks interception until refreshFinish clears it and hides the
 * header a second later.
 */
package app.vsg3.com.hsgame.scrollrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.vsg3.com.hsgame.R;
import app.vsg3.com.velverix.scrollrefresh.ScrollRefreshable;

/**
 * 下拉刷新布局: 内容 (ScrollRefreshable) 在顶部时下拉显示头部, 松手超过阈值后回调 onRefresh,
 * 调用 refreshFinish 显示结果后收起; 内容在底部时上拉回调 onLoadMore.
 */
public class PullToRefreshLayout extends LinearLayout {

    /** refreshFinish 的结果: 成功 / 失败 / 没有变化 */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    public static final int UNCHANGED = 2;

    private OnRefreshListener listener;
    private TextView header;
    private float downY;
    private float pullDistance;
    private boolean refreshing;
    private final int touchSlop;
    private final int threshold;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This is 60 dp in pixels; for example, density 2.0 gives 120 px of finger travel to
        // trigger.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = new TextView(getContext());
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        // Adding at index 0 places the header above the inflated content in the vertical order.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private ScrollRefreshable content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ScrollRefreshable) {
                return (ScrollRefreshable) child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ScrollRefreshable content = content();
        // While refreshing, or when there is no ScrollRefreshable child, all touches pass through
        // to the children.
        if (refreshing || content == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // downY is recorded here because after interception onTouchEvent receives no DOWN
                // event. The pull distance in onTouchEvent is measured from this point.
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // For example, with a 16 px slop, a move of +20 px at the top is taken as a pull
                // down, and -20 px at the bottom as a pull up.
                return (dy > touchSlop && content.canPullDown()) || (dy < -touchSlop && content.canPullUp());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                pullDistance = ev.getY() - downY;
                if (pullDistance > 0) {
                    header.setVisibility(VISIBLE);
                    // The header grows at half the finger travel. A 240 px pull shows a 120 px
                    // header and, with a 120 px threshold, the release label.
                    header.setHeight((int) (pullDistance / 2));
                    header.setText(pullDistance > threshold ? R.string.release_to_refresh : R.string.pull_to_refresh);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release beyond +threshold refreshes and keeps the header shown. A release
                // beyond -threshold asks for more without touching the header. Anything shorter
                // hides it.
                if (pullDistance > threshold && listener != null) {
                    refreshing = true;
                    header.setText(R.string.refreshing);
                    listener.onRefresh(this);
                } else if (pullDistance < -threshold && listener != null) {
                    listener.onLoadMore(this);
                } else {
                    header.setVisibility(GONE);
                }
                // The reset stops a later tap without movement from reusing the last distance.
                pullDistance = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                header.setVisibility(GONE);
                pullDistance = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * 刷新结束: 0 成功, 1 失败, 2 没有新内容. 结果显示一秒后收起头部.
     */
    public void refreshFinish(int refreshResult) {
        refreshing = false;
        header.setVisibility(VISIBLE);
        // Any value other than SUCCEED or FAIL shows the unchanged text.
        header.setText(refreshResult == SUCCEED ? R.string.refresh_succeed
                : refreshResult == FAIL ? R.string.refresh_fail : R.string.refresh_unchanged);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                header.setVisibility(GONE);
            }
        }, 1000);
    }
}
