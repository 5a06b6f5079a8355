/*
 * A LinearLayout that records its layout's background theme attribute at construction and repaints
 * that background whenever it is handed a new theme.
 */
package com.ws.wsapp.theme;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose background follows the theme ("?attr/..." in the layout).
 */
public class ColorLinerLayout extends LinearLayout implements ColorUiView {
    private int backgroundAttr;

    public ColorLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are only available in the constructor, so the attribute id is kept for
        // later theme changes; 0 means none.
        backgroundAttr = ColorUiUtil.getThemeAttribute(getContext(), attrs, android.R.attr.background);
    }

    public ColorLinerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundAttr = ColorUiUtil.getThemeAttribute(getContext(), attrs, android.R.attr.background);
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        ColorUiUtil.applyBackground(this, theme, backgroundAttr);
    }
}
