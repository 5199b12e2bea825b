/*
 * A rounded-rectangle progress bar. The fill is a rounded rectangle from the left edge to the
 * progress width, with its right corners squared off until it nears the right end, and a status
 * label is drawn over it. READY and DONE show their text through the TextView itself. The
 * downloading, paused, failed and cancelled states are labeled on the canvas by drawLabel.
 */
package app.vsg3.com.velverix.homeModule.myView.customprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import app.vsg3.com.velverix.R;
import app.vsg3.com.velverix.util.AppUtils;

public class RoundRectProgressBar extends BaseProgressBar
{
	private static final String TAG = RoundRectProgressBar.class.getSimpleName();

	private int cornerRadius = 10;

	private ProgressStatus currentStatus = ProgressStatus.READY;

	public RoundRectProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);

	}

	/**
	 * Used for both corner radii and for the inset of the squaring rectangle. A new value takes
	 * effect on the next draw.
	 */
	public void setCornerRadius(int cornerRadius)
	{
		this.cornerRadius = cornerRadius;
	}

	@Override
	protected void onStatusChanged(ProgressStatus status)
	{
		this.currentStatus = status;
		switch (status)
		{

			case READY:
				this.setBackgroundResource(R.drawable.app_download_normal);
				this.setText(R.string.download_install);
				this.setProgress(0);
				break;
			case DOWNLOADING:
			case WAITING_TO_DOWNLOD:
				this.setText("");
				this.setBackgroundResource(R.drawable.app_download_pause);
				break;
			case CANCEL:
				this.setBackgroundResource(R.drawable.app_download_pause);
				this.setText("");
				break;
			case PAUSE:
			case WAITING_TO_PAUSE:
				this.setText("");
				this.setBackgroundResource(R.drawable.app_download_pause);
				break;
			case DONE:
				this.setBackgroundResource(R.drawable.gift_btn_bg_seletor_yellow);
				this.setText(R.string.download_done);

				this.setProgress(0);
				break;
			// FAILED keeps whatever TextView text it had before, and the retry label is drawn over
			// it.
			case FAILED:
				this.setBackgroundResource(R.drawable.app_download_pause);
				break;
			default:
				this.setBackgroundResource(R.drawable.app_download_normal);
				break;
		}
	}

	@Override
	protected void drawProgress(Canvas canvas)
	{
		logMessage("RoundRectProgressBar:hanldeOnDraw");
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(getPaintColor());
		paint.setStyle(Paint.Style.FILL);

		// 整个矩形
		int progressWidth = getCurrentProgressWidth();
		RectF rectF = new RectF(0, 0, progressWidth, getHeight());
		canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

		// 背后矩形
		progressWidth = progressWidth >= getWidth() - cornerRadius ? getWidth()
				- cornerRadius : progressWidth;
		// The plain rectangle from cornerRadius to progressWidth covers the fill's rounded right
		// corners, leaving a flat edge. Its end is capped at width - cornerRadius so the corners
		// show again near the end. With width 200 and radius 10, a width of 100 gives a flat edge
		// at 100, while 195 stops the rectangle at 190 and leaves round corners at 195. At
		// cornerRadius or less only the rounded shape is drawn.
		if (progressWidth > cornerRadius) {
			canvas.drawRect(new RectF(cornerRadius, 0, progressWidth, getHeight()),
					paint);
		}

		drawLabel(canvas, paint);

	}

	private void drawLabel(Canvas canvas, Paint paint)
	{
		float labelSize = AppUtils.spToPx(textSize);
		// As in RoundProgressBar, the paint here uses the size converted to px.
		paint.setTextSize(labelSize);
		// Black text placed with the same formula as in RoundProgressBar. READY, DONE and the
		// check states draw nothing here.
		paint.setColor(Color.BLACK);
		float x = (getWidth() / 2) - labelSize;
		float y = getHeight() / 2 + labelSize / 2 - 3;

		switch (currentStatus)
		{
			case DOWNLOADING:
			case WAITING_TO_DOWNLOD:
				String pauseLabel = getString(R.string.download_pause);
				canvas.drawText(pauseLabel, x, y, paint);
				break;
			case PAUSE:
			case WAITING_TO_PAUSE:
				String goonLabel = getString(R.string.download_go_on);
				canvas.drawText(goonLabel, x, y, paint);
				break;
			case FAILED:
				String retryLabel = getString(R.string.download_retry);
				canvas.drawText(retryLabel, x, y, paint);
				break;
			case CANCEL:
				// 已取消
				String cancelLabel = getString(R.string.download_manager_cancel);
				canvas.drawText(cancelLabel, x, y, paint);
				break;
		}
	}

	// ----------------------------------Helper----------------------------------

	private String getString(int id)
	{
		return context.getResources().getString(id);
	}

	private int getPaintColor()
	{
		return getColor(R.color.color_e65758);
	}

	private int getColor(int id)
	{
		return context.getResources().getColor(id);
	}

	// 打印日志
	private void logMessage(String message)
	{
		Log.i(TAG, message);
	}
}
