/*
 * A ViewPager meant to sit inside another scrolling container; on each move it decides whether
 * that container may take over the gesture. On ACTION_DOWN it records the touch point in downX and
 * downY. On ACTION_MOVE it compares the offset from that point with the touch slop. For a mostly
 * horizontal drag it tells nestParent to stop intercepting, and for a mostly vertical one it lets
 * nestParent intercept again. dispatchTouchEvent, onInterceptTouchEvent and onTouchEvent run the
 * same check on the shared point, then pass the event on to ViewPager. Without a non-null
 * nestParent the checks change nothing.
 */
package app.vsg3.com.velverix.homeModule.myView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 嵌套viewpager 滑动处理
 * 
 */
public class ViewPagerItem extends ViewPager {
    /**
     * ViewGroup(上级viewpager)
     */
    private ViewGroup nestParent;

    /**
     * 上次按下的xy坐标
     */
    private float downX;
    private float downY;

    private ViewConfiguration viewConfiguration;
    /**
     * Scaled touch slop in pixels, taken from ViewConfiguration. A move must exceed it on an axis
     * before either branch below reacts.
     */
    private int touchSlop; // 一个最小距离

    private static final String TAG = "CustomHScrollView";

    public ViewPagerItem(Context context) {
        super(context);
        // ViewConfiguration 关于滑动距离，时间等辅助类,用于判断是否需要滑动切换屏幕
        viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();

    }

    public ViewPagerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();

    }

    /**
     * Sets the container whose interception this pager switches.
     * requestDisallowInterceptTouchEvent also passes the request up to that container's own
     * parents.
     */
    public void setNestParent(ViewGroup parent) {
        nestParent = parent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        float mEvents = ev.getX();
        float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = mEvents;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the down point and truncated to int. convertx is
                // positive when the finger has moved left, and converty is positive when it has
                // moved up.
                int convertx = (int) (downX - mEvents);
                int converty = (int) (downY - y);
                // Moves with a zero offset on either axis are skipped. This keeps the divisions
                // below from dividing by zero, and a drag that is exactly level or exactly upright
                // changes nothing.
                if (convertx != 0 && converty != 0) {
                    // 如果横向滑动距离超过最小间距，而且滑动的角度在第一第四象限。
                    if (Math.abs(convertx) > touchSlop && Math.abs(converty / convertx) < 1) {
                    }

                    // Integer division makes converty / convertx zero exactly when |converty| <
                    // |convertx|. For example, 50 px left and 10 px down gives -10 / 50 = 0, so
                    // with a slop of 16 the parent is told to leave the gesture to this pager.
                    if (Math.abs(convertx) > touchSlop && Math.abs(converty / convertx) < 1) {
                        if (null != nestParent) {
                            nestParent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    // Here the integer quotient must be at least 2 in size, so the vertical offset
                    // must be at least twice the horizontal one. A ratio such as 15 / 10 = 1 meets
                    // neither branch and leaves the last request in place.
                    if (Math.abs(converty) > touchSlop && Math.abs(converty / convertx) > 1) {
                        // 如果纵向滑动的距离大于最小距离，同时滑动的角度在二，三象限，
                        if (null != nestParent) {
                            nestParent.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float mEvents = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = mEvents;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int convertx = (int) (downX - mEvents);
                int converty = (int) (downY - y);
                if (convertx != 0 && converty != 0) {
                    // 如果横向滑动距离超过最小间距，而且滑动的角度在第一第四象限。
                    if (Math.abs(convertx) > touchSlop && Math.abs(converty / convertx) < 1) {
                    }

                    if (Math.abs(convertx) > touchSlop && Math.abs(converty / convertx) < 1) {
                        if (null != nestParent) {
                            nestParent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    if (Math.abs(converty) > touchSlop && Math.abs(converty / convertx) > 1) {
                        // 如果纵向滑动的距离大于最小距离，同时滑动的角度在二，三象限，
                        if (null != nestParent) {
                            nestParent.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float mEvents = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = mEvents;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int convertx = (int) (downX - mEvents);
                int converty = (int) (downY - y);
                if (convertx != 0 && converty != 0) {
                    // 如果横向滑动距离超过最小间距，而且滑动的角度在第一第四象限。
                    if (Math.abs(convertx) > touchSlop && Math.abs(converty / convertx) < 1) {
                    }

                    if (Math.abs(convertx) > touchSlop && Math.abs(converty / convertx) < 1) {
                        if (null != nestParent) {
                            nestParent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    if (Math.abs(converty) > touchSlop && Math.abs(converty / convertx) > 1) {
                        // 如果纵向滑动的距离大于最小距离，同时滑动的角度在二，三象限，
                        if (null != nestParent) {
                            nestParent.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                break;
        }

        return super.onTouchEvent(ev);
    }


}
