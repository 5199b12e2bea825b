/*
 * A horizontal LinearLayout that keeps at most one TabItem checked, tracks that tab's id in
 * checkedId (-1 when none) and reports each change to an OnTabCheckedListener.
 */
package app.vsg3.com.velverix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class TabGroup extends LinearLayout {
	int checkedId = -1;
	OnTabCheckedListener listener;

	public TabGroup(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	public TabGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public TabGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TabGroup(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		setOrientation(HORIZONTAL);
	}
	
	public interface OnTabCheckedListener {
		void onTabChecked(int tabId);
	}
	
	public void setOnTabGroupCheckedListener(OnTabCheckedListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void addView(View child, int index,
			android.view.ViewGroup.LayoutParams params) {
		// A child that is already checked is selected before it is added, which unchecks the
		// previous tab. TabItem starts checked, so when tabs A then B are added, B ends selected
		// and A is unchecked.
		if (child instanceof TabItem) {
			TabItem t=(TabItem) child;
			if(t.isChecked()){
				selectTab(t.getId());
			}
		}
		super.addView(child, index, params);
	}

	public void selectTab(int id) {
		// Reselecting the current id does nothing and fires no callback, and tabs are found by id,
		// so each tab needs its own id.
		if (checkedId != id) {
			setTabChecked(checkedId, false);
			setCheckedId(id);

			checkedId = id;
			if (listener != null) {
				listener.onTabChecked(checkedId);
			}
		}

	}

	private void setCheckedId(int id) {		
		View v = findViewById(id);
		if (v != null && v instanceof TabItem) {
			TabItem t = (TabItem) v;
			t.setChecked(true);
		}
	}

	private void setTabChecked(int id, boolean checked) {
		View v = findViewById(id);
		if (v != null && v instanceof TabItem) {
			TabItem t = (TabItem) v;
			t.setChecked(checked);
		}
	}

}
