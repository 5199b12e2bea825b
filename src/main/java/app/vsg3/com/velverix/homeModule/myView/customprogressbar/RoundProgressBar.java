/*
 * A pill-shaped progress bar whose ends are half circles of radius height / 2, filled left to
 * right with a status label drawn on top. drawProgress turns progress into a width, and
 * getProgressSegment says whether that width ends in the left cap, the middle or the right cap.
 * The fill is then built from a left cap shape, a middle rectangle and a right cap path.
 * onStatusChanged clears the TextView text and sets the background, and currentStatus picks the
 * label.
 */
package app.vsg3.com.velverix.homeModule.myView.customprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import app.vsg3.com.velverix.R;
import app.vsg3.com.velverix.util.AppUtils;

public class RoundProgressBar extends BaseProgressBar {
	private static final String TAG = RoundProgressBar.class.getSimpleName();
	private ProgressStatus currentStatus = ProgressStatus.READY;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onStatusChanged(ProgressStatus status) {
		this.currentStatus = status;

		setTextColorByRid(R.color.white);// 都设成白色， 动态修改颜色
		this.setText("");
		switch (status) {
			case READY:
				this.setBackgroundResource(R.drawable.download_ready_2);
				this.setTextColorByRid(R.color.color_d13030);

				this.setProgress(0);
				break;

			case DOWNLOADING:
			case WAITING_TO_DOWNLOD:
				this.setBackgroundResource(R.drawable.download_background_2);

				break;
			case PAUSE:
			case WAITING_TO_PAUSE:
				this.setBackgroundResource(R.drawable.download_background_2);
				break;

			case DONE:
				this.setBackgroundResource(R.drawable.download_install_2);

				this.setProgress(0);
				break;

			case FAILED:
				this.setBackgroundResource(R.drawable.download_background_2);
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
				this.setBackgroundResource(R.drawable.download_ready_2);
				break;
		}

	}

	@Override
	protected void drawProgress(Canvas canvas) {

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(getPaintColor());// 关于画笔对象的各种配置，如颜色，宽度，坐标，定点集合
		paint.setStyle(Paint.Style.FILL);

		int progressWidth = getCurrentProgressWidth();// 根据百分比获得当前多长的progress
		int progressSegement = getProgressSegment(progressWidth);// 根据当前progress
																	// 判断我们所在的区间
		switch (progressSegement) {
			case 1:
				// 直接绘制左侧半圆弧即可
				drawLeftArc(canvas, progressWidth, paint);
				break;
			// A width of exactly r gives a half angle of 90, so the whole left half disc is filled
			// before the rectangle continues from x = r.
			case 2:
				// a.绘制左侧半圆弧（绘制>半圆即可）
				int leftArcWidth = getHeight() / 2;
				drawLeftArc(canvas, leftArcWidth, paint);
				// b.绘制中间的长方形区域
				drawMiddleRect(canvas, progressWidth, paint);
				break;
			case 3:
				// a.绘制左侧半圆弧
				int leftArcWidth2 = getHeight() / 2;
				drawLeftArc(canvas, leftArcWidth2, paint);
				// b.绘制中间的长方形区域
				int middleRectWith = getWidth() - getHeight() / 2;
				drawMiddleRect(canvas, middleRectWith, paint);
				// c.绘制右侧半圆弧
				drawRightArc(canvas, progressWidth, paint);

				break;
			default:
				break;
		}

		// 画上标签
		drawLabel(canvas, paint);
	}

	// 根据进图 和控件宽度 判断进度所在的 宽度位置
	private int getProgressSegment(int progressWidth) {
		// Width 200 and height 40 give r = 20: widths up to 20 are segment 1, up to 180 segment 2,
		// and up to 200 segment 3. A width past the view, which only a progress above max
		// produces, returns 0 and only the label is drawn.
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		if (progressWidth <= viewHeight / 2) {
			return 1;
		} else if (progressWidth <= viewWidth - viewHeight / 2) {
			return 2;
		} else if (progressWidth <= viewWidth) {
			return 3;
		}
		return 0;
	}

	private int getPaintColor() {
		return context.getResources().getColor(R.color.color_ed4d4a);
	}

	// -------------------------------------------------------绘制圆弧，半圆,
	// 长方形--------------

	private void drawLeftArc(Canvas canvas, int progressWidth, Paint paint) {
		// 根据进度绘制左侧圆弧
		canvas.drawArc(getLeftOval(), getLeftArcStartAngle(progressWidth),
				getLeftArcSweepAngle(progressWidth), false, paint);

	}

	private void drawMiddleRect(Canvas canvas, int progressWidth, Paint paint) {
		// 根据进度绘制中间的矩形
		int viewHeight = getHeight();

		int radius = viewHeight / 2;
		// Spans from the left cap's center line x = r to progressWidth, over the height 2 * r.
		Rect middleRect = new Rect(radius, 0, progressWidth, 2 * radius);

		canvas.drawRect(middleRect, paint);

	}

