/*
 * A RelativeLayout that acts as one checkable tab of a TabGroup. As children are added it makes
 * them and their descendants non-clickable, and it records each Checkable and each
 * StateListDrawable background. setChecked then pushes the state to those checkables and swaps the
 * recorded backgrounds. Clicks and ended presses report this item's id to a parent TabGroup, whose
 * selectTab calls setChecked on this tab and on the one checked before it.
 */
package app.vsg3.com.velverix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class TabItem extends RelativeLayout implements Checkable {

	private ArrayList<Checkable> checkables = new ArrayList<>();
	private HashMap<View, StateListDrawable> backgrounds = new HashMap<>();

	public TabItem(Context context) {
		super(context);
		setupClickListener();
	}

	public TabItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupClickListener();
	}

	public TabItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupClickListener();
	}

	public TabItem(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setupClickListener();
	}

	private void setupClickListener() {
		// Set through super because the setOnClickListener override only stores the caller's
		// listener, which runs here after the group is told.
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyGroup();
				if (clickListener != null) {
					clickListener.onClick(v);
				}
			}
		});
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		setStates(child);
	}

	/**
	 * Only descendants present when the child is added are recorded.
	 */
	private void setStates(View v) {
		v.setClickable(false);

		Drawable b = v.getBackground();
		if (b != null && b instanceof StateListDrawable) {
			StateListDrawable s = (StateListDrawable) b;
			backgrounds.put(v, s);
		}

		if (v instanceof Checkable) {
			checkables.add((Checkable) v);
		}

		if (v instanceof ViewGroup) {
			ViewGroup s = (ViewGroup) v;
			if (s.getChildCount() <= 0)
				return;
			for (int i = 0; i < s.getChildCount(); i++) {
				View c = s.getChildAt(i);
				setStates(c);
			}
		}

	}

	OnClickListener clickListener;

	@Override
	public void setOnClickListener(OnClickListener listener) {
		this.clickListener = listener;

	}

	/**
	 * Starts true, so a first setChecked(true) changes nothing and the backgrounds keep their
	 * StateListDrawable until a change from false to true.
	 */
	boolean checked = true;
	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	@Override
	public void setChecked(boolean checked) {

		if (this.checked != checked) {

			for (Checkable v : checkables) {
				v.setChecked(checked);

			}
			if (checked) {
				// When checked, each view gets the fixed drawable for state_checked; when
				// unchecked, the whole StateListDrawable is restored so it follows the view's own
				// state again.
				for (View v : backgrounds.keySet()) {
					StateListDrawable s = backgrounds.get(v);
					s.setState(CHECKED_STATE_SET);

					v.setBackground(s.getCurrent());

				}
			} else {
				for (View v : backgrounds.keySet()) {
					v.setBackground(backgrounds.get(v));
				}
			}

			this.checked = checked;

		}

	}

	private void notifyGroup() {
		ViewParent vp = getParent();
		// Only a direct TabGroup parent is told. A tap calls this twice, once when the press ends
		// and once on the click, and the second selectTab does nothing because that id is already
		// checked.
		if (vp instanceof TabGroup) {
			TabGroup tab = (TabGroup) vp;
			tab.selectTab(TabItem.this.getId());

		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// Any press that ends checks this item, even one not followed by a click, through the
		// group, so that the group's selection and the display agree.
		if (!pressed) {
			notifyGroup();
		}
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
