/*
 * Shows one video on a two-page pager: the player on page 0 and its comments on page 1. The video
 * comes from the "video" extra, or from a POST through VolleyTool when an "id" extra is present,
 * and then the pages are built only after a response with code "1". A static reference to the
 * newest pager lets changePage() switch to comments from elsewhere, and onDestroy clears it only
 * when it still points here. Back first leaves full screen, then goes from the comments to the
 * player, and only then closes the screen.
 */
package com.ws.wsapp.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.ws.wsapp.BaseActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.bean.Video;
import com.ws.wsapp.tool.HandleDate;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.tool.VolleyTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情(视频 或 评论列表). Opened with a "video", or with an "id" whose video is fetched first.
 */
public class VideoActivity extends BaseActivity {

    /**
     * The pager of the newest VideoActivity, for changePage().
     */
    private static ViewPager vpVideo;

    /**
     * The static vpVideo is replaced by each new instance, so this field keeps this instance's own
     * pager.
     */
    private ViewPager mViewPager;
    private boolean isFinish;
    private String strId;
    private Video video;
    /**
     * Last selected page, 0 until a page change; the back key reads it.
     */
    private int position;

    /**
     * Empty until initFragment runs; the back key uses that to skip the full-screen restore while
     * nothing is shown.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        mViewPager = (ViewPager) findViewById(R.id.vpVideo);
        vpVideo = mViewPager;

        init();

        // An "id" wins over a passed video: the request runs, and a successful response replaces
        // video.
        if (null == strId) {
            initFragment();
        } else {
            doJsonRequest();
        }
    }

    /**
     * Shows the comments page.
     */
    public static void changePage() {
        // Before an adapter is set, for example while the fetch is pending, ViewPager ignores
        // setCurrentItem.
        if (vpVideo != null) {
            vpVideo.setCurrentItem(1);
        }
    }

    private void init() {
        if (getIntent().hasExtra("id")) {
            strId = getIntent().getStringExtra("id");
        }
        if (getIntent().hasExtra("video")) {
            video = (Video) getIntent().getSerializableExtra("video");
        }
        // AppLoadingActivity is started on exit only when the sender passed false.
        isFinish = getIntent().getBooleanExtra("isFinish", true);
    }

    private void doJsonRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Request body: the id plus a fixed type that selects video details.
            jsonObject.put("ym_id", strId);
            jsonObject.put("ym_type", "视频");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 获取视频详情
        VolleyTool.postConnect(this, Request.Method.POST, "ajaxappinterface", this, this, jsonObject);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // A response arriving after the activity began finishing is dropped.
        if (!isFinishing()) {
            try {
                // Any other code, or none, leaves the pager without pages.
                if (jsonObject.has("code") && jsonObject.getString("code").equals("1")) {
                    video = new Video();
                    HandleDate.parseVideoItem(jsonObject, video);
                    initFragment();
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }

    /**
     * Page 0 plays the video, page 1 lists its comments.
     */
    private void initFragment() {
        // Emptied first so that a repeat call builds two pages, not four.
        fragments.clear();

        Bundle bundleDetail = new Bundle();
        bundleDetail.putSerializable("video", video);
        // A related video opened from page 0 inherits this screen's exit behaviour.
        bundleDetail.putBoolean("isFinish", isFinish);
        Fragment fragmentDetail = new FragmentVideoDetail();
        fragmentDetail.setArguments(bundleDetail);
        fragments.add(fragmentDetail);

        Bundle bundleComments = new Bundle();
        // Tells FragmentComments which screen hosts it.
        bundleComments.putString("type", "VideoActivity");
        bundleComments.putSerializable("video", video);
        Fragment fragmentComments = new FragmentComments();
        fragmentComments.setArguments(bundleComments);
        fragments.add(fragmentComments);

        // The adapter reads the fragments list, so the list must be filled before this point.
        mViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                // Keeps position in step for the back key.
                position = page;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first event of a held key acts.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // "isScreen" holding "0" means full screen, and restoring writes "1".
            if (!fragments.isEmpty() && Tool.getSharedPreferencesData("isScreen").equals("0")) {
                // Full screen: back returns to the small portrait player.
                FragmentVideoDetail.txtLine.setVisibility(View.VISIBLE);
                // These are static views of FragmentVideoDetail, set up by that fragment.
                FragmentVideoDetail.imgLine.setVisibility(View.VISIBLE);
                FragmentVideoDetail.llNoInPut.setVisibility(View.VISIBLE);
                Tool.setSharedPreferencesData("isScreen", "1");
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) FragmentVideoDetail.rlWeb.getLayoutParams();
                // The height is in raw pixels, so it does not scale with screen density.
                params.height = 550;
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                FragmentVideoDetail.rlWeb.setLayoutParams(params);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (position == 1) {
                mViewPager.setCurrentItem(0);
            } else {
                if (!isFinish) {
                    startActivity(new Intent(VideoActivity.this, AppLoadingActivity.class));
                }
                finish();
            }
            // All three branches consume the key, so the default back handling never runs here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // A newer VideoActivity may have taken the static pager, and that reference must stay.
        if (vpVideo == mViewPager) {
            vpVideo = null;
        }
        super.onDestroy();
    }

    private class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Index 0 is the detail fragment and index 1 the comments, in the order initFragment
            // adds them.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