	private void drawRightArc(Canvas canvas, int progressWidth, Paint paint) {
		// 根据进度绘制右侧扇形
		Path path = new Path();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		int viewRadius = viewHeight / 2;// 半径

		// Angle of the progress edge past the right cap's center. With width 200, height 40 and
		// progress width 190, the edge is 10 px past the center at 180, so the angle is asin(10 /
		// 20) = 30 degrees. bottomWidth = 20 * cos 30 ≈ 17.3 is then half the chord length there.
		double rightArcAngle = getRightArcAngle(progressWidth);

		double bottomWidth = viewRadius * Math.cos(rightArcAngle * Math.PI
				/ 180);

		// 画笔移动到最高点,路经
		path.moveTo(viewWidth - viewHeight / 2, 0);
		// The path starts at the top of the right cap and goes clockwise to the chord at x =
		// progressWidth. It then runs down that chord, along the arc to the bottom point and back
		// up the center line, so it fills only the slice between the center and the progress edge.
		path.arcTo(getRightOval(), -90, (float) (rightArcAngle));
		path.lineTo(progressWidth, (float) (viewRadius + bottomWidth));
		path.arcTo(getRightOval(), (float) (90 - rightArcAngle),
				(float) (rightArcAngle));// 这个弧形是从右往左画的
		path.lineTo(viewWidth - viewHeight / 2, 0);

		canvas.drawPath(path, paint);
	}

	// ----------------------------------Helper----------------------------------

	private void drawLabel(Canvas canvas, Paint paint) {
		float labelSize = AppUtils.spToPx(textSize);
		paint.setTextSize(labelSize);
		paint.setColor(Color.WHITE);
		// The label starts one text size left of the middle and sits about half a text size below
		// the vertical center. For example, width 200 and a 30 px label give x = 70.
		float x = (getWidth() / 2) - labelSize;
		float y = getHeight() / 2 + labelSize / 2 - 3;

		// 根据状态设置文字
		switch (currentStatus) {
			// READY draws in the fill color and the other labels in white. CHECKED, UNCHECKED and
			// CANCEL draw no label.
			case READY:
				// 准备安装，显示 安装
				paint.setColor(getPaintColor());
				String installLabel = getString(R.string.download_install);
				canvas.drawText(installLabel, x, y, paint);
				break;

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
			case DONE:
				// 下载完成，显示 安装
				String doneLabel = getString(R.string.download_install);
				canvas.drawText(doneLabel, x, y, paint);
				break;
			case FAILED:
				// 下载失败
				String retryLabel = getString(R.string.download_retry);
				canvas.drawText(retryLabel, x, y, paint);
				break;
		}
	}

	private String getString(int id) {
		return context.getResources().getString(id);
	}

	private void setTextColorByRid(int id) {
		this.setTextColor(context.getResources().getColor(id));
	}

	private RectF getLeftOval() {
		// 1.绘制左侧半圆
		int radius = getHeight() / 2;
		int left = 0;
		int top = 0;
		int right = radius * 2;
		int bottom = radius * 2;
		return new RectF(left, top, right, bottom);
	}

	// 当前宽度（0～半圆宽度），所在的位置（0～180），对应的角度
	private float getLeftArcStartAngle(int progressWidth) {
		return (float) (180 - getLeftArcHalfAngle(progressWidth));
	}

	private float getLeftArcSweepAngle(int progressWidth) {
		return (float) (2 * getLeftArcHalfAngle(progressWidth));
	}

	/**
	 * Half the angle of the circular segment cut off by a vertical line at x = progressWidth,
	 * computed as acos((r - w) / r) in degrees. With r = 20 and w = 10 this is 60, so the arc
	 * starts at 120 and sweeps 120 degrees around the left point. drawArc without the center then
	 * fills the area between that arc and the chord at x = 10.
	 */
	private double getLeftArcHalfAngle(int progressWidth)
	{
		int radius = getHeight() / 2;
		return Math.acos((radius - progressWidth)
				/ ((double) radius))
				* 180
				/ Math.PI;
	}

	private RectF getRightOval() {
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		return new RectF(viewWidth - viewHeight, 0, viewWidth, viewHeight);
	}

	private double getRightArcAngle(int progressWidth) {

		int viewRadius = getHeight() / 2;// 半径

		// 当前不在最右侧半圆之内,整个圆心到progress的距离
		double distanceToCenter = viewRadius - getWidth() + progressWidth;

		double rightArcAngle = Math.asin((distanceToCenter)
				/ viewRadius)
				* 180
				/ Math.PI;

		return rightArcAngle;
	}

	private void logMessage(String message)
	{
		Log.i(TAG, message);
	}
}
