/*
 * Pages images full screen in a ViewPager, one page per URL. Every image shares the adapter as its
 * click listener, and any tap finishes the activity that holds the pager.
 */
package app.vsg3.com.velverix.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.vsg3.com.velverix.R;
import app.vsg3.com.velverix.util.ImageLoader;

import java.util.ArrayList;

public class ImageShowAdapter extends PagerAdapter implements View.OnClickListener {
    private ArrayList<String> imageUrls;
    private Context context;

    public ImageShowAdapter(Context context,ArrayList<String>imageUrls){
        this.context = context;
        this.imageUrls  = imageUrls;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view =  LayoutInflater.from(context).inflate(R.layout.image_show_viewpager_item,container,false);
        ImageView imageView = view.findViewById(R.id.image_show);
        ImageLoader.displayPlain(context, imageView,imageUrls.get(position));
        container.addView(view);
        // One listener instance serves every page; which image was tapped does not matter.
        imageView.setOnClickListener(this);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * The context given to the constructor must be an Activity, since it is cast and finished
     * here.
     */
    @Override
    public void onClick(View v) {
        ((Activity)context).finish();
    }
}
