/*
 * Binds a list of GiftGameInfoBean records to list rows and starts a gift request when a row's
 * receive button is tapped. getView inflates gift_item_list only when no recycled row is given,
 * caches the child views in a ViewHolder stored as the row's tag, and then fills them from the
 * record at that position. The click listener parses the record's id as an int and hands it to
 * GiftReceiver.requestGift, unless isDoubleClick reports a tap no more than 250 ms after the
 * previous one. The throttle state is static, so every adapter instance shares one last-click
 * time.
 */
package app.vsg3.com.hsgame.giftModule.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.vsg3.com.hsgame.R;
import app.vsg3.com.velverix.util.ImageLoader;
import app.vsg3.com.hsgame.giftModule.GiftReceiver;
import app.vsg3.com.hsgame.giftModule.beans.GiftGameInfoBean;

import java.util.List;

/**
 * 礼包
 */
public class GiftGameAdapter extends BaseAdapter {

    private static final String TAG = GiftGameAdapter.class.getSimpleName();
    /**
     * The caller's list is held by reference, and getCount and getView read it live, so changes to
     * that list are seen the next time the widget asks for rows.
     */
    private List<GiftGameInfoBean> gifts;
    private Context context;
    private LayoutInflater inflater;

    public GiftGameAdapter(Context context, List<GiftGameInfoBean> gifts) {
        this.context = context;
        this.gifts = gifts;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int i) {
        return gifts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params declared on the row's root are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.gift_item_list, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = convertView.findViewById(R.id.gift_icon);
            viewHolder.title = convertView.findViewById(R.id.gift_title);
            viewHolder.name = convertView.findViewById(R.id.gift_name);
            viewHolder.count = convertView.findViewById(R.id.gift_count);
            viewHolder.info = convertView.findViewById(R.id.gift_info);
            viewHolder.receiveButton = convertView.findViewById(R.id.gift_receive);
            // Keeping the holder as the tag lets recycled rows skip the findViewById lookups in
            // the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.display(context, viewHolder.icon, gifts.get(position).getPic());
        viewHolder.title.setText(gifts.get(position).getGame_name());
        viewHolder.name.setText(gifts.get(position).getCardname());
        // bfb is shown exactly as received; left_num and total_num are not used here.
        viewHolder.count.setText(gifts.get(position).getBfb());
        viewHolder.info.setText(gifts.get(position).getDesc());
        // A new listener replaces the old one on every bind, so a recycled row always requests the
        // gift at its current position.
        viewHolder.receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is parsed once for the log and again for the request, so a null or
                // non-numeric id makes parseInt throw NumberFormatException before any request
                // starts.
                Log.d(TAG, "=========cid====" + Integer.parseInt(gifts.get(position).getId()));
                if (!isDoubleClick())
                    new GiftReceiver(context).requestGift(Integer.parseInt(gifts.get(position).getId()));
            }
        });
        return convertView;
    }
    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView name;
        public TextView count;
        public TextView info;
        public TextView receiveButton;
    }

    /**
     * Static, so the last-click time is shared by every instance of this adapter.
     */
    private static long lastClickTime = 0;//上次点击的时间
    private static long clickIntervalMs = 250;//每次点击的最小间隔
    //两次点击间隔不超过最小间隔时视为重复点击
    private boolean isDoubleClick() {
        boolean doubleClick = false;
        long time = System.currentTimeMillis(); //当前系统时间（ms）
        // Both branches store the new time, so taps that keep arriving within 250 ms of each other
        // are all rejected. Example: taps at 1000, 1200 and 1500 ms; the 200 ms gap is not over
        // 250, so the second tap is a repeat; the 300 ms gap passes, so the third is not. A gap of
        // exactly 250 counts as a repeat.
        if (time - lastClickTime > clickIntervalMs) {
            doubleClick = false;
            lastClickTime = time; //上次点击的时间
        } else {
            doubleClick = true;
            lastClickTime = time;
        }
        return doubleClick;
    }

}
