/*
 * Lists hot gifts, each row showing an icon, card name, description and the getBfb text. A receive
 * button asks GiftReceiver for the gift. getView reuses rows through a MeGiftHotViewHolder kept as
 * the view tag. Taps are filtered by isRapidClick, whose last-click time is static, so the filter
 * is shared by every row and every instance of this adapter.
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
import app.vsg3.com.hsgame.giftModule.GiftReceiver;
import app.vsg3.com.velverix.homeModule.beans.HomeHotGiftBean;
import app.vsg3.com.velverix.util.ImageLoader;

import java.util.List;

public class MeGiftHotAdapter extends BaseAdapter {

    private final static String TAG = MeGiftHotAdapter.class.getSimpleName(); // 日记标签

    private Context context;
    private LayoutInflater inflater;
    private List<HomeHotGiftBean> gifts; // 条目组
    //点击监听
    private static long lastClickTime = 0;        //点击时间
    /**
     * Milliseconds that must pass after the previous tap for a new tap to count.
     */
    private static long CLICK_INTERVAL = 250;    //间隔时间(ms)

    public MeGiftHotAdapter(Context context, List<HomeHotGiftBean> gifts) {
        this.context = context;
        this.gifts = gifts;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MeGiftHotViewHolder holder = null;
        if (convertView == null) {
            holder = new MeGiftHotViewHolder();
            convertView = inflater.inflate(R.layout.me_gift_hot_listview_item, null);
            holder.icon = convertView.findViewById(R.id.download_vtc_networkimageview);
            holder.titleView = convertView.findViewById(R.id.text_title);
            holder.contentView = convertView.findViewById(R.id.text_title_gift_content);
            holder.numView = convertView.findViewById(R.id.text_title_gift_num);
            holder.receiveButton = convertView.findViewById(R.id.receive_title_btn);
            convertView.setTag(holder);
        } else {
            holder = (MeGiftHotViewHolder) convertView.getTag();
        }

        // Final so the listener below requests this row's gift; the listener is replaced on every
        // bind, so recycled rows act on the gift they show.
        final HomeHotGiftBean gift = (HomeHotGiftBean) getItem(position);
        ImageLoader.display(context, holder.icon, gift.getPic());
        holder.titleView.setText(gift.getCardname());
        holder.contentView.setText(gift.getDesc());
        // The getBfb value is shown as the bean gives it, with no formatting here.
        holder.numView.setText(gift.getBfb());

        holder.receiveButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                if (!isRapidClick()) {

                    /** 礼包领取*/
                    new GiftReceiver(context).requestGift(Integer.parseInt(gift.getId()));
                }
            }


        });

        return convertView;

    }


    /**
     * 1/4秒内点击无效
     *
     * @return
     */
    private boolean isRapidClick() {

        // Every call moves lastClickTime, whether the tap is accepted or not. Taps at 1000, 1200,
        // 1400 and 1700 ms: 1000 passes (last was 0), 1200 and 1400 fail (200 ms gaps), 1700
        // passes (300 ms after 1400).
        long currentTime = System.currentTimeMillis();

        // The comparison is strict, so a gap of exactly 250 ms still counts as rapid.
        if ((currentTime - lastClickTime) > CLICK_INTERVAL) {

            lastClickTime = currentTime;

            return false;

        } else {

            lastClickTime = currentTime;

            return true;

        }

    }

    private static class MeGiftHotViewHolder {
        private ImageView icon;
        private TextView titleView;
        private TextView contentView;
        private TextView numView;
        private TextView receiveButton;
    }

}
