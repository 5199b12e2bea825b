/*
 * Shows news entries as rows with a picture from getLitpic1, the long title, description and the
 * publish date string. Rows are reused through a NewsCenterViewHolder kept as the view tag. It
 * only displays data; the adapter sets no click listeners.
 */
package app.vsg3.com.velverix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.vsg3.com.velverix.R;
import app.vsg3.com.velverix.bean.RspNewsCenTabBean.NewsTableBean;
import app.vsg3.com.velverix.util.ImageLoader;

import java.util.List;

public class NewsCenterAdapter extends BaseAdapter {

	private final static String TAG = NewsCenterAdapter.class.getSimpleName();

	private Context context;
	private List<NewsTableBean> news; // 条目组

	public NewsCenterAdapter(Context context, List<NewsTableBean> news) {
		this.context = context;
		this.news = news;
	}

	@Override
	public int getCount() {
		return news.size();
	}

	@Override
	public Object getItem(int position) {
		return news.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsCenterViewHolder holder = null;
		if (convertView == null) {
			holder = new NewsCenterViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.news_center_listview_item, parent, false);
			holder.icon = convertView
					.findViewById(R.id.news_icon);
			holder.titleView = convertView.findViewById(R.id.text_title);
			holder.contentView = convertView.findViewById(R.id.text_content);
			holder.dateView = convertView.findViewById(R.id.text_content2);
			convertView.setTag(holder);
		} else {
			holder = (NewsCenterViewHolder) convertView.getTag();
		}

		// The local name hides the news field inside this method; the item is read through
		// getItem.
		NewsTableBean news = (NewsTableBean) getItem(position);
		ImageLoader.display(context, holder.icon, news.getLitpic1());
		holder.titleView
				.setText(news.getLongtitle());
		holder.contentView
				.setText(news.getDesc());
		// The date is shown exactly as the bean's string, with no parsing or formatting here.
		holder.dateView.setText(news.getStrpubdate());
		return convertView;
	}

	private class NewsCenterViewHolder {
		ImageView icon;
		TextView titleView;
		TextView contentView;
		TextView dateView;
	}
}
