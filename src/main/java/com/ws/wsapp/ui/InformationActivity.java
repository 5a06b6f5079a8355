/*
 * Shows a screen where a ViewPager holds a comments page (index 0) and a posts page (index 1)
 * under a two-tab bar. onCreate binds the views. It then runs init, which sets barPosition to 0
 * and picks the underline drawable from the "isNight" preference. initFragment builds both
 * fragments and the adapter, and setBar paints the tabs. barPosition is the shared state: tab
 * clicks and the pager's onPageSelected both set it and call setBar. setBar resets both tabs,
 * highlights the chosen one and moves the pager, so the adapter must exist before setBar first
 * runs.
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

public class InformationActivity extends BaseFragmentActivity {

    @Bind(R.id.imgReturn)//返回键
    LinearLayout imgReturn;//返回键
    @Bind(R.id.rlHead)
    RelativeLayout rlHead;//顶部导航栏
    @Bind(R.id.txtForum)
    TextView txtForum;//我的发帖TextView
    @Bind(R.id.txtForumLine)
    TextView txtForumLine;//我的发帖下划线
    @Bind(R.id.rlForum)
    RelativeLayout rlForum;//我的发帖布局
    @Bind(R.id.txtComment)
    TextView txtComment;//我的评论TextView
    @Bind(R.id.txtCommentLine)
    TextView txtCommentLine;//我的评论下划线
    @Bind(R.id.rlCommnet)
    RelativeLayout rlCommnet;//我的评论布局
    @Bind(R.id.llBar)
    LinearLayout llBar;//导航栏
    @Bind(R.id.mViewPager)
    ViewPager mViewPager;

    /**
     * Backing list for MyFragmentAdapter; the list index is the page number.
     */
    private List<Fragment> fragments=new ArrayList<>();
    /**
     * 0 selects the comments tab and page, and 1 selects the posts tab and page. Any other value
     * leaves both tabs unhighlighted and the pager unmoved.
     */
    private int barPosition;//导航栏当前位置
    @Bind(R.id.imgLine)
    ImageView imgLine;//主页下划线

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        // Must follow setContentView, because the bound views are looked up in that layout; before
        // this call every @Bind field is null.
        ButterKnife.bind(this);
        init();
        initFragment();
        setBar();
    }

    /**
     * 初始化导航栏
     */
    private void setBar() {
        // Both underlines and both text colours are reset first, so only the tab chosen below
        // stays highlighted.
        txtForumLine.setVisibility(View.GONE);
        txtCommentLine.setVisibility(View.GONE);

        // A value of "0" selects the first colour pair and any other value selects the second. The
        // same test chooses the highlight colour below.
        if(Tool.getSharedPreferencesData("isNight").equals("0")) {
            txtForum.setTextColor(0xff555555);//设置字体颜色
            txtComment.setTextColor(0xff555555);//设置字体颜色
        }else{
            txtForum.setTextColor(0xffd7d7d7);//设置字体颜色
            txtComment.setTextColor(0xffd7d7d7);//设置字体颜色
        }



        // Example: a tap on rlForum sets barPosition to 1. txtForumLine is then shown, txtForum
        // takes the highlight colour and the pager moves to page 1. The page change fires
        // onPageSelected(1), which runs setBar again with the same value and repaints the same
        // state.
        switch (barPosition) {
            case 0:
                txtCommentLine.setVisibility(View.VISIBLE);
                if(Tool.getSharedPreferencesData("isNight").equals("0")) {
                    txtComment.setTextColor(0xffe8433c);//设置字体颜色
                }else{
                    txtComment.setTextColor(0xffab2f2b);//设置字体颜色
                }
                mViewPager.setCurrentItem(0);
                break;
            case 1:
                txtForumLine.setVisibility(View.VISIBLE);
                if(Tool.getSharedPreferencesData("isNight").equals("0")) {
                    txtForum.setTextColor(0xffe8433c);//设置字体颜色
                }else{
                    txtForum.setTextColor(0xffab2f2b);//设置字体颜色
                }
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化主页fragment
     */
    private void initFragment() {
        // Index 0 gets FragmentMyComments and index 1 gets FragmentPost. Both receive the argument
        // "type" = "InformationActivity".
        for(int i=0;i<2;i++){
            Fragment fragment=null;
            Bundle bundle=new Bundle();
            if(i==0){
                fragment=new FragmentMyComments();
            }else{
                fragment=new FragmentPost();
            }
            bundle.putString("type","InformationActivity");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        mViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // A limit of 2 covers both pages, so neither fragment's view is destroyed when the user
        // swipes away from it.
        mViewPager.setOffscreenPageLimit(2);
    }

    /**
     * 数据初始化
     */
    private void init() {
        barPosition=0;
        if(Tool.getSharedPreferencesData("isNight").equals("0")) {
            imgLine.setBackgroundResource(R.drawable.line_top);
        }else{
            imgLine.setBackgroundResource(R.drawable.line_top_night);
        }
    }



    /**
     * Handles the same five ids that InformationActivity$$ViewBinder wires to this method. A
     * comment tap and a post tap each update barPosition and reuse setBar.
     */
    @OnClick({R.id.imgReturn, R.id.txtComment, R.id.txtForum, R.id.rlForum, R.id.rlCommnet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgReturn://返回键
                finish();
                break;
            case R.id.txtForum://我的发帖
            case R.id.rlForum:
                barPosition=1;
                setBar();
                break;
            case R.id.txtComment://我的评论
            case R.id.rlCommnet:
                barPosition=0;
                setBar();
                break;
            default:
                break;
        }
    }

    /**
     * 主页fragmentAdapter
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter{

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance already built in initFragment rather than creating one.
            // FragmentPagerAdapter calls this only for positions it has no fragment stored for in
            // the FragmentManager.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * 主页ViewPager滑动监听器
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Swiping goes through here, so the tab highlight follows the page the user lands on.
            barPosition=position;
            setBar();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
