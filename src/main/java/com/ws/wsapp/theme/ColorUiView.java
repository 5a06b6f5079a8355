package com.ws.wsapp.theme;

import android.content.res.Resources;

/**
 * A view whose colours come from theme attributes; ColorUiUtil hands it the new theme.
 */
public interface ColorUiView {
    void applyTheme(Resources.Theme theme);
}
