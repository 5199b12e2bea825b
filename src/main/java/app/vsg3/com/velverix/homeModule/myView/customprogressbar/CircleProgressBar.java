/*
 * A circular progress ring drawn over a status background. onStatusChanged picks the background
 * drawable and the ring color. drawProgress sets the label, enlarges the layout for FAILED and
 * shrinks it back for other statuses, then draws the arc. zoomStep records whether the enlargement
 * is in effect.
 */
package app.vsg3.com.velverix.homeModule.myView.customprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.vsg3.com.velverix.R;

public class CircleProgressBar extends BaseProgressBar {
	private static final String ACTIVE_COLOR = "#18b7c1";
	private static final String ERROR_COLOR = "#dc4242";

	private String arcColor = ACTIVE_COLOR;

	/**
	 * Ring stroke in pixels. The arc bounds are inset by half of it (3 / 2 = 1 px in integer
	 * division), so the stroke stays inside the square.
	 */
	private int strokeWidth = 3;

	// 中间小圆环变大的步骤
	private int zoomStep = 0;

	RectF arcRect = new RectF();
	Paint arcPaint = new Paint();

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onStatusChanged(ProgressStatus status) {
		switch (status) {
		case READY:
			this.setBackgroundResource(R.drawable.download);

			break;
		case DOWNLOADING:
		case WAITING_TO_DOWNLOD:
			this.setBackgroundResource(R.drawable.download_pause);
			arcColor = ACTIVE_COLOR;
			break;
		case PAUSE:
		case WAITING_TO_PAUSE:
			this.setBackgroundResource(R.drawable.download_pause);
			arcColor = ERROR_COLOR;
			break;

		// DONE, FAILED and the check states leave arcColor as last set. They reset progress to 0,
		// so the ring sweeps 0 degrees anyway.
		case DONE:
			this.setBackgroundResource(R.drawable.download_install);

			this.setProgress(0);
			break;

		case FAILED:
			this.setBackgroundResource(R.drawable.download_failed);
			this.setProgress(0);
			break;

		case CHECKED:
			this.setProgress(0);
			this.setBackgroundResource(R.drawable.checked);
			break;

		case UNCHECKED:
			this.setProgress(0);
			this.setBackgroundResource(R.drawable.unchecked);
			break;

		default:

			this.setBackgroundResource(R.drawable.download);

			break;
		}
	}

	@Override
	protected void drawProgress(Canvas canvas) {
		switch (status) {
		case DONE:
			this.setTextColor(context.getResources().getColor(
					R.color.app_item_str_color_04));
			this.setText("安装");
			// DONE shrinks the view back once if FAILED had enlarged it, the same way the default
			// branch does.
			if (zoomStep > 0) {
				ViewGroup.LayoutParams params = getLayoutParams();
				params.height = (int) Math.round(params.height / 1.2);
				params.width = (int) Math.round(params.width / 1.2);
				setLayoutParams(params);
				zoomStep--;
			}

			break;

		case FAILED:
			this.setTextColor(context.getResources().getColor(
					R.color.app_item_str_color_06));
			this.setText("重试");

			// zoomStep stays at 0 or 1. FAILED enlarges the layout by 1.2 once, and the other
			// branches shrink it back once. Rounding both ways restores the size: 48 becomes 58 and then 48 again.
			if (zoomStep == 0) {
				ViewGroup.LayoutParams params = getLayoutParams();
				params.height = (int) Math.round(params.height * 1.2);
				params.width = (int) Math.round(params.width * 1.2);
				setLayoutParams(params);
				zoomStep++;
			}
			break;

		default:
			if (zoomStep > 0) {
				ViewGroup.LayoutParams params = getLayoutParams();
				params.height = (int) Math.round(params.height / 1.2);
				params.width = (int) Math.round(params.width / 1.2);
				setLayoutParams(params);
				zoomStep--;
			}
			this.setText("");
			break;
		}

		// The arc is fitted into a square whose side is the smaller view dimension, anchored at
		// the top left, so a wider view still gets a round ring.
		int width = getWidth();
		int height = getHeight();
		if (width != height) {
			int min = Math.min(width, height);
			width = min;
			height = min;
		}

		arcPaint.setAntiAlias(true);
		arcPaint.setColor(Color.WHITE);
		arcPaint.setStrokeWidth(strokeWidth);
		arcPaint.setStyle(Paint.Style.STROKE);

		arcRect.left = strokeWidth / 2;
		arcRect.top = strokeWidth / 2;
		arcRect.right = width - strokeWidth / 2;
		arcRect.bottom = height - strokeWidth / 2;

		arcPaint.setColor(Color.parseColor(arcColor));

		// Starts at -90 degrees, the top, and sweeps clockwise in proportion to progress. 25 of
		// 100 gives a 90 degree quarter ring ending at three o'clock.
		canvas.drawArc(arcRect, -90, 360 * ((float) progress / max), false,
				arcPaint);



	}


}
