/*
 * Abstract base for server result beans: it holds a result code and a message, and treats code
 * SUCCESS (0) as success. Each subclass says through isDataValid whether its payload is usable.
 * The static check method combines both tests.
 */
package app.vsg3.com.velverix.homeModule.beans;

import java.io.Serializable;

/**
 * 基类数据模板
 */
public abstract class BaseResultBean implements Serializable {

    private static final long serialVersionUID = -4820232009868066259L;
    /**
     * 成功标识
     */
    public static final int SUCCESS = 0;
    /**
     * 结果码
     */
    private int result;
    /**
     * 结果提示信息
     */
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 成功则返回true
     *
     * @return ture 成功 false 失败
     */
    public boolean isSuccess() {
        // Any code other than 0 counts as failure. A freshly built bean has result 0, so it reads
        // as successful until setResult is called.
        return result == SUCCESS;
    }

    /**
     * 获取数据成功并且数据类有效
     *
     * @param bean
     * @return
     */
    public static boolean check(BaseResultBean bean) {
        // Short-circuit order matters here: a null bean returns false before any method is called
        // on it.
        return bean != null && bean.isSuccess() && bean.isDataValid();
    }

    public abstract boolean isDataValid();

    /**
     * 数据类型常量
     */
    public static final String HOME_DATA_BEAN = "home_data_bean";
    public static final String HOME_OPEN_SERVICES_TABLE_BEAN = "home_list_open_services_table";
    public static final String HOME_FOUND_GOOD_GAME_BEAN = "home_list_found_good_game";
    public static final String HOME_HOT_GIFT_BEAN = "home_list_hot_gift";
    public static final String HOME_HOT_GAME_RANK_BEAN = "home_list_hot_game_rank";
    public static final String DETAIL_BEAN = "detail_bean";
    public static final String GIFT_BEAN = "gift_bean";
}
