/*
 * Fills a list with one row per game search result, each showing the result's picture and game
 * name. Tapping the row's detail button opens GameDetailActivity for that result. getView inflates
 * a row only when no recycled view is passed in, and keeps the looked-up child views in a
 * GameSearchViewHolder stored as the row's tag. Each row's data is read through getItem from the
 * list given to the constructor.
 */
package app.vsg3.com.velverix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.vsg3.com.velverix.R;
import app.vsg3.com.hsgame.activitys.GameDetailActivity;
import app.vsg3.com.velverix.bean.RspGameSearchBean.GameSearchBean.SearchResult;
import app.vsg3.com.velverix.util.ImageLoader;

import java.util.List;

public class GameSearchAdapter extends BaseAdapter {

	private final String TAG = GameSearchAdapter.class.getSimpleName();

	private Context context;
	/**
	 * The list is read live by getCount and getItem, so after changing it the caller needs
	 * notifyDataSetChanged for the list view to redraw.
	 */
	public List<SearchResult> searchResults;

	public GameSearchAdapter(Context context, List<SearchResult> searchResults) {
		this.context = context;
		this.searchResults = searchResults;
	}

	@Override
	public int getCount() {
		return searchResults.size();
	}

	@Override
	public Object getItem(int position) {
		return searchResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id follows the slot, not the result, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GameSearchViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tab_search_listview_item, null);
			holder = new GameSearchViewHolder();
			holder.icon = convertView
					.findViewById(R.id.icon_imageView);
			holder.titleView = convertView
					.findViewById(R.id.search_title);
			holder.detailButton = convertView
					.findViewById(R.id.search_title_btn);
			convertView.setTag(holder);
		} else {
			holder = (GameSearchViewHolder) convertView.getTag();
		}

		// Final, so the click listener keeps this row's result; the listener is replaced on every
		// bind, so a recycled row opens the result it now shows.
		final SearchResult result = (SearchResult) getItem(position);

		ImageLoader.display(context, holder.icon, result.getPic());
		holder.titleView.setText(result.getGame_name());
		holder.detailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The result's id is passed to the detail screen under the "resid" extra key.
				context.startActivity(new Intent(context,
						GameDetailActivity.class).putExtra("resid", result.getId()));

			}
		});

		return convertView;
	}

	class GameSearchViewHolder {
		private ImageView icon;
		private TextView titleView;
		private TextView detailButton;
	}
}
