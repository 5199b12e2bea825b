/*
 * Click handler that opens GameDetailActivity for one game, passing the bean's id as a string
 * extra under the key "resid".
 */
package app.vsg3.com.velverix.homeModule.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.vsg3.com.hsgame.activitys.GameDetailActivity;
import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;

public class GameDetailClickListener implements View.OnClickListener{

	private Context context;
	private HomeAppDownBean bean;

	public GameDetailClickListener(Context context, HomeAppDownBean bean) {
		this.context = context;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// Concatenating with an empty string turns the id into text whatever its type.
		String resId = bean.getId() + "";
		context.startActivity(new Intent(context,GameDetailActivity.class).putExtra("resid", resId));
	}
}
