package app.vsg3.com.velverix.ui;

/**
 * 由宿主 Activity 实现, 记录当前处理返回键的 Fragment.
 */
public interface BackHandledInterface {

    void setSelectedFragment(HsgFragment selectedFragment);
}
