/*
 * A TextView that records which theme attributes its layout used for background and text colour,
 * then takes both from any theme passed to applyTheme.
 */
package com.ws.wsapp.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose background and text colour follow the theme ("?attr/..." in the layout).
 */
public class ColorTextView extends TextView implements ColorUiView {
    private int backgroundAttr;
    private int textColorAttr;

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Both constructors share this; either id is 0 when the layout gave a plain value or none.
     */
    private void init(AttributeSet attrs) {
        backgroundAttr = ColorUiUtil.getThemeAttribute(getContext(), attrs, android.R.attr.background);
        textColorAttr = ColorUiUtil.getThemeAttribute(getContext(), attrs, android.R.attr.textColor);
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        ColorUiUtil.applyBackground(this, theme, backgroundAttr);
        // Skipped when no "?attr" text colour was given; a theme without the attribute yields a
        // null list and the current colour stays.
        if (textColorAttr != 0) {
            TypedArray array = theme.obtainStyledAttributes(new int[]{textColorAttr});
            try {
                ColorStateList colors = array.getColorStateList(0);
                if (colors != null) setTextColor(colors);
            } finally {
                // Recycled in finally so the TypedArray is released even when reading throws.
                array.recycle();
            }
        }
    }
}
