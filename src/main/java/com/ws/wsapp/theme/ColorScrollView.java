/*
 * A ScrollView that keeps the theme attribute its layout gave for the background and re-reads it
 * from each theme passed to applyTheme.
 */
package com.ws.wsapp.theme;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView whose background follows the theme ("?attr/..." in the layout).
 */
public class ColorScrollView extends ScrollView implements ColorUiView {
    private int backgroundAttr;

    public ColorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundAttr = ColorUiUtil.getThemeAttribute(getContext(), attrs, android.R.attr.background);
    }

    public ColorScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundAttr = ColorUiUtil.getThemeAttribute(getContext(), attrs, android.R.attr.background);
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        // Does nothing when backgroundAttr is 0, so a view with a plain background keeps it across
        // theme changes.
        ColorUiUtil.applyBackground(this, theme, backgroundAttr);
    }
}
