// Stand-in for the ielse SwitchView library: an on/off switch drawn in the colours given by setColor.
package ch.ielse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded track with a round knob: on shows the first colour of setColor with the knob at the
 * right, off the second colour with the knob at the left. A tap asks the listener (toggleToOn when
 * off, toggleToOff when on), which sets the state with toggleSwitch; without a listener the tap
 * flips the switch itself.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {

        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private int colorOn = 0xffe8433c;
    private int colorOff = 0xff9c9c9c;
    private boolean on;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (listener == null) {
            toggleSwitch(!on);
        } else if (on) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
        return true;
    }

    /**
     * colorPrimary fills the track when on, colorPrimaryDark when off.
     */
    public void setColor(int colorPrimary, int colorPrimaryDark) {
        colorOn = colorPrimary;
        colorOff = colorPrimaryDark;
        invalidate();
    }

    /**
     * Sets the state without telling the listener.
     */
    public void toggleSwitch(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (50 * density + 0.5f), widthMeasureSpec);
        int height = resolveSize((int) (30 * density + 0.5f), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        if (right <= left || height <= 0) {
            return;
        }
        float radius = height / 2;
        track.set(left, top, right, bottom);
        paint.setColor(on ? colorOn : colorOff);
        canvas.drawRoundRect(track, radius, radius, paint);

        float inset = height / 10;
        float knobRadius = radius - inset;
        float cx = on ? right - radius : left + radius;
        paint.setColor(0xffffffff);
        canvas.drawCircle(cx, top + radius, knobRadius, paint);
    }
}
