/*
 * Shows a five-tab screen of collected items: a ViewPager holding five fragments, with a row of
 * tab labels and underline markers above it. The integer barPosition is the shared selection
 * state. Tab clicks and page swipes both write it and then call setBar, which repaints the labels
 * for the current day or night preference and moves the pager to that index. onCreate must bind
 * views before init and initFragment, and setBar runs last so the pager already has its adapter.
 */
package com.ws.wsapp.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ws.wsapp.BaseFragmentActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.tool.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏
 */

public class CollectActivity extends BaseFragmentActivity {
    /**
     * Selected tab index, 0 to 4, in the same order as the fragments list: 0 news, 1 video, 2
     * game, 3 cover, 4 post. A value outside that range makes setBar leave every label
     * unhighlighted.
     */
    private int barPosition;
    /**
     * Filled once by initFragment and read by the adapter, which returns these instances instead
     * of creating new ones.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @OnClick({R.id.imgReturn, R.id.rlNews, R.id.txtNews, R.id.rlVideo, R.id.txtVideo, R.id.rlGame, R.id.txtGame, R.id.rlCover, R.id.txtCover, R.id.rlPost, R.id.txtPost})
    public void onClick(View v) {
        // Label and row ids share one case, so either tap selects the tab. For example, tapping
        // rlGame sets barPosition to 2, and setBar then shows txtGameLine and moves the pager to
        // page 2.
        switch (v.getId()) {
            case R.id.rlNews:
            case R.id.txtNews:
                barPosition = 0;

                setBar();
                break;

            case R.id.rlVideo:
            case R.id.txtVideo:
                barPosition = 1;

                setBar();
                break;
            case R.id.rlGame:
            case R.id.txtGame:
                barPosition = 2;

                setBar();
                break;

            case R.id.rlCover:
            case R.id.txtCover:
                barPosition = 3;

                setBar();
                break;

            case R.id.rlPost:
            case R.id.txtPost:
                barPosition = 4;

                setBar();
                break;
            case R.id.imgReturn:
                finish();
                break;
        }
    }

    @Bind(R.id.imgReturn)
    LinearLayout imgReturn;
    @Bind(R.id.rlHead)
    RelativeLayout rlHead;
    @Bind(R.id.txtNews)
    TextView txtNews;
    @Bind(R.id.txtNewsLine)
    TextView txtNewsLine;
    @Bind(R.id.rlNews)
    RelativeLayout rlNews;
    @Bind(R.id.txtVideo)
    TextView txtVideo;
    @Bind(R.id.txtVideoLine)
    TextView txtVideoLine;
    @Bind(R.id.rlVideo)
    RelativeLayout rlVideo;
    @Bind(R.id.txtCover)
    TextView txtCover;
    @Bind(R.id.txtCoverLine)
    TextView txtCoverLine;
    @Bind(R.id.rlCover)
    RelativeLayout rlCover;
    @Bind(R.id.txtPost)
    TextView txtPost;
    @Bind(R.id.txtPostLine)
    TextView txtPostLine;
    @Bind(R.id.rlPost)
    RelativeLayout rlPost;
    @Bind(R.id.llBar)
    LinearLayout llBar;
    @Bind(R.id.mViewPager)
    ViewPager mViewPager;
    @Bind(R.id.imgLine)
    ImageView imgLine;
    @Bind(R.id.txtGame)
    TextView txtGame;
    @Bind(R.id.txtGameLine)
    TextView txtGameLine;
    @Bind(R.id.rlGame)
    RelativeLayout rlGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        ButterKnife.bind(this);

        init();
        initFragment();

        setBar();
    }

    /**
     * Repaints in two passes, so switching tabs never leaves two highlighted. First every
     * underline is hidden and every label gets the plain color, then only the selected tab's
     * underline and label are highlighted. An "isNight" value of "0" picks the day palette
     * (0xff555555 text, 0xffe8433c highlight); any other value picks the night palette (0xffd7d7d7
     * and 0xffab2f2b).
     */
    private void setBar() {

        txtNewsLine.setVisibility(View.INVISIBLE);
        txtPostLine.setVisibility(View.INVISIBLE);
        txtGameLine.setVisibility(View.INVISIBLE);
        txtCoverLine.setVisibility(View.INVISIBLE);
        txtVideoLine.setVisibility(View.INVISIBLE);
        if (Tool.getSharedPreferencesData("isNight").equals("0")) {
            txtPost.setTextColor(0xff555555);
            txtNews.setTextColor(0xff555555);
            txtGame.setTextColor(0xff555555);
            txtCover.setTextColor(0xff555555);
            txtVideo.setTextColor(0xff555555);
        } else {
            txtPost.setTextColor(0xffd7d7d7);
            txtNews.setTextColor(0xffd7d7d7);
            txtGame.setTextColor(0xffd7d7d7);
            txtCover.setTextColor(0xffd7d7d7);
            txtVideo.setTextColor(0xffd7d7d7);
        }
        // setCurrentItem makes the pager call onPageSelected, which calls setBar again, but only
        // when the page actually changes. On that second call the index already matches, so the
        // repeat stops after one round.
        switch (barPosition) {
            case 0:

                txtNewsLine.setVisibility(View.VISIBLE);
                if (Tool.getSharedPreferencesData("isNight").equals("0")) {
                    txtNews.setTextColor(0xffe8433c);
                } else {
                    txtNews.setTextColor(0xffab2f2b);

                }
                mViewPager.setCurrentItem(0);
                break;

            case 1:

                txtVideoLine.setVisibility(View.VISIBLE);
                if (Tool.getSharedPreferencesData("isNight").equals("0")) {
                    txtVideo.setTextColor(0xffe8433c);
                } else {
                    txtVideo.setTextColor(0xffab2f2b);

                }
                mViewPager.setCurrentItem(1);
                break;
            case 2:

                txtGameLine.setVisibility(View.VISIBLE);
                if (Tool.getSharedPreferencesData("isNight").equals("0")) {
                    txtGame.setTextColor(0xffe8433c);
                } else {
                    txtGame.setTextColor(0xffab2f2b);

                }
                mViewPager.setCurrentItem(2);
                break;


            case 3:

                txtCoverLine.setVisibility(View.VISIBLE);
                if (Tool.getSharedPreferencesData("isNight").equals("0")) {
                    txtCover.setTextColor(0xffe8433c);
                } else {
                    txtCover.setTextColor(0xffab2f2b);

                }
                mViewPager.setCurrentItem(3);
                break;

            case 4:

                txtPostLine.setVisibility(View.VISIBLE);
                if (Tool.getSharedPreferencesData("isNight").equals("0")) {
                    txtPost.setTextColor(0xffe8433c);
                } else {
                    txtPost.setTextColor(0xffab2f2b);

                }
                mViewPager.setCurrentItem(4);
                break;

        }

    }

