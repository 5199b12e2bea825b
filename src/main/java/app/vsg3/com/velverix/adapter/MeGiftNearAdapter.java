/*
 * Lists MeGiftRceBean entries, each row showing an icon, card name, content, the getBfb text and
 * the coupon string. A button copies that coupon to the system clipboard and confirms with a short
 * toast. getView inflates a row only when no recycled view is given and keeps its child views in a
 * MeGiftNearViewHolder stored as the tag. Rows are bound from the list passed to the constructor
 * on every call.
 */
package app.vsg3.com.velverix.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.vsg3.com.velverix.R;
import app.vsg3.com.velverix.bean.MeGiftRceBean;
import app.vsg3.com.velverix.util.ImageLoader;

import java.util.List;

public class MeGiftNearAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<MeGiftRceBean> gifts; // 条目组

    public MeGiftNearAdapter(Context context, List<MeGiftRceBean> gifts) {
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
        MeGiftNearViewHolder holder = null;
        if (convertView == null) {
            holder = new MeGiftNearViewHolder();
            // Inflating with a null parent means layout attributes on the row's root are not
            // resolved against the list, which applies its default layout params.
            convertView = inflater.inflate(R.layout.me_gift_near_listview_item, null);
            holder.icon = convertView.findViewById(R.id.download_vtc_networkimageview);
            holder.titleView = convertView.findViewById(R.id.text_title);
            holder.contentView = convertView.findViewById(R.id.text_title_gift_content);
            holder.numView = convertView.findViewById(R.id.text_title_gift_num);
            holder.cardNumView = convertView.findViewById(R.id.text_title_card_num);
            holder.copyButton = convertView.findViewById(R.id.receive_title_btn);
            convertView.setTag(holder);
        } else {
            holder = (MeGiftNearViewHolder) convertView.getTag();
        }

        // Final so the copy listener uses this row's coupon; the listener is replaced on every
        // bind, so a recycled row copies the coupon it currently shows.
        final MeGiftRceBean gift = (MeGiftRceBean) getItem(position);
        ImageLoader.display(context, holder.icon, gift.getPic());
        holder.titleView.setText(gift.getCardname());
        holder.contentView.setText(gift.getContent());
        holder.numView.setText(gift.getBfb());
        holder.cardNumView.setText(gift.getCoupon());

        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The coupon is set as plain text and replaces whatever clip the clipboard held
                // before.
                cmb.setPrimaryClip(ClipData.newPlainText("", gift.getCoupon()));
                // The toast text is the gift_SerialNumber_copy string resource, shown for the
                // short duration.
                Toast.makeText(context, context.getString(R.string.gift_SerialNumber_copy), Toast.LENGTH_SHORT).show();
            }
        });

        return convertView;

    }

    /**
     * Static, so holders keep no reference to the adapter or its context.
     */
    private static class MeGiftNearViewHolder {
        private ImageView icon;
        private TextView titleView;
        private TextView contentView;
        private TextView numView;
        private TextView cardNumView;
        private TextView copyButton;
    }

}
