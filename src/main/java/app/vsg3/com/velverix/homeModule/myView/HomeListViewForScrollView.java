/*
 * Makes a list measure to the full height of all its rows so it can sit inside a scrolling parent;
 * Integer.MAX_VALUE >> 2 (536870911) fits within a MeasureSpec's 30 size bits.
 */
package app.vsg3.com.velverix.homeModule.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 在 ScrollView 中展开全部条目的 ListView
 * 不需要 ListView 滚动效果
 */
public class HomeListViewForScrollView extends ListView {
    public HomeListViewForScrollView(Context context) {
        super(context);
    }

    public HomeListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeListViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }
}
