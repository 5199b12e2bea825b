/*
 * Measures a list at the full height of its rows for use inside a scrolling parent, and shows
 * whether a measure pass is under way.
 */
package app.vsg3.com.velverix.homeModule.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListView;

public class ListViewForScrollView extends ListView {

    /**
     * True from each onMeasure until the following onLayout, and readable by any caller.
     */
    public boolean measuring;

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuring = true;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d("onLayout", "onLayout");
        measuring = false;
        super.onLayout(changed, l, t, r, b);
    }


}
