package com.ws.wsapp.tool;

import com.youth.banner.Banner;

import java.util.List;

/**
 * Fills the news banner with its titles and image addresses and starts it.
 */
public class BannerTool {
    private Banner banner;
    private List<String> titles;
    private List<String> imageUrls;

    public BannerTool(Banner banner, List<String> titles, List<String> imageUrls) {
        this.banner = banner;
        this.titles = titles;
        this.imageUrls = imageUrls;
    }

    public void setBanner() {
        banner.setImages(imageUrls);
        banner.setBannerTitles(titles);
        banner.start();
    }
}
