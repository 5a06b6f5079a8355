package com.ws.wsapp.tool;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ws.wsapp.R;

/**
 * Loads pictures through the app's one Universal-Image-Loader (memory and disk cache), with the
 * loading picture while loading and on failure.
 */
public class InitImageLoader {
    private DisplayImageOptions options;

    public InitImageLoader() {
        options = builder().build();
    }

    /**
     * Rounded corners: radius and margin in pixels.
     */
    public InitImageLoader(int radius, int margin) {
        options = builder().displayer(new RoundedBitmapDisplayer(radius, margin)).build();
    }

    private static DisplayImageOptions.Builder builder() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.volley_image_loading)
                .showImageForEmptyUri(R.drawable.volley_image_loading)
                .showImageOnFail(R.drawable.volley_image_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true);
    }

    public void displayImage(String url, ImageView view) {
        // AppApplication initialises the loader at start.
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}
