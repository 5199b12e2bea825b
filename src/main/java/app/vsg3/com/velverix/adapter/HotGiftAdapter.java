/*
 * Lists gift packs with title, card name, description and a count text, each row with a receive
 * button. A tap sends a request for the gift's id through a new GiftReceiver, unless it comes
 * within the click interval of the previous tap.
 */
package app.vsg3.com.velverix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.vsg3.com.velverix.R;
import app.vsg3.com.hsgame.giftModule.GiftReceiver;
import app.vsg3.com.velverix.homeModule.beans.HomeHotGiftBean;

import java.util.List;

/**
 * 礼包视图适配器
 */
public class HotGiftAdapter extends BaseAdapter{
    private Context context;
    private List<HomeHotGiftBean> gifts;
    private LayoutInflater inflater;
    /**
     * Static, so the debounce is shared by every instance of this adapter: a tap in one list can
     * block a tap in another.
     */
    private static long lastClickTime = 0l;
    private static long clickIntervalMs = 250;
    public  HotGiftAdapter(Context context, List<HomeHotGiftBean> gifts) {
        this.context = context;
        this.gifts = gifts;
        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder = null;
        if(convertView == null){
            holder = new GiftViewHolder();
            convertView = inflater.inflate(R.layout.game_detail_gifts_listview_item,null);
            holder.title = convertView.findViewById(R.id.text_title);
            holder.gameName = convertView.findViewById(R.id.text_title_gift_name);
            holder.content = convertView.findViewById(R.id.text_title_gift_content);
            holder.giftNum = convertView.findViewById(R.id.text_title_gift_num);
            holder.receiveButton = convertView.findViewById(R.id.receive_title_btn);
            convertView.setTag(holder);
        }else{
            holder = (GiftViewHolder) convertView.getTag();
        }
        final HomeHotGiftBean gift = (HomeHotGiftBean) getItem(position);
        holder.title.setText(gift.getGame_name());
        holder.gameName.setText(gift.getCardname());
        holder.content.setText(gift.getDesc());
        holder.giftNum.setText(gift.getBfb());
        // A new listener on every bind, so the tap always requests the gift now shown in this row.
        holder.receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isRapidClick()){
                    // The id text must be a whole number; anything else makes parseInt throw
                    // NumberFormatException.
                    new GiftReceiver(context).requestGift(Integer.parseInt(gift.getId()));
                }
            }
        });
        return convertView;
    }
    private static class GiftViewHolder{
        private TextView title;
        private TextView gameName;
        private TextView content;
        private TextView giftNum;
        private TextView receiveButton;
    }
    /**
     * Returns true when less than or equal to 250 ms have passed since the previous tap. The time
     * is stored on every call, even a rejected one, so taps 200 ms apart are all rejected after
     * the first.
     */
    private boolean isRapidClick(){
        long currentTime = System.currentTimeMillis();
        boolean flag = true;
        if(currentTime - lastClickTime > clickIntervalMs){
            flag = false;//new requestion
        }
        lastClickTime = currentTime;
        return flag;
    }
}
