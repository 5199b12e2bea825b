/*
 * A TextView that holds a progress value, its max and a ProgressStatus, and leaves the look to
 * subclasses. onStatusChanged restyles the view for a status, and drawProgress paints over the
 * text on each draw. setStatus ignores a status equal to the current one; otherwise it stores it,
 * calls onStatusChanged, redraws and then notifies the listener.
 */
package app.vsg3.com.velverix.homeModule.myView.customprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public abstract class BaseProgressBar extends TextView {
	private static final String TAG = BaseProgressBar.class.getSimpleName();

	/*
	 * 这个View 的状态机
	 */
	public enum ProgressStatus {
		READY, DOWNLOADING, PAUSE, DONE, WAITING_TO_DOWNLOD, WAITING_TO_PAUSE, FAILED, UNCHECKED, CHECKED, CANCEL
	}

	/*
	 * 状态改变后的回调
	 */
	public interface OnStatusChangedListener {
		public void onStatusChanged(BaseProgressBar view);
	}

	protected int max = 100;

	protected int progress = 0;

	protected ProgressStatus status = ProgressStatus.READY;

	protected int textSize = 12;

	protected Context context = null;

	public BaseProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This call runs before any subclass field initializer. Subclass fields are not set up
		// yet, and fields that have initializers are set again by them afterwards.
		this.context = context;

		// 设置显示状态态（根据状态机改变显示摸样）
		onStatusChanged(status);
	}

	abstract protected void drawProgress(Canvas canvas);

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setProgress(int p) {
		this.progress = p;
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	abstract protected void onStatusChanged(ProgressStatus status);

	public void setStatus(ProgressStatus s) {
		if (!this.status.equals(s)) {
			this.status = s;

			onStatusChanged(status);

			invalidate();

			// 状态改变的话
			if (null != statusListener) {
				statusListener.onStatusChanged(this);
			}
		}
	}

	/**
	 * Uses postInvalidate so it can be called off the UI thread, where the invalidate in
	 * setProgress must not be used.
	 */
	public void setProgressNotInUiThread(int p) {
		this.progress = p;
		postInvalidate();
	}

	public ProgressStatus getStatus() {
		return status;
	}

	private OnStatusChangedListener statusListener;

	public void setOnStatusChangedListener(OnStatusChangedListener l) {
		this.statusListener = l;
	}

	/**
	 * Scales progress to the view width: 30 of 100 on a 200 px view gives 60. A max of 0 returns 0
	 * instead of dividing by zero.
	 */
	protected int getCurrentProgressWidth() {
		logMessage("BaseProgressBar:getCurrentProgressWidth");
		int max = getMax();
		if (max == 0) {
			return 0;
		} else {
			return (int) (((float) getProgress() / max) * getWidth());
		}
	}

	/**
	 * An int overload next to the setTextSize(float) of TextView. It only stores the sp size that
	 * subclasses use for labels they draw; the TextView font is unchanged.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawProgress(canvas);
	}

	private void logMessage(String message) {
		Log.i(TAG, message);
	}
}
