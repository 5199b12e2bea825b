/*
 * Pages a game's screenshot URLs in a ViewPager, three pages to a screen width. Tapping an image
 * opens ImageViewerActivity with the whole URL list and the tapped position, so the viewer can
 * start on that image.
 */
package app.vsg3.com.velverix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.vsg3.com.velverix.R;
import app.vsg3.com.hsgame.homeModule.ImageViewerActivity;
import app.vsg3.com.velverix.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GameDetailViewPagerAdapter extends PagerAdapter{
    private List<String> imageUrls;
    private Context context;
    /**
     * The extra keys come from the viewer activity itself, so the sender and the reader use the
     * same names.
     */
    private static final String KEY_PIC_LIST = ImageViewerActivity.EXTRA_URLS;
    private static final String KEY_INDEX = ImageViewerActivity.EXTRA_OFFSET;
    public GameDetailViewPagerAdapter(Context context,List<String> imageUrls){
        this.context = context;
        this.imageUrls  =imageUrls;
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.game_detail_viewpager_item,container,false);
        ImageView imageView = view.findViewById(R.id.image);
        ImageLoader.displayPlain(context, imageView, imageUrls.get(position));
        container.addView(view);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent = new Intent(context,ImageViewerActivity.class);
                // The cast requires the list passed to the constructor to be an ArrayList at
                // runtime; any other List type throws ClassCastException on tap.
                intent.putStringArrayListExtra(KEY_PIC_LIST, (ArrayList<String>) imageUrls);
                intent.putExtra(KEY_INDEX,position);
                context.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns the page view itself, so that view is what gets removed here.
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are matched by identity because the page key is the view.
        return view == o;
    }
    @Override
    public float getPageWidth(int position){
        // Each page takes one third of the pager width, so three images show side by side.
        return (float)1/3;
    }
}
