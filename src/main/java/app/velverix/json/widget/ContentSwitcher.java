package app.velverix.json.widget;

import android.content.Context;
import android.view.View;

/**
 * 简单的界面切换协议;
 * 可以通过{@link LoadingViewHelper}简单使用;
 */
public interface ContentSwitcher {

    /**
     * The view now shown in place of the original one.
     */
    public View getCurrentView();

    /**
     * 切换到指定显示view, 原本的内容将会被隐藏
     * @param view
     */
    public void setCurrentView(View view);

    /**
     * 显示指定的layout, 原文的内容将会被隐藏;
     * @param layoutRes
     */
    public void showLayout(int layoutRes);

    /**
     * 恢复原来的显示内容
     */
    public void restore();

    /**
     * 根据对应的layout id，创建对应的view实例
     * @param layoutRes
     * @return
     */
    public View inflateLayout(int layoutRes);

    public Context getContext();

    /**
     * The view that restore() puts back.
     */
    public View getOriginalView();

}
