/*
 * Full-screen pager over a list of image URLs: the caller passes the URLs under EXTRA_URLS and the
 * start index under EXTRA_OFFSET, and initPager builds an ImageShowAdapter over them.
 */
package app.vsg3.com.hsgame.homeModule;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import app.vsg3.com.hsgame.R;
import app.vsg3.com.velverix.adapter.ImageShowAdapter;

public class ImageViewerActivity extends FragmentActivity {

    public static final String EXTRA_OFFSET = "offset";
    public static final String EXTRA_URLS = "urls";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer_layout);
        initPager();
    }

    private void initPager() {
        ViewPager pager = findViewById(R.id.image_viewer_pager);
        pager.setAdapter(new ImageShowAdapter(this, getIntent().getStringArrayListExtra(EXTRA_URLS)));
        // Set after the adapter, because ViewPager ignores setCurrentItem while it has no adapter;
        // a missing offset starts at 0.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_OFFSET, 0));
    }

}
