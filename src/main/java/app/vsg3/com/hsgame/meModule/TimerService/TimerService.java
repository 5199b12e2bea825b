package app.vsg3.com.hsgame.meModule.TimerService;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

/**
 * 发送倒计时广播的计时器.
 */
public class TimerService extends Service {

    /**
     * No log call in this class uses TAG.
     */
    private static final String TAG = TimerService.class.getSimpleName();
    private CountDownTimer countDownTimer;
    private Intent timerIntent;

    /**
     * 计时器的总时间(毫秒).
     */
    private static final int totalDuration = 1000 * 60; //1分钟
    /**
     * 计时器的刷新间隔(毫秒).
     */
    private static final int tickInterval = 1000; //1秒

    @Override
    public void onCreate() {
        super.onCreate();
        timerIntent = new Intent(TimerServiceConstants.ACTION_TIMER_SERVICE);
        // Runs for one minute and ticks every second. Each tick sends the whole seconds left, so
        // 59,400 ms left is broadcast as 59, and anything under 1000 ms is broadcast as 0.
        countDownTimer = new CountDownTimer(totalDuration, tickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                broadcastRemaining(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Zero is the value the receivers treat as the end of the countdown, and on it
                // they enable the send button again.
                broadcastRemaining(0);
                stopSelf();
            }
        };

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        /**
         * Start countdown timer.
         */
        countDownTimer.start();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops further broadcasts once the service is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * 使用广播发送剩余时间到UI线程.
     * @param second 剩余时长(秒).
     */
    private void broadcastRemaining(long second) {
        // The same Intent is reused for every broadcast, so each call overwrites the previous
        // value under the same key. It is sticky, so a screen that registers again after a pause
        // gets the last value, the final zero included.
        timerIntent.putExtra(TimerServiceConstants.EXTRA_TIMER_MSG, second);
        sendStickyBroadcast(timerIntent);
    }

}
