/*
 * Shows one game's details: a header with name, release date, type, platform, publisher and cover,
 * a favorite toggle, and a three-tab pager of news, strategy and video pages. onCreate binds views
 * and reads the intent in init. It then either fetches the game by id through a POST request whose
 * reply lands in onResponse, or uses a Game passed in the intent. Both paths run setHead,
 * initFragment and setBar in that order. barPosition is the shared selected-tab index: tab taps
 * and page swipes write it, and setBar draws it.
 */
package com.ws.wsapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ws.wsapp.BaseFragmentActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.bean.Game;
import com.ws.wsapp.sqlite.GameFile;
import com.ws.wsapp.tool.HandleDate;
import com.ws.wsapp.tool.ILog;
import com.ws.wsapp.tool.InitImageLoader;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.tool.VolleyTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏详情页面
 */
public class GameActivity extends BaseFragmentActivity {

    @Bind(R.id.imgReturn)
    LinearLayout imgReturn;
    @Bind(R.id.rlHead)
    RelativeLayout rlHead;
    @Bind(R.id.imgCover)
    ImageView imgCover;
    @Bind(R.id.imgBg)
    ImageView imgBg;
    @Bind(R.id.txtName)
    TextView txtName;
    @Bind(R.id.txtOfficialName)
    TextView txtOfficialName;
    @Bind(R.id.txtType)
    TextView txtType;
    @Bind(R.id.txtTime)
    TextView txtTime;
    @Bind(R.id.txtPlatform)
    TextView txtPlatform;
    @Bind(R.id.txtPublisher)
    TextView txtPublisher;
    @Bind(R.id.txtAttention)
    TextView txtAttention;
    @Bind(R.id.id_stickynavlayout_topview)
    RelativeLayout rlTitle;//头视图
    @Bind(R.id.txtNews)
    TextView txtNews;//游戏资讯
    @Bind(R.id.txtStrategy)
    TextView txtStrategy;//游戏攻略
    @Bind(R.id.txtVideo)
    TextView txtVideo;//游戏视频
    @Bind(R.id.id_stickynavlayout_indicator)
    LinearLayout llBar;//导航视图
    @Bind(R.id.txtLine)
    TextView txtLine;
    @Bind(R.id.id_stickynavlayout_viewpager)
    ViewPager mViewPager;//新闻，视频的选择
    @Bind(R.id.txtNewsLine)
    TextView txtNewsLine;//游戏资讯下面的横线
    @Bind(R.id.rlNews)
    RelativeLayout rlNews;//游戏资讯外面的视图
    @Bind(R.id.txtStrategyLine)
    TextView txtStrategyLine;//游戏攻略下面的横线
    @Bind(R.id.rlStrategy)
    RelativeLayout rlStrategy;//游戏攻略外面的视图
    @Bind(R.id.txtVideoLine)
    TextView txtVideoLine;//游戏视频下面的横线
    @Bind(R.id.rlVideo)
    RelativeLayout rlVideo;//游戏视频外面的视图
    //传递过来的详情数据
    private Game game;
    //返回时传给AppLoadingActivity
    private boolean isShow;
    //为false时返回会打开AppLoadingActivity
    private boolean isFinish;
    /**
     * Set only from the "id" extra. When non-null, onCreate loads the game over the network
     * instead of relying on the "game" extra.
     */
    private String strId;
    //当前选中的标签
    private int barPosition;
    private InitImageLoader imageLoader;
    //多个fragment
    private List<Fragment> fragments = new ArrayList<Fragment>();
    //收藏
    private GameFile gameCollectFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        // Binding must come before init, which measures rlTitle and resizes imgBg through the
        // bound fields.
        ButterKnife.bind(this);
        init();
        // With an id, the header and tabs stay empty until onResponse fills them. Without one,
        // game must have come in the "game" extra, because setHead and initFragment read it
        // directly.
        if (strId != null) {
            doJsonRequest();
        } else {
            setHead();
            initFragment();
            setBar();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the stored intent so that later getIntent calls see it. init does not run
        // again, so the displayed game does not change.
        setIntent(intent);
    }

