/*
 * Callback that receives a context together with an intent to act on.
 */
package app.vsg3.com.velverix.homeModule.listeners;

import android.content.Context;
import android.content.Intent;

/**
 * 意图回调接口
 */
public interface IntentCallback {
	public void onIntent(Context context, Intent intent);
}
