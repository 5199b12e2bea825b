package app.vsg3.com.hsgame.meModule.push;

/**
 * 消息推送Switch值保存参数.
 */
public class PushConstants {
    /**
     * SharedPreference的文件名.
     */
    public static final String SWITCH_PREF_NAME = "msg_push_switch";
    /**
     * Key值，保存是否允许推送消息的flag.
     */
    public static final String PUSH_STATUS_KEY = "push_status";
}
