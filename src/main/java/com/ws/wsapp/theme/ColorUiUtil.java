package com.ws.wsapp.theme;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Day/night re-colouring: walks a view tree and lets every ColorUiView take its colours from the
 * given theme.
 */
public class ColorUiUtil {

    public static void changeTheme(View rootView, Resources.Theme theme) {
        if (rootView == null || theme == null) return;
        if (rootView instanceof ColorUiView) {
            ((ColorUiView) rootView).applyTheme(theme);
        }
        if (rootView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) rootView;
            for (int i = 0; i < group.getChildCount(); i++) {
                changeTheme(group.getChildAt(i), theme);
            }
        }
    }

    /**
     * The theme attribute named by a layout attribute written as "?attr/...", or 0 when the layout
     * gave a plain value or nothing. The value reads "?<id>" or, when the raw text was kept,
     * "?attr/name" / "?package:attr/name".
     */
    static int getThemeAttribute(Context context, AttributeSet attrs, int layoutAttribute) {
        if (attrs == null) return 0;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeNameResource(i) != layoutAttribute) continue;
            String value = attrs.getAttributeValue(i);
            if (value == null || !value.startsWith("?") || value.length() < 2) return 0;
            String name = value.substring(1);
            try {
                return Integer.decode(name);
            } catch (NumberFormatException e) {
                return context.getResources().getIdentifier(name, "attr", context.getPackageName());
            }
        }
        return 0;
    }

    /**
     * Gives the view the background that the theme sets for the attribute.
     */
    static void applyBackground(View view, Resources.Theme theme, int attr) {
        if (attr == 0) return;
        TypedArray array = theme.obtainStyledAttributes(new int[]{attr});
        try {
            TypedValue value = array.peekValue(0);
            if (value == null) return;
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                view.setBackgroundColor(value.data);
            } else {
                Drawable drawable = array.getDrawable(0);
                view.setBackground(drawable);
            }
        } finally {
            array.recycle();
        }
    }
}
