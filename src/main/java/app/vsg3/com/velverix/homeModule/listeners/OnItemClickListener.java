/*
 * Callback reporting which list position was clicked, along with the view that was clicked.
 */
package app.vsg3.com.velverix.homeModule.listeners;

import android.view.View;

public interface OnItemClickListener {
	public void onItemClick(int position, View v);
}
