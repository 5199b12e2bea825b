/*
 * A status button drawn entirely by TextView. onStatusChanged sets the text for each status, and
 * the two check states replace the background with a checkbox image on the right. drawProgress
 * draws nothing, so progress values never show.
 */
package app.vsg3.com.velverix.homeModule.myView.customprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.vsg3.com.velverix.R;

public class TextProgressBar extends BaseProgressBar
{

	public TextProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);

	}

	@Override
	protected void onStatusChanged(ProgressStatus status)
	{
		this.status = status;
		// Resetting the background and compound drawables first removes whatever a previous
		// CHECKED or UNCHECKED status left behind.
		setBackgroundResource(R.drawable.app_download_normal);
		this.setCompoundDrawables(null, null, null, null);
		switch (status)
		{
			case READY:
				this.setText(R.string.download_install);

				break;
			case DOWNLOADING:
			case WAITING_TO_DOWNLOD:

				this.setText(R.string.download_pause);

				break;
			case PAUSE:
			case WAITING_TO_PAUSE:

				this.setText(R.string.download_go_on);

				break;
			case DONE:
				this.setText(R.string.download_install);
				break;
			case UNCHECKED:

				this.setText("");
				this.setBackgroundResource(0);
				this.setCompoundDrawables(null, null,
						getDrawableWithBounds(R.drawable.unchecked), null);
				break;

			case CHECKED:

				this.setText("");
				this.setBackgroundResource(0);
				this.setCompoundDrawables(null, null,
						getDrawableWithBounds(R.drawable.checked), null);
				break;
			case FAILED:
				this.setText(R.string.download_retry);

				break;
			// CANCEL ends up here; it keeps the previous text and the default background set
			// above.
			default:

				break;
		}
	}

	@Override
	protected void drawProgress(Canvas canvas)
	{

	}

	private String getString(int id)
	{
		return context.getResources().getString(id);
	}

	private int getColor(int id)
	{
		return context.getResources().getColor(id);
	}

	private int getPaintColor()
	{
		return getColor(R.color.color_e65758);
	}

	private Drawable getDrawableWithBounds(int resId)
	{
		// setCompoundDrawables draws each drawable at its own bounds, so the bounds are set here
		// to the drawable's minimum size first.
		Drawable d = getResources().getDrawable(resId);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

		return d;
	}
}
