package com.ws.wsapp.tool;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ws.wsapp.R;

/**
 * Loads one picture into an ImageView with Glide, showing the loading picture meanwhile.
 */
public class GlideTool {

    public GlideTool(Context ctx, String url, ImageView iv) {
        Glide.with(ctx).load(url).placeholder(R.drawable.volley_image_loading).into(iv);
    }
}
