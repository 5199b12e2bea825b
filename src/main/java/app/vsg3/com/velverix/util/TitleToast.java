/*
 * Shows a centered icon-and-text message. It inflates a layout, wraps it in a Toast only to get
 * its view, and adds that view directly to the WindowManager as a toast-type window. All state is
 * static and shared: a show() overload builds the view and layout params, display() adds the
 * window and starts a Timer, and the timer task removes the view on the main thread after 2.5 or 1
 * seconds. The shown flag allows one message at a time; while one is visible, new instances skip
 * setup and their display() does nothing.
 */
package app.vsg3.com.velverix.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.vsg3.com.hsgame.VelveRixApplication;
import app.vsg3.com.velverix.R;

import java.util.Timer;
import java.util.TimerTask;

public class TitleToast {
	public static final boolean FLAG_ON = true;
	public static final boolean FLAG_OFF = !FLAG_ON;
	public static final int TYPE_SUCCESS = 1;
	public static final int TYPE_FAILED = 2;
	public static final int TYPE_WARNING = 3;
	public static final int TYPE_INFO = 4;
	public static final int TYPE_GAIN = 5;

	private static TitleToast instance;
	private static Toast toast;
	private static View view;
	private static WindowManager windowManager;
	private static Timer timer;
	private static boolean longDuration;
	private static WindowManager.LayoutParams layoutParams;
	private static boolean shown = false;

	/**
	 * Setup runs only when no message is visible; otherwise the previous view and timer stay in
	 * the static fields untouched.
	 */
	private TitleToast(Context context, int type, String text, boolean longDuration) {
		if (!TitleToast.shown) {
			TitleToast.longDuration = longDuration;
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			timer = new Timer();
			view = makeToast(createView(context)).getView();

			setIcon(view, type);
			setText(view, text);
			initLayoutParams();
		}
	}

	/**
	 * Builds the message but does not show it; the caller must call display() on the result. Every
	 * show overload passes longDuration true, so messages stay 2.5 seconds.
	 */
	public static TitleToast show(int type, String text) {
		return new TitleToast(VelveRixApplication.getAppContext(), type, text, true);
	}

	public static TitleToast show(int type, int text) {
		// A string resource id that does not exist throws Resources.NotFoundException here.
		String t = VelveRixApplication.getAppContext().getResources().getString(text);
		return new TitleToast(VelveRixApplication.getAppContext(), type, t, true);
	}

	public static TitleToast show(String text) {
		return show(TitleToast.TYPE_INFO, text);
	}

	public static TitleToast show(int text) {
		return show(TitleToast.TYPE_INFO, text);
	}

	private static View createView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.app_vifi_title_dialog, null);
	}

	// 创建一个toast并将view显示在其中.
	private static Toast makeToast(View view) {
		Context c = view.getContext();
		Toast toast = new Toast(c);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// 设置显示时间，这个值只能为Toast#LENGTH_LONG或者Toast#LENGTH_SHORT
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);

		return toast;
	}

	private static void initLayoutParams() {
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.windowAnimations = R.style.anim_view;
		layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		// Because the window is not touchable and not focusable, touches and key input pass to the
		// window beneath, and the screen stays on while the message is up.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.CENTER;
	}

	public void display() {
		if (!TitleToast.shown) {
			// The flag is set before addView so a second display() call during the same message is
			// ignored.
			TitleToast.shown = true;
			windowManager.addView(view, layoutParams);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// 一次性计时, 结束其线程
					timer.cancel();
					// The view is removed on the main thread rather than the timer thread, and
					// shown is cleared only after removal so the next message can set up.
					VelveRixApplication.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							windowManager.removeView(view);
							TitleToast.shown = false;
						}
					});
				}
			}, longDuration ? 2500 : 1000);
		}
	}

	private static void setIcon(View v, int type) {
		ImageView imageView = v.findViewById(R.id.app_vifi_title_icon);
		imageView.setVisibility(View.VISIBLE);

		// TYPE_INFO and any unknown type hide the icon entirely.
		switch (type) {
			case TYPE_SUCCESS:
				imageView.setImageResource(R.drawable.app_vifi_title_icon_success);
				break;
			case TYPE_FAILED:
				imageView.setImageResource(R.drawable.app_vifi_title_icon_failed);
				break;
			case TYPE_WARNING:
				imageView.setImageResource(R.drawable.app_vifi_title_icon_warning);
				break;
			case TYPE_GAIN:
				imageView.setImageResource(R.drawable.gain_vb_icon);
				break;
			default:
				imageView.setVisibility(View.GONE);
				break;
		}
	}

	public static void setText(View v, String text) {
		TextView textView = v.findViewById(R.id.app_vifi_title_text);
		// A layout without the text view is tolerated; the text is simply not set.
		if (textView != null) {
			textView.setText(text);
		}
	}
}
