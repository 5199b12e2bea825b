package app.vsg3.com.hsgame.listener.status;

/**
 * 状态回调
 */
public interface StatusCallback {

    /**
     * 开始
     */
    void onStart();

    /**
     * 有文本返回
     */
    void onMessage(String text);

    /**
     * 有错误信息返回
     */
    void onError(String error);

    /**
     * 返回结果
     */
    void onResult(String data);

    /**
     * 完成
     */
    void onFinish();

}
