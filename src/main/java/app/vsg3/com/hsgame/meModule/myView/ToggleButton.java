/*
 * Draws an on/off switch as a rounded track with a white knob, and flips its state on each click.
 * A click inverts toggleOn, redraws, and then tells the listener if one is set. setToggleOn and
 * setToggleOff change the state and redraw without calling the listener, so code can set the
 * initial state without triggering its own handler.
 */
package app.vsg3.com.hsgame.meModule.myView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮: 点击切换状态并通知监听; setToggleOn / setToggleOff 只改状态, 不通知.
 */
public class ToggleButton extends View {

    private boolean toggleOn;
    private OnToggleChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOn = !toggleOn;
                invalidate();
                if (listener != null) {
                    listener.onToggleChanged(toggleOn);
                }
            }
        });
    }

    public interface OnToggleChangedListener {
        void onToggleChanged(boolean isToggleOn);
    }

    public void setOnToggleChanged(OnToggleChangedListener listener) {
        this.listener = listener;
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        paint.setColor(toggleOn ? Color.parseColor("#43A047") : Color.parseColor("#BDBDBD"));
        rect.set(0, 0, w, h);
        // A corner radius of h/2 turns both ends of the track into semicircles.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob centre sits h/2 from the right end when on and from the left end when off, with
        // radius h/2 - 3 to leave a 3 px rim of track. For example, w=100 and h=40 give centre x
        // 80 when on, x 20 when off, and radius 17.
        canvas.drawCircle(toggleOn ? w - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
    }
}
