package app.vsg3.com.velverix.bean;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * UI组件
 */
public class PersonMenuItem {
    /**
     * Holds the views of one menu row. Each field is null until it is assigned.
     */
    public ImageView menu_button;//切换按钮
    public ImageView menu_icon;//图标
    public TextView menu_title;//主标题
    public TextView menu_desc;//副标题
    public TextView menu_red_title;//红色主标题
    public TextView menu_red_desc;//红色副标题
}
