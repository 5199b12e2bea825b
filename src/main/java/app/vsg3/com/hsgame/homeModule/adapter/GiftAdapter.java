/*
 * Shows hot gifts in a list, each row with an icon, game name, card name and a receive button that
 * asks GiftReceiver for the gift by its numeric id. Rows are reused through ViewHolder, and a new
 * click listener is set on every bind, so the button always refers to the row's current gift. A
 * shared throttle, isFastClick, drops a tap that follows the previous one within 250 ms.
 */
package app.vsg3.com.hsgame.homeModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.vsg3.com.hsgame.R;
import app.vsg3.com.velverix.util.ImageLoader;
import app.vsg3.com.hsgame.giftModule.GiftReceiver;
import app.vsg3.com.velverix.homeModule.beans.HomeHotGiftBean;

import java.util.ArrayList;

public class GiftAdapter extends BaseAdapter {
    private static final String TAG = GiftAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<HomeHotGiftBean> gifts;
    /**
     * Static, so the throttle is shared by every GiftAdapter and row; a tap on one row also blocks
     * taps on any other row for the interval.
     */
    private static long lastClickTime = 0;
    private static long clickInterval = 250;

    public GiftAdapter(Context context, ArrayList<HomeHotGiftBean> gifts){
        this.context = context;
        this.gifts = gifts;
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder ;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.home_gift_layout_item, null);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.gift_icon);
            holder.nameView = convertView.findViewById(R.id.gift_name);
            holder.descView =convertView.findViewById(R.id.gift_desc);
            holder.receiveButton = convertView.findViewById(R.id.gift_receive_btn);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        final HomeHotGiftBean gift = (HomeHotGiftBean) getItem(i);
        ImageLoader.display(context,holder.icon,gift.getLitpic1());
        holder.nameView.setText(gift.getGame_name());
        holder.descView.setText(gift.getCardname());
        holder.receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isFastClick() ){
                    // The gift id must be decimal text; anything else makes parseInt throw inside
                    // the click handler.
                    new GiftReceiver(context).requestGift(Integer.parseInt(gift.getId()));
                }
            }
        });

        return convertView;
    }
    /**
     * Returns true when no more than clickInterval ms have passed since the last tap. The time is
     * stored in both cases, so a steady stream of quick taps keeps being rejected. E.g. taps at
     * 1000, 1200, 1400 and 1700 ms: 1000 passes, 1200 and 1400 are rejected (200 ms gaps), 1700
     * passes (300 ms gap).
     */
    private boolean isFastClick(){
        boolean flag ;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) > clickInterval){
            flag = false;
            lastClickTime = curClickTime;
        }else{
            flag = true;
            lastClickTime = curClickTime;
        }
        return flag;
    }
    class ViewHolder{
        private  ImageView icon;
        private TextView nameView;
        private TextView descView;
        private  Button receiveButton;
    }
}
