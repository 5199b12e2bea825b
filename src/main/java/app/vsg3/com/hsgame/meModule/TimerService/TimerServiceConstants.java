package app.vsg3.com.hsgame.meModule.TimerService;

/**
 * TimerService 常量.
 */
public class TimerServiceConstants {
    /**
     * TimerService的广播Action值.
     */
    public static final String ACTION_TIMER_SERVICE = "com.vsg3.code.timerService";

    /**
     * TimerService的广播Extra数据标签.
     */
    public static final String EXTRA_TIMER_MSG = "TIMER_MSG";
}
