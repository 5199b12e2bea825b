/*
 * Swaps views in and out of the parent slot that one original view occupies, keeping that slot's
 * index and layout params. The slot is captured lazily on the first setCurrentView, so by then the
 * original view must be attached, or sit in a window whose content frame can be found. restore
 * swaps the original back in at the same index.
 */
package app.velverix.json.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 在原有的布局中切换显示view实现;
 */
public class ViewSwapper implements ContentSwitcher {

    private View view;
    private View currentView;
    private ViewGroup parent;
    private ViewGroup.LayoutParams layoutParams;
    private int childIndex;
    private Context context;

    public ViewSwapper(View view) {
        this.context = view.getContext();
        this.view = view;
    }

    /**
     * Falls back to the window's content frame when the view has no parent. If the view is not
     * among the parent's children, childIndex stays 0 and swaps happen at the first child.
     */
    private void captureLayout() {
        layoutParams = view.getLayoutParams();

        if (view.getParent() != null) {
            parent = (ViewGroup) view.getParent();
        } else {
            parent = view.getRootView().findViewById(android.R.id.content);
        }

        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            if (view == parent.getChildAt(i)) {
                childIndex = i;
                break;
            }
        }
        currentView = view;
    }

    @Override
    public View getCurrentView() {
        return currentView;
    }

    @Override
    public void restore() {
        setCurrentView(view);
    }

    @Override
    public void setCurrentView(View view) {
        if (parent == null) {
            captureLayout();
        }

        this.currentView = view;
        // Nothing changes when the slot already holds the view, for example when restore is called
        // twice. Otherwise the view is first detached from any former parent, because addView
        // rejects a child that already has one. Example: an original at index 2 is replaced by the
        // spinner at index 2, using the original's params.
        if (parent.getChildAt(childIndex) != view) {
            ViewGroup viewParent = (ViewGroup) view.getParent();
            if (viewParent != null) {
                viewParent.removeView(view);
            }
            parent.removeViewAt(childIndex);
            parent.addView(view, childIndex, layoutParams);
        }
    }

    @Override
    public void showLayout(int layoutRes) {
        setCurrentView(inflateLayout(layoutRes));
    }

    @Override
    public View inflateLayout(int layoutId) {
        // Inflates with no root, so the layout's own root params are dropped and the captured
        // params are applied when it is swapped in.
        return LayoutInflater.from(view.getContext()).inflate(layoutId, null);
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public View getOriginalView() {
        return view;
    }

}
