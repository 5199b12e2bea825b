/*
 * Shows a horizontal list of images, one per URL. Each cell holds a single ImageView kept in a
 * holder in the cell's tag and loaded through ImageLoader on every getView call, so recycled cells
 * always get the current URL.
 */
package app.vsg3.com.velverix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.vsg3.com.velverix.R;
import app.vsg3.com.velverix.util.ImageLoader;

import java.util.List;

/**
 * 横向图片列表适配器
 */
public class HorizontalImageAdapter extends BaseAdapter {
    private Context context;
    private List<String> imageUrls;
    private LayoutInflater inflater;
    private static String TAG = HorizontalImageAdapter.class.getSimpleName();
    public HorizontalImageAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        // The inflater is looked up once here and reused for every cell.
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder = null;
        if (convertView == null) {
            holder = new ImageViewHolder();
            // Inflated without a parent, so the layout parameters declared on the item's root are
            // not applied.
            convertView = inflater.inflate(R.layout.horizontal_list_item, null);
            holder.image = convertView.findViewById(R.id.img_list_item);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // Runs for new and recycled cells alike, so a reused cell never keeps an earlier image
        // request's URL.
        ImageLoader.display(context, holder.image, (String) getItem(position));
        return convertView;
    }

    private static class ImageViewHolder {
        private ImageView image;
    }
}
