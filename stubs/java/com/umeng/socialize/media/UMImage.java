// Stand-in for the Umeng share SDK's image: a picture from the app's drawables, given as a share thumbnail.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
