/*
 * Makes a grid measure to the full height of its rows for use inside a scrolling parent; measuring
 * is true from onMeasure until the next onLayout.
 */
package app.vsg3.com.velverix.homeModule.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.GridView;

/**
 * 在 ScrollView 中展开全部条目的 GridView
 */
public class GridViewForScrollView extends GridView {
    public GridViewForScrollView(Context context) {
        super(context);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuring = true;

        // Integer.MAX_VALUE >> 2 is 536870911, which fits within the 30 size bits of a
        // MeasureSpec; AT_MOST with it lets the grid grow to its whole content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.d("onLayout", "onLayout");
        measuring = false;
        super.onLayout(changed, left, top, right, bottom);
    }

    public boolean measuring;
}