    /**
     * JsonObjectRequest
     */
    private void doJsonRequest() {
        String API = "ajaxappinterface";
        // The body carries the id from the intent plus a fixed category string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ym_id", strId);
            jsonObject.put("ym_type", "游戏库");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This activity is passed as both the success and the error listener, so the reply arrives
        // in onResponse or in onErrorResponse.
        VolleyTool.postConnect(this, Request.Method.POST, API, this, this, jsonObject);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Only shows the network-error message. Nothing is retried and game keeps its previous
        // value.
        ILog.makeText("网络异常");
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // Ignores a reply that arrives after the activity has started finishing, so no views are
        // touched then.
        if (!isFinishing()) {
            try {
                // Only a "code" of "1" builds the screen. Any other code, or none, leaves the
                // header and tabs unfilled and shows no message.
                if (jsonObject.has("code") && jsonObject.getString("code").equals("1")) {
                    game = new Game();
                    HandleDate.parseGameItem(jsonObject, game);
                    setHead();
                    initFragment();
                    setBar();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 资讯，攻略，视频的切换
     */
    private void setBar() {
        // All three underlines and label colors are reset first, so only the selected tab ends up
        // highlighted.
        txtNewsLine.setVisibility(View.INVISIBLE);
        txtVideoLine.setVisibility(View.INVISIBLE);
        txtStrategyLine.setVisibility(View.INVISIBLE);
        // The "isNight" preference picks one palette when it is "0" and another otherwise. The
        // selected tab then gets its own color from a separate pair.
        if (Tool.getSharedPreferencesData("isNight").equals("0")) {
            txtNews.setTextColor(0xFF555555);
            txtVideo.setTextColor(0xFF555555);
            txtStrategy.setTextColor(0xFF555555);
        } else {
            txtNews.setTextColor(0xFFD7D7D7);
            txtVideo.setTextColor(0xFFD7D7D7);
            txtStrategy.setTextColor(0xFFD7D7D7);
        }
        // 0 is news, 1 is strategy and 2 is video, matching the page order from initFragment. For
        // example, barPosition 2 shows txtVideoLine and moves the pager to page 2. Any other value
        // leaves every tab unhighlighted.
        switch (barPosition) {
            case 0:
                txtNewsLine.setVisibility(View.VISIBLE);
                if (Tool.getSharedPreferencesData("isNight").equals("0")) {
                    txtNews.setTextColor(0xFFE8433C);
                } else {
                    txtNews.setTextColor(0xFFAB2F2B);
                }
                // Moving to the page that is already current fires no new onPageSelected, so the
                // swipe path back into setBar does not loop. This call needs the adapter, which is
                // why setBar runs after initFragment.
                mViewPager.setCurrentItem(0);

                break;
            case 1:
                txtStrategyLine.setVisibility(View.VISIBLE);
                if (Tool.getSharedPreferencesData("isNight").equals("0")) {
                    txtStrategy.setTextColor(0xFFE8433C);
                } else {
                    txtStrategy.setTextColor(0xFFAB2F2B);
                }
                mViewPager.setCurrentItem(1);
                break;
            case 2:
                txtVideoLine.setVisibility(View.VISIBLE);
                if (Tool.getSharedPreferencesData("isNight").equals("0")) {
                    txtVideo.setTextColor(0xFFE8433C);
                } else {
                    txtVideo.setTextColor(0xFFAB2F2B);
                }
                mViewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Builds three pages and appends them to fragments. Indexes 0 and 1 become FragmentNewsDetail
     * and index 2 becomes FragmentVideo. Each page gets its own appid plus the shared game id,
     * game name and the caller tag "GameActivity".
     */
    private void initFragment() {
        for (int i = 0; i < 3; i++) {
            Bundle bundle = new Bundle();
            Fragment fragment;
            if (i != 2) {
                fragment = new FragmentNewsDetail();
            } else {
                fragment = new FragmentVideo();
            }
            if (i == 0) {
                bundle.putString("appid", "1");
            }
            if (i == 1) {
                bundle.putString("appid", "13");
            }
            if (i == 2) {
                bundle.putString("appid", "2");
            }
            // game must be non-null here.
            bundle.putString("id", game.getId());
            bundle.putString("type", "GameActivity");
            bundle.putString("title", game.getName());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // The adapter reads the fragments list, so pages only exist once this loop has filled it.
        mViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // With three pages, a limit of 2 keeps every page alive: from page 0, pages 1 and 2 are
        // both within two steps.
        mViewPager.setOffscreenPageLimit(2);
    }

    private void setHead() {
        txtName.setText(game.getName());
        txtTime.setText("发售日期：" + game.getTime());
        txtType.setText("游戏类型：" + game.getType());
        txtPlatform.setText("游戏平台：" + game.getPlatform());
        txtPublisher.setText("发行商家：" + game.getPublisher());
        txtOfficialName.setText("官方名称：" + game.getOfficiaName());
        // The "game"+id preference holds the favorite state that onClick toggles. "0" means not
        // saved.
        if (Tool.getSharedPreferencesData("game" + game.getId()).equals("0")) {
            txtAttention.setText("收藏");
        } else {
            txtAttention.setText("已收藏");
        }
        // The cover always loads when "isWifiPic" is "0". Otherwise it loads only on Wi-Fi, and
        // other networks show a local placeholder image.
        if (Tool.getSharedPreferencesData("isWifiPic").equals("0")) {
            imageLoader.displayImage(game.getCover(), imgCover);
        } else {
            if (Tool.isWifi(GameActivity.this)) {
                imageLoader.displayImage(game.getCover(), imgCover);
            } else {
                imgCover.setImageResource(R.drawable.volley_image_loading);
            }
        }
    }

    private void init() {
        if (getIntent().hasExtra("id")) {
            strId = getIntent().getStringExtra("id");
        }
        if (getIntent().getSerializableExtra("game") != null) {
            game = (Game) getIntent().getSerializableExtra("game");
        }
        // isShow and isFinish each default to true when their extra is absent. By default, leaving
        // the screen therefore does not open AppLoadingActivity.
        if (getIntent().hasExtra("isShow")) {
            isShow = getIntent().getBooleanExtra("isShow", false);
        } else {
            isShow = true;
        }
        if (getIntent().hasExtra("isFinish")) {
            isFinish = getIntent().getBooleanExtra("isFinish", true);
        } else {
            isFinish = true;
        }
        // The screen always starts on the news tab.
        barPosition = 0;
        imageLoader = new InitImageLoader();
        gameCollectFile = new GameFile(this);
        // UNSPECIFIED specs let rlTitle report its natural size now, before the first layout pass
        // would have measured it.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        rlTitle.measure(w, h);
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) imgBg.getLayoutParams(); //取背景图当前的布局参数
        // For example, a 600 px rlTitle and a 120 px rlHead give imgBg a height of 480 px. The
        // cast on the line above requires imgBg's parent to be a RelativeLayout.
        bgParams.height = rlTitle.getMeasuredHeight() - rlHead.getMeasuredHeight();  //高度为头视图减去标题栏的高度
        bgParams.width = LinearLayout.LayoutParams.MATCH_PARENT; //宽度填满父视图
        imgBg.setLayoutParams(bgParams); //使设置好的布局参数应用到背景图
        imgBg.setBackgroundResource(R.drawable.user_head);
    }

    @OnClick({R.id.imgReturn, R.id.rlNews, R.id.txtAttention,
            R.id.rlVideo, R.id.txtStrategy, R.id.txtVideo,
            R.id.rlStrategy, R.id.txtNews})
    public void onClick(View view) {
        switch (view.getId()) {
            // Unlike the back key, this path starts AppLoadingActivity without passing isShow.
            case R.id.imgReturn:
                if (!isFinish) {
                    startActivity(new Intent(this, AppLoadingActivity.class));
                }
                finish();
                break;
            // A tab's label and its surrounding layout select the same index. Strategy is 1 and
            // video is 2, which is not the order of the cases.
            case R.id.txtNews:
            case R.id.rlNews:
                barPosition = 0;
                setBar();
                break;
            case R.id.txtVideo:
            case R.id.rlVideo:
                barPosition = 2;
                setBar();
                break;
            case R.id.txtStrategy:
            case R.id.rlStrategy:
                barPosition = 1;
                setBar();
                break;
            case R.id.txtAttention:
                // game is null until a successful reply or the intent supplies one, so in that
                // case a tap shows the network-error message.
                if (game != null) {
                    // The toggle writes to two places that must agree: the GameFile store and the
                    // "game"+id preference that setHead reads. Saving writes "1" and removing
                    // writes "0".
                    if (Tool.getSharedPreferencesData("game" + game.getId()).equals("0")) {
                        gameCollectFile.add(game);
                        Tool.setSharedPreferencesData("game" + game.getId(), "1");
                        txtAttention.setText("已收藏");
                    } else {
                        gameCollectFile.delete(game.getId());
                        Tool.setSharedPreferencesData("game" + game.getId(), "0");
                        txtAttention.setText("收藏");
                    }
                } else {
                    ILog.makeText("网络异常");
                }
                break;
        }
    }

    /**
     * 实现物理按键监听,监听返回键按下事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key is handled. Returning true consumes it, so
        // the default back handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            if (!isFinish) {
                startActivity(new Intent(this, AppLoadingActivity.class).putExtra("isShow", isShow));
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Serves the prebuilt fragments list. getCount follows its size, so the pager has no pages
     * before initFragment runs.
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
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // A swipe updates the shared index and redraws the bar the same way a tab tap does.
            barPosition = position;
            setBar();
        }
    }
}
