/*
 * A ScrollView that tells the refresh layout when it may be pulled. Pulling down is allowed only
 * at scroll offset 0. Pulling up is allowed when there is no child or the first child's bottom is
 * within the visible area.
 */
package app.vsg3.com.hsgame.scrollrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.vsg3.com.velverix.scrollrefresh.ScrollRefreshable;

/**
 * 可下拉刷新的 ScrollView: 在顶部时可下拉, 在底部时可上拉.
 */
public class PullDownScrollView extends ScrollView implements ScrollRefreshable {

    public PullDownScrollView(Context context) {
        super(context);
    }

    public PullDownScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        return getScrollY() == 0;
    }

    @Override
    public boolean canPullUp() {
        return getChildCount() == 0 || getChildAt(0).getHeight() <= getScrollY() + getHeight();
    }
}