    /**
     * Creates the pages in tab order, so index 3, shown under the cover tab, is a
     * FragmentForumDetail and index 4 a FragmentPost. Every fragment gets the same "type" argument
     * of "CollectActivity".
     */
    private void initFragment() {
        for (int i = 0; i < 5; i++) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            if (i == 0) {
                fragment = new FragmentNewsDetail();
            } else if (i == 1) {
                fragment = new FragmentVideo();
            } else if (i == 2) {
                fragment = new FragmentGameDetail();
            } else if (i == 3) {
                fragment = new FragmentForumDetail();
            } else if (i == 4) {
                fragment = new FragmentPost();
            }
            bundle.putString("type", "CollectActivity");
            // fragment is non-null here because the loop bound of 5 matches the five branches.
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        mViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // A limit of 4 with five pages keeps every page alive at once, so switching tabs does not
        // rebuild a page's view.
        mViewPager.setOffscreenPageLimit(4);

    }


    /**
     * Resets the selection to the first tab and picks the divider drawable for the current day or
     * night setting. It reads imgLine, so it must run after ButterKnife.bind.
     */
    private void init() {
        barPosition = 0;
        if (Tool.getSharedPreferencesData("isNight").equals("0")) {
            imgLine.setBackgroundResource(R.drawable.line_top);
        } else {
            imgLine.setBackgroundResource(R.drawable.line_top_night);

        }
    }

    /**
     * Serves the prebuilt fragments list, so the pager's page count is that list's size, 5.
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter {
        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Swipes update the same barPosition as tab clicks, so the underline follows the
            // visible page.
            barPosition = position;

            setBar();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
