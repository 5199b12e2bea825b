/*
 * A GridView measured with unbounded height, so it lays out every row instead of scrolling.
 */
package app.vsg3.com.velverix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class HsgGridView extends GridView {
	
	public HsgGridView(Context context) {
		super(context);
	}
	
	public HsgGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Integer.MAX_VALUE >> 2 fits in the 30 bits a MeasureSpec keeps for size, because the top
		// two bits hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
		    MeasureSpec.AT_MOST);
		
	    super.onMeasure(widthMeasureSpec, expandSpec);

	}	

}
