package com.ws.wsapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ws.wsapp.interfaces.InputWindowListener;

/**
 * RelativeLayout that tells its listener when the soft keyboard opens or closes, seen as its own
 * height shrinking or growing by more than 100dp (the window resizes for the keyboard).
 */
public class IMMListenerRelativeLayout extends RelativeLayout {
    private static final int THRESHOLD_DP = 100;
    private InputWindowListener listener;

    public IMMListenerRelativeLayout(Context context) {
        super(context);
    }

    public IMMListenerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMMListenerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(InputWindowListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) and a rotation (width changed) are no keyboard change.
        if (listener == null || oldh == 0 || w != oldw) return;
        int threshold = (int) (THRESHOLD_DP * getResources().getDisplayMetrics().density);
        if (oldh - h > threshold) {
            listener.show();
        } else if (h - oldh > threshold) {
            listener.hidden();
        }
    }
}
