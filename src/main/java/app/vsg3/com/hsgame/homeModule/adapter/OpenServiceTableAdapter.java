/*
 * Lists server-opening entries, showing game name, server name and time per row, plus two icons
 * that open other screens for that game. Rows are reused through ViewHolder. The listeners are
 * rebuilt on each bind so they capture the row's current bean. The gift icon starts
 * GiftOneGameListActivity with the game id under "giftId", and the download icon starts
 * GameDetailActivity with it under "resid".
 */
package app.vsg3.com.hsgame.homeModule.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.vsg3.com.hsgame.R;
import app.vsg3.com.hsgame.activitys.GameDetailActivity;
import app.vsg3.com.hsgame.giftModule.Activitys.GiftOneGameListActivity;
import app.vsg3.com.velverix.homeModule.beans.HomeOpenServiceTableBean;

import java.util.ArrayList;

public class OpenServiceTableAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HomeOpenServiceTableBean> items;
    public OpenServiceTableAdapter(Context context, ArrayList<HomeOpenServiceTableBean> items){
            this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
      ViewHolder holder ;
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.open_table_list_item_layout, null);
            holder = new ViewHolder();
            holder.nameView = view.findViewById(R.id.text_name);
            holder.serverView = view.findViewById(R.id.text_open_server);
            holder.dateView = view.findViewById(R.id.text_date);
            holder.giftIcon = view.findViewById(R.id.text_gift);
            holder.downIcon = view.findViewById(R.id.text_down);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }
        final  HomeOpenServiceTableBean bean = (HomeOpenServiceTableBean) getItem(position);
        holder.nameView.setText(bean.getGame_name());
        holder.serverView.setText(bean.getServername());
        holder.dateView.setText(bean.getTime());
        holder.giftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                // context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The extra named giftId carries the game's id, not a gift id.
                intent.putExtra("giftId",bean.getGameid());
                intent.setClass(context,GiftOneGameListActivity.class);
                context.startActivity(intent);
            }
        });
        holder.downIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen receives the game id under "resid".
                context.startActivity(new Intent(context,GameDetailActivity.class).putExtra("resid",bean.getGameid()));
            }
        });
        return view;
    }

    class ViewHolder{
        private TextView  nameView;
        private TextView serverView;
        private TextView dateView;
        private ImageView giftIcon;
        private ImageView downIcon;
    }
}
