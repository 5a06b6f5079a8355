/*
 * Shows one news item as a two-page pager, the article web page first and its comments second,
 * under a header with return, refresh and text-size buttons. The item comes either in the news
 * extra or, when an id extra is given, from a POST whose reply fills news before initFragment
 * builds the pages. The page listener records the current page in position, which return and back
 * use to step to page 0 before closing. The text-size panel saves the choice in shared preferences
 * and applies it to page 0's web view.
 */
package com.ws.wsapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ws.wsapp.BaseActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.bean.News;
import com.ws.wsapp.tool.HandleDate;
import com.ws.wsapp.tool.ILog;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.tool.VolleyTool;
import com.ws.wsapp.widget.NoScrollWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻详情 webView(新闻内容 或 评论列表)
 */
public class NewsActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and cleared by the binder's unbind; they stay
     * non-private so the binder can assign them.
     */
    @Bind(R.id.imgReturn)
    LinearLayout imgReturn;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.imgRefresh)
    LinearLayout imgRefresh;
    @Bind(R.id.imgChangeTxt)
    RelativeLayout imgChangeTxt;
    @Bind(R.id.rlHead)
    RelativeLayout rlHead;

    /**
     * Rows of the text-size panel rlChangeTxt: each size has a label, an icon and a row, all
     * handled as one choice in onClick.
     */
    @Bind(R.id.txtHide)
    TextView txtHide;
    @Bind(R.id.txtSmall)
    TextView txtSmall;
    @Bind(R.id.imgSmall)
    ImageView imgSmall;
    @Bind(R.id.rlSmall)
    RelativeLayout rlSmall;
    @Bind(R.id.txtNormal)
    TextView txtNormal;
    @Bind(R.id.imgNormal)
    ImageView imgNormal;
    @Bind(R.id.rlNormal)
    RelativeLayout rlNormal;
    @Bind(R.id.txtBig)
    TextView txtBig;
    @Bind(R.id.imgBig)
    ImageView imgBig;
    @Bind(R.id.rlBig)
    RelativeLayout rlBig;
    @Bind(R.id.txtCancel)
    TextView txtCancel;
    @Bind(R.id.rlChangeTxt)
    RelativeLayout rlChangeTxt;
    @Bind(R.id.mViewPager)
    ViewPager mViewPager;

    /**
     * When false, leaving from page 0 first starts AppLoadingActivity; true unless the isFinish
     * extra says otherwise.
     */
    private boolean isFinish;
    /**
     * Null when opened with a news object only; it decides both the fetch in onCreate and the
     * isFinish flag handed to the pages.
     */
    private String strId;
    private News news;
    private int position;

    /**
     * Backing list for MyFragmentAdapter, holding either nothing or the two pages built by
     * initFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.bind(this);

        init();

        // Without an id the pages are built at once, and initFragment reads news.getLmfl(), so
        // this path relies on the news extra; with an id the pages wait for onResponse.
        if (null == strId) {
            initFragment();
        } else {
            doJsonRequest();
        }
    }

    /**
     * Only the stored intent is replaced; init does not run again here, so strId, news and
     * isFinish keep the values read in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }


    /**
     * Sends strId and a fixed type string to the ajaxappinterface endpoint; the activity is passed
     * in twice, and onResponse and onErrorResponse below handle the reply.
     */
    private void doJsonRequest() {
        String API = "ajaxappinterface";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ym_id", strId);
            jsonObject.put("ym_type", "新闻");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 获取新闻详情
        VolleyTool.postConnect(this, Request.Method.POST, API, this, this, jsonObject);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // A failed request leaves the pages as they were, empty if none were built yet; refresh
        // tries again while news is still null.
        ILog.makeText("网络请求失败，请确保网络开启");
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // Replies that arrive once finishing has begun are dropped, so no pages are built for a
        // closing activity.
        if (!isFinishing()) {
            try {
                // Only a code of "1" counts as success; any other code, or none, is ignored
                // without a message and news keeps its earlier value.
                if (jsonObject.has("code") && jsonObject.getString("code").equals("1")) {
                    news = new News();
                    HandleDate.parseNewsItem(jsonObject, news);
                    initFragment();
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }

        }
    }

    /**
     * Reads the launch extras; a field whose extra is missing keeps its default, except isFinish,
     * which becomes true.
     */
    private void init() {

        if (getIntent().hasExtra("id")) {

            strId = getIntent().getStringExtra("id");
        }
        if (getIntent().hasExtra("news")) {
            news = (News) getIntent().getSerializableExtra("news");
        }
        if (getIntent().hasExtra("isFinish")) {
            isFinish = getIntent().getBooleanExtra("isFinish", true);
        } else {
            isFinish = true;
        }
    }

    /**
     * Runs from onCreate, onResponse and refresh; news must be set before it is called.
     */
    private void initFragment() {

        // Cleared first so that a refresh replaces the pages instead of appending two more. The old
        // pages are let go by the pager and removed too, or it would take them back by their tags.
        mViewPager.setAdapter(null);
        for (Fragment old : fragments) getSupportFragmentManager().beginTransaction().remove(old).commitNow();
        fragments.clear();

        for (int i = 0; i < 2; i++) {

            Bundle bundle = new Bundle();
            Fragment fragment;

            // Page 0 is FragmentNewsWeb, whose view the text-size handlers search for
            // R.id.mWebView; page 1 is FragmentComments.
            if (i == 0) {
                fragment = new FragmentNewsWeb();
            } else {
                fragment = new FragmentComments();
            }
            bundle.putSerializable("news", news);

            // The pages' flag follows strId, not the activity's isFinish field: opened with id 42,
            // both pages get false; opened with a news extra only, both get true.
            if (null != strId) {
                bundle.putBoolean("isFinish", false);
            } else {
                bundle.putBoolean("isFinish", true);
            }
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        txtTitle.setText(news.getLmfl());
        mViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        mViewPager.setOffscreenPageLimit(0);
    }


    /**
     * The ids here match the fourteen views that the binder gives a listener.
     */
    @OnClick({R.id.imgReturn, R.id.imgRefresh, R.id.imgChangeTxt, R.id.txtHide, R.id.rlSmall, R.id.txtSmall,
            R.id.imgSmall, R.id.rlNormal, R.id.txtNormal, R.id.imgNormal, R.id.rlBig, R.id.txtBig,
            R.id.imgBig, R.id.txtCancel})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.imgReturn:

                // Same rule as the back key in onKeyDown: from the comments page it returns to the
                // article, from the article it closes, first opening AppLoadingActivity when
                // isFinish is false, so both places must change together.
                if (position == 0) {
                    if (!isFinish) {
                        startActivity(new Intent(NewsActivity.this, AppLoadingActivity.class));
                    }
                    finish();
                } else {
                    mViewPager.setCurrentItem(0);
                }

                break;

            // Rebuilds the pages and sets a fresh adapter, which reloads the article. Opened by id
            // and without the article yet, it asks the server for it again.
            case R.id.imgRefresh:

                if (null == news) doJsonRequest();
                else initFragment();

                break;

            case R.id.imgChangeTxt:

                // All three rows are reset to grey with the plain icon before the saved size is
                // marked red, so exactly one row is red when the saved value is small, 0 or big,
                // and none for any other value.
                txtBig.setTextColor(0xff555555);
                txtSmall.setTextColor(0xff555555);
                txtNormal.setTextColor(0xff555555);

                imgBig.setImageResource(R.drawable.next);
                imgSmall.setImageResource(R.drawable.next);
                imgNormal.setImageResource(R.drawable.next);

                if (Tool.getSharedPreferencesData("news_txt_size").equals("small")) {

                    txtSmall.setTextColor(0xffe8433c);
                    imgSmall.setImageResource(R.drawable.next_red);

                }

                // The normal size is stored as "0", matching what the normal-size handler below
                // writes.
                if (Tool.getSharedPreferencesData("news_txt_size").equals("0")) {

                    txtNormal.setTextColor(0xffe8433c);
                    imgNormal.setImageResource(R.drawable.next_red);

                }

                if (Tool.getSharedPreferencesData("news_txt_size").equals("big")) {

                    txtBig.setTextColor(0xffe8433c);
                    imgBig.setImageResource(R.drawable.next_red);

                }

                rlChangeTxt.setVisibility(View.VISIBLE);

                break;

            // Hiding and cancelling only close the panel; the saved size is unchanged.
            case R.id.txtHide:

                rlChangeTxt.setVisibility(View.GONE);
                break;

            case R.id.txtCancel:

                rlChangeTxt.setVisibility(View.GONE);
                break;

            // Saves the choice first and then applies it to page 0's web view once the pages exist;
            // a page made later reads the saved choice.
            case R.id.rlSmall:
            case R.id.txtSmall:
            case R.id.imgSmall:

                rlChangeTxt.setVisibility(View.GONE);
                Tool.setSharedPreferencesData("news_txt_size", "small");
                // The web view is looked up in page 0's view on each click: small maps to SMALLER,
                // 0 to NORMAL and big to LARGER.
                if (!fragments.isEmpty())
                    ((NoScrollWebView) fragments.get(0).getView().findViewById(R.id.mWebView))
                            .getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                break;

            case R.id.rlNormal:
            case R.id.txtNormal:
            case R.id.imgNormal:

                rlChangeTxt.setVisibility(View.GONE);
                Tool.setSharedPreferencesData("news_txt_size", "0");
                if (!fragments.isEmpty())
                    ((NoScrollWebView) fragments.get(0).getView().findViewById(R.id.mWebView))
                            .getSettings().setTextSize(WebSettings.TextSize.NORMAL);

                break;


            case R.id.rlBig:
            case R.id.txtBig:
            case R.id.imgBig:

                rlChangeTxt.setVisibility(View.GONE);
                Tool.setSharedPreferencesData("news_txt_size", "big");
                if (!fragments.isEmpty())
                    ((NoScrollWebView) fragments.get(0).getView().findViewById(R.id.mWebView))
                            .getSettings().setTextSize(WebSettings.TextSize.LARGER);

                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first event of a back press is handled here; held-key repeats and other keys go
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {


            if (position == 0) {
                if (!isFinish) {
                    startActivity(new Intent(NewsActivity.this, AppLoadingActivity.class));
                }
                finish();
            } else {
                mViewPager.setCurrentItem(0);
            }
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * getItem hands out the list's own objects, so the list must be filled before the adapter is
     * set, as initFragment does.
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

    /**
     * Keeps position in step with the pager and shows the refresh and text-size buttons only while
     * page 0 is selected.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int page) {

            mViewPager.setCurrentItem(page);
            position = page;

            // Page 1 is the comments page; hiding the two buttons there means both can be pressed
            // only while the article is shown.
            if (page == 1) {

                imgRefresh.setVisibility(View.GONE);
                imgChangeTxt.setVisibility(View.GONE);

            } else {

                imgRefresh.setVisibility(View.VISIBLE);
                imgChangeTxt.setVisibility(View.VISIBLE);

            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
