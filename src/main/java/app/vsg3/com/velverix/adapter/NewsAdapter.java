/*
 * Lists news items for a game, showing each item's long title and publish date text. Rows are
 * recycled, with the two text views kept in a holder in the row's tag.
 */
package app.vsg3.com.velverix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.vsg3.com.velverix.R;
import app.vsg3.com.velverix.bean.RspDetailBeanNewsItem;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
    private Context context;
    private List<RspDetailBeanNewsItem> newsItems;
    private LayoutInflater inflater;
    public NewsAdapter(Context context, List<RspDetailBeanNewsItem> newsItems){
        this.context = context;
        this.newsItems = newsItems;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return newsItems.size();
    }

    @Override
    public Object getItem(int position) {
        return newsItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder = null;
        if(convertView == null){
            holder = new NewsViewHolder();
            // Inflated without a parent, so the layout parameters on the item's root are not
            // applied.
            convertView = inflater.inflate(R.layout.game_detail_news_listview_item,null);
            holder.title = convertView.findViewById(R.id.text_title);
            holder.date  = convertView.findViewById(R.id.text_date);
            convertView.setTag(holder);
        }else{
            holder = (NewsViewHolder) convertView.getTag();
        }
         // Both texts are set on every call so a recycled row shows only the current item.
         RspDetailBeanNewsItem  newsItem = (RspDetailBeanNewsItem) getItem(position);
         holder.title.setText(newsItem.getLongtitle());
         holder.date.setText(newsItem.getStrpubdate());
         return convertView;
    }
    private static class NewsViewHolder{
        private TextView title;
        private TextView date;
    }
}
