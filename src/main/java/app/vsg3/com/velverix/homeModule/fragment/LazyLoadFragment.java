package app.vsg3.com.velverix.homeModule.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 懒加载 原理 通过 setUserVisibleHint 锁定加载状态
 * 当Fragment显示的时候，加载数据，有且只有一次
 */
public abstract class LazyLoadFragment extends Fragment {
    protected boolean userVisible = false;
    //view创建完毕后，才能进行懒加载
    private boolean viewCreated = false;

    //已加载标识
    private boolean dataLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setUserVisibleHint calls that arrive before this point are stored and acted on in
        // onActivityCreated. A subclass that overrides onCreateView must call super, or lazy
        // loading never starts.
        viewCreated = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            userVisible = true;
            onShown();
            loadIfNeeded();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated) {
            if (getUserVisibleHint()) {
                userVisible = true;
                onShown();
                loadIfNeeded();
            } else {
                userVisible = false;
                onHidden();
            }
        }
    }

    protected void loadIfNeeded() {
        // dataLoaded is set after lazyLoad, so lazyLoad runs at most once per instance.
        // viewCreated is never reset.
        if (userVisible && viewCreated && !dataLoaded) {
            lazyLoad();
            dataLoaded = true;
        }
    }

    /**
     * 懒加载
     */
    protected abstract void lazyLoad();

    /**
     * 当Fragment 隐藏时调用
     */
    protected void onHidden() {
    }

    /**
     * 当Fragment 显现时调用
     */
    protected void onShown() {
    }

}
