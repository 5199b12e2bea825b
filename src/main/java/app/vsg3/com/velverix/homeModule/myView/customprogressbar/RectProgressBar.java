/*
 * A flat bar that fills a rectangle from the left edge in proportion to progress, over a
 * background color chosen by status. Only READY and DONE reset progress to 0. DONE switches the
 * background to color_e65758, the same resource getPaintColor uses for the fill.
 */
package app.vsg3.com.velverix.homeModule.myView.customprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import app.vsg3.com.velverix.R;

public class RectProgressBar extends BaseProgressBar
{
    private static final String TAG = RectProgressBar.class.getSimpleName();

    public RectProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onStatusChanged(ProgressStatus status)
    {
        this.status = status;
        switch (status)
        {

            case READY:
                this.setBackgroundResource(R.color.color_eeeeee);
                this.setProgress(0);
                break;
            case DOWNLOADING:
            case WAITING_TO_DOWNLOD:
                this.setBackgroundResource(R.color.color_eeeeee);
                break;
            // PAUSE, FAILED and the remaining statuses keep the current progress, so the partial
            // fill stays on screen.
            case PAUSE:
            case WAITING_TO_PAUSE:
                this.setBackgroundResource(R.color.color_eeeeee);
                break;
            case DONE:
                this.setBackgroundResource(R.color.color_e65758);
                this.setProgress(0);
                break;
            case FAILED:
                this.setBackgroundResource(R.color.color_eeeeee);
                break;
            default:
                this.setBackgroundResource(R.color.color_eeeeee);
                break;
        }
    }

    /**
     * Builds a new fill Paint on each draw and covers from x 0 to getCurrentProgressWidth over the
     * full height. For example, 40 of 100 on a 300 px view fills 0 to 120.
     */
    @Override
    protected void drawProgress(Canvas canvas)
    {
        logMessage("RectProgressBar:hanldeOnDraw");
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getPaintColor());
        paint.setStyle(Paint.Style.FILL);

        int progressWidth = getCurrentProgressWidth();
        RectF rectF = new RectF(0, 0, progressWidth, getHeight());
        canvas.drawRect(rectF, paint);
    }

    // ----------------------------------Helper----------------------------------

    private String getString(int id)
    {
        return context.getResources().getString(id);
    }

    private int getColor(int id)
    {
        return context.getResources().getColor(id);
    }

    /**
     * The fill color, read from resources on each call.
     */
    private int getPaintColor()
    {
        return getColor(R.color.color_e65758);
    }

    private void logMessage(String message) {
        Log.i(TAG, message);
    }
}
