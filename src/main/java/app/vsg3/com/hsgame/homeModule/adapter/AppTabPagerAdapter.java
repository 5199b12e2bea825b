/*
 * Supplies a two-page pager whose fragments are built from one shared HomeDataBean, and passes
 * intents on to whichever pages exist. getItem creates the hot game rank page at position 0 and
 * the open service table page at position 1, each given the bean under "home_data_bean". Both
 * getItem and instantiateItem record the resulting fragment in the fragments array, so restored
 * pages are tracked as well. onIntent then hands the context and intent to every non-null slot.
 * destroyItem does nothing, so the superclass's detach step is skipped.
 */
package app.vsg3.com.hsgame.homeModule.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import app.vsg3.com.velverix.homeModule.beans.HomeDataBean;
import app.vsg3.com.velverix.homeModule.fragment.AppBaseFragment;
import app.vsg3.com.velverix.homeModule.fragment.HomeHotGameRankFragment;
import app.vsg3.com.velverix.homeModule.fragment.HomeOpenServiceTableFragment;
import app.vsg3.com.velverix.homeModule.listeners.IntentCallback;

/**
 * 2个fragment的PagerAdapter
 */
public class AppTabPagerAdapter extends FragmentPagerAdapter implements IntentCallback {

    private HomeDataBean homeData;

    public AppTabPagerAdapter(FragmentManager fm, HomeDataBean homeData) {
        super(fm);
        this.homeData = homeData;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("home_data_bean", homeData);
        AppBaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new HomeHotGameRankFragment();
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new HomeOpenServiceTableFragment();
                fragment.setArguments(bundle);
                break;
        }
        // The slot index equals the page position; getCount keeps positions at 0 and 1, which are
        // the array's bounds.
        fragments[position] = fragment;
        return fragment;
    }

    /**
     * Pages the fragment manager restores are not made by getItem, so they are recorded here too.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        fragments[position] = (AppBaseFragment) super.instantiateItem(container, position);
        return fragments[position];
    }

    @Override
    public int getCount() {
        // Must agree with the length of fragments and with the cases handled in getItem.
        return 2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /**
     * One slot per page, filled when a page is created or restored; a slot stays null until then.
     */
    AppBaseFragment[] fragments = new AppBaseFragment[2];

    @Override
    public void onIntent(Context context, Intent intent) {
        for (AppBaseFragment f : fragments) {
            // Pages not yet created are skipped.
            if (f != null) {
                f.onIntent(context, intent);
            }
        }
    }
}
