/*
 * A Scroller whose scrolls all run for a duration set through setScrollDuration. Both startScroll
 * overloads drop any duration they are given and pass scrollDuration to the superclass instead, so
 * each scroll takes the same time.
 */
package app.vsg3.com.velverix.homeModule.myView;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 调整切换页面过程中的时间控件
 * 
 */
public class FixedDurationScroller extends Scroller {
	public FixedDurationScroller(Context context) {
		super(context);
	}

	public FixedDurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public FixedDurationScroller(Context context, Interpolator interpolator,
			boolean flywheel) {
		super(context, interpolator, flywheel);
	}
    /**
     * Duration in milliseconds used for every scroll. Until setScrollDuration is called, scrolls
     * start with a duration of 0.
     */
    private int scrollDuration = 0;

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
    public int getScrollDuration() {
        return scrollDuration;
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }
}
