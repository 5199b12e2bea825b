/*
 * An abstract base for the home-page fragments that builds on LazyLoadFragment. It keeps the
 * parent view group passed to onCreateView and adds small helpers for subclasses: swapping a child
 * fragment into a container along with its arguments, turning banner beans into image beans or
 * plain URL lists, and forcing a view to wrap its content height.
 */
package app.vsg3.com.velverix.homeModule.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.vsg3.com.velverix.R;
import app.velverix.json.widget.LoadingViewHelper;
import app.vsg3.com.velverix.homeModule.listeners.IntentCallback;
import app.vsg3.com.velverix.homeModule.beans.BannerBean;
import app.vsg3.com.velverix.homeModule.beans.NetworkImageBean;

import java.util.ArrayList;
import java.util.List;

public abstract class AppBaseFragment extends LazyLoadFragment implements IntentCallback {

    private static final String TAG = AppBaseFragment.class.getSimpleName();
    protected LoadingViewHelper downloadState;
    /**
     * Set from onCreateView before the base class runs, so it holds whatever parent the framework
     * passed, which can be null when the fragment has no parent view.
     */
    protected ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        this.container = container;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated( savedInstanceState );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    protected void replaceChildFragment( Fragment fragment, int resId, Bundle args ) {
        // Arguments are attached before the transaction so the child can read them in its own
        // lifecycle. commit only schedules the replace, so the child is not yet attached when this
        // method returns.
        fragment.setArguments( args );
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace( resId, fragment );
        ft.commit();
    }

    /**
     * A non-empty list gives one bean per banner, each with the same fallback drawable. A null
     * list gives a single placeholder bean with an empty address, so a banner view still has one
     * page. An empty list gives an empty result.
     */
    protected ArrayList<NetworkImageBean> toNetworkImageBeans( ArrayList<BannerBean> bannerList ) {
        ArrayList<NetworkImageBean> result = new ArrayList<>();
        if ( bannerList != null ) {
            for ( BannerBean bannerBean : bannerList ) {
                result.add( new NetworkImageBean( R.drawable.vifi_60, bannerBean.getSubjectPicAddr() ) );
            }
        } else {
            result.add( new NetworkImageBean( R.drawable.vifi_60, "" ) );
        }
        return result;
    }

    protected void setWrapContentHeight( View view ) {
        // This needs the view to already have layout params, for example from being inflated into
        // a parent. Passing the params back through setLayoutParams is what makes the new height
        // take effect.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams( layoutParams );
    }

    private void logInfo( String text ) {
        Log.i( TAG, text );
    }

    /**
     * Unlike toNetworkImageBeans, a null list gives an empty result with no placeholder. The order
     * of the URLs follows the banners.
     */
    protected List<String> toImageUrls( List<BannerBean> banners ) {
        List<String> result = new ArrayList<>();
        if ( banners != null ) {
            for ( BannerBean banner : banners ) {
                result.add( banner.getSubjectPicAddr() );
            }
        }
        return result;
    }

}
