/*
 * Dims a touched view to 60% opacity on press and restores full opacity on release or cancel.
 */
package app.vsg3.com.velverix.homeModule.listeners;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时图片变暗, 松开恢复; 不消费事件, 点击监听照常触发.
 */
public class ImageTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
