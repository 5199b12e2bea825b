package app.vsg3.com.velverix.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.vsg3.com.velverix.R;
import app.com.hsgame.download.DownloadService;

/**
 * Keeps one shared dialog that asks before using mobile data. show reuses the dialog for the same
 * context and rebuilds it for a new one, and confirming marks downloading as allowed and then runs
 * the latest callback.
 */
public class MobileDataPrompt {

	private static MobileDataPrompt instance;
	private AlertDialog dialog;
	private Context owner;
	/** 确定后要继续的事 */
	private Runnable onOk;
	
	
	private MobileDataPrompt() { }
	
	public static MobileDataPrompt getInstance() {
		if (instance == null) 
			instance = new MobileDataPrompt();
		return instance;
	}
	
	public void show(Context context, Runnable onOk) {
		// Stored before the reuse check, so a reused dialog's OK button runs this newest callback,
		// not the one it was built with.
		this.onOk = onOk;
		// 对话框属于创建它的界面, 换了界面要重新创建
		if (dialog == null || owner != context) {
			owner = context;
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.attention);
			builder.setMessage(R.string.request_GPRS);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Set before the callback runs, so the callback already sees
					// setDownloading(true) applied.
					DownloadService.setDownloading(true);
					if (MobileDataPrompt.this.onOk != null) {
						MobileDataPrompt.this.onOk.run();
					}
				}
			});
			// Cancel only closes the dialog, and onOk does not run.
			builder.setNegativeButton(R.string.cancel, null);
			dialog = builder.create();
			dialog.show();
		} else if (!dialog.isShowing()) {
			dialog.show();
		}
	}

}
