/*
 * Fills a menu list from one map per row. Its keys menu_icon and menu_button hold drawable
 * resource ids, and menu_title, menu_red_title, menu_desc and menu_red_desc hold strings. getView
 * keeps the looked-up views in a PersonMenuItem stored as the row's tag and rebinds all six values
 * on every call.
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
import app.vsg3.com.velverix.bean.PersonMenuItem;

import java.util.HashMap;
import java.util.List;

public class PersonMenuAdapter extends BaseAdapter {

    private List<HashMap<String, Object>> menuItems; // 条目组

    private Context context;

    private LayoutInflater inflater;

    public PersonMenuAdapter(Context context, List<HashMap<String, Object>> menuItems) {
        this.context = context;

        this.menuItems = menuItems;

        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return menuItems.size();
    }

    public Object getItem(int position) {
        // Every position yields null here and id 0 below, so click handling has to read menuItems
        // by position itself.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        PersonMenuItem infoItem = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tab_bar_person_info_menu_item, null);
            infoItem = new PersonMenuItem();
            infoItem.menu_icon = convertView.findViewById(R.id.menu_icon);
            infoItem.menu_title = convertView.findViewById(R.id.menu_title);
            infoItem.menu_red_title = convertView.findViewById(R.id.menu_red_title);
            infoItem.menu_desc = convertView.findViewById(R.id.menu_desc);
            infoItem.menu_red_desc = convertView.findViewById(R.id.menu_red_desc);
            infoItem.menu_button = convertView.findViewById(R.id.menu_button);
            // 保存持有者
            convertView.setTag(infoItem);
        } else {
            infoItem = (PersonMenuItem) convertView.getTag();
        }

        // The value must be an Integer resource id: a missing key gives null, which throws when
        // unboxed, and a value of another type throws ClassCastException. It sets the background,
        // not an image source.
        infoItem.menu_icon.setBackgroundResource((Integer) menuItems.get(position).get("menu_icon"));

        // The four text keys are cast to String, so a value of any other type throws
        // ClassCastException.
        infoItem.menu_title.setText((String) menuItems.get(position).get("menu_title"));

        infoItem.menu_red_title.setText((String) menuItems.get(position).get("menu_red_title"));

        infoItem.menu_desc.setText((String) menuItems.get(position).get("menu_desc"));

        infoItem.menu_red_desc.setText((String) menuItems.get(position).get("menu_red_desc"));

        // Same Integer rule as menu_icon; the id becomes the button's background.
        infoItem.menu_button.setBackgroundResource((Integer) menuItems.get(position).get("menu_button"));

        return convertView;
    }
}
