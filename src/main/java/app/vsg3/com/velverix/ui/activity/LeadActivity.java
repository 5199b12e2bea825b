/*
 * Shows the onboarding pages in a ViewPager. A FragmentPagerAdapter builds one fragment per layout
 * in PAGES when the pager asks for that position.
 */
package app.vsg3.com.velverix.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import app.vsg3.com.velverix.R;
import app.vsg3.com.velverix.ui.fragment.LeadConFragment;

/**
 * 引导页, 仅首次启动时显示.
 */
public class LeadActivity extends FragmentActivity {

    /**
     * Page order follows this array. Adding a layout here adds a page, because getCount reads the
     * array's length.
     */
    private static final int[] PAGES = {R.layout.lead_con_01_layout, R.layout.lead_con_02_layout,
            R.layout.lead_con_03_layout, R.layout.lead_con_04_layout, R.layout.lead_con_05_layout};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lead_layout);
        ViewPager pager = findViewById(R.id.lead_view_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // position stays between 0 and PAGES.length - 1 because the pager asks only for
                // indexes below getCount.
                return LeadConFragment.newInstance(PAGES[position]);
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }
        });
    }
}
