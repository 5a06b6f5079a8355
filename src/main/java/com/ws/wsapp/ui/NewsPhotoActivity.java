/*
 * Pages through the picture URLs passed in the intent, one ImageView per page loaded by
 * InitImageLoader. It opens at the passed position and keeps a "current/total" counter in step
 * through a page listener. A tap on any picture finishes the activity.
 */
package com.ws.wsapp.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ws.wsapp.BaseActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.tool.InitImageLoader;

/**
 * The article's pictures, one per page, opened at the tapped one. A tap or back closes it.
 */
public class NewsPhotoActivity extends BaseActivity {

    /**
     * Never null after onCreate: a missing extra becomes an empty array, so getCount is 0.
     */
    private String[] arrUrl;
    private TextView txtNumber;
    private InitImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_photo);
        arrUrl = getIntent().getStringArrayExtra("url");
        if (arrUrl == null) {
            arrUrl = new String[0];
        }
        // Not range-checked here; ViewPager clamps setCurrentItem to its page range.
        int position = getIntent().getIntExtra("position", 0);
        imageLoader = new InitImageLoader();
        ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("title"));
        txtNumber = (TextView) findViewById(R.id.txtNumber);
        ViewPager vpPhoto = (ViewPager) findViewById(R.id.vpPhoto);
        vpPhoto.setAdapter(new PhotoAdapter());
        vpPhoto.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setNumber(position);
            }
        });
        // Opening at page 0 fires no page change, so the counter is set directly on the next line.
        vpPhoto.setCurrentItem(position);
        // Uses the clamped page: a position of 9 with 3 pictures shows "3/3".
        setNumber(vpPhoto.getCurrentItem());
    }

    private void setNumber(int position) {
        // Page index 0 of 5 shows "1/5"; with no pictures the counter is blank.
        txtNumber.setText(arrUrl.length == 0 ? "" : (position + 1) + "/" + arrUrl.length);
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return arrUrl.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(NewsPhotoActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // position stays below getCount, so the index is within the array.
            imageLoader.displayImage(arrUrl[position], imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Called for pages the pager drops beyond its offscreen limit; they are rebuilt by
            // instantiateItem when revisited.
            container.removeView((View) object);
        }
    }
}
