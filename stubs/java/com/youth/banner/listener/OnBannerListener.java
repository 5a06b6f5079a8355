// Stand-in for the youth banner library's click listener: told which slide (counted from 0) was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
