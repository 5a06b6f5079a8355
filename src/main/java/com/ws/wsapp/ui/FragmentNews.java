/*
 * Shows the news section as a tab strip over a pager, with one child page per channel tag. Each
 * tag is a "title~appid~type" string; type "0" gives a FragmentNewsDetail page and any other type
 * gives a FragmentVideo page. onCreateView sends the channel request. onResponse then either
 * stores the server's channels on first use or merges them with the locally saved order, and
 * initFragment builds the pages from dragTips. The tag list, the selected position and the current
 * appid are kept in shared preferences under "drag", "clickNews", "newsAppid" and "videoAppid".
 * Returning from channel management with isDrag set makes onResume rebuild the pages from the
 * saved order.
 */
package com.ws.wsapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ws.wsapp.BaseFragment;
import com.ws.wsapp.R;
import com.ws.wsapp.bean.NewsBar;
import com.ws.wsapp.theme.ColorUiUtil;
import com.ws.wsapp.tool.HandleDate;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.tool.VolleyTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentNews extends BaseFragment implements Response.Listener<JSONObject>,
        Response.ErrorListener, View.OnClickListener {
    private View view;
    @Bind(R.id.rlSearch)
    LinearLayout rlSearch;
    @Bind(R.id.txtMore)
    TextView txtMore;
    @Bind(R.id.mViewPager)
    ViewPager mViewPager;
    @Bind(R.id.rlNoNet)
    ImageView rlNoNet;
    @Bind(R.id.mTabLayout)
    TabLayout mTabLayout;
    /**
     * Either "news" or "video"; it follows the selected page's type and is passed to
     * SearchActivity as the "search" extra.
     */
    private String strType;// 记录点击后存放的标识
    private String[] addTips = new String[0];// 首次获取时存储的增加标签
    /**
     * Also the source of the tab titles, and it stays index-aligned with fragments because
     * setFragments builds both from it.
     */
    private String[] dragTips;// 保存从本地中查询到所有增加和拖动排序后的标签
    private List<NewsBar> list = new ArrayList<>();//自定义列表
    /**
     * Set only when channel management opens, and cleared by onResume after one rebuild, so
     * ordinary resumes keep the current pages.
     */
    private boolean isDrag = false;//判断是否拖动标签排序
    private List<Fragment> fragments = new ArrayList<>();// Fragments集合

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news, null);
        ButterKnife.bind(this, view);
        init();
        doJsonRequest();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages are rebuilt only after returning from channel management, and only when the stored
        // "drag" value is not "0".
        if (!Tool.getSharedPreferencesDataArray("drag").equals("0") && isDrag) {
            // The saved order must start with the fixed "最新" tag; if it does not, that tag is
            // prepended, e.g. "A~5~0" becomes ["最新~1~0", "A~5~0"].
            if (Tool.getSharedPreferencesDataArray("drag").split(",")[0].split("~")[0].equals("最新")) {
                dragTips = Tool.getSharedPreferencesDataArray("drag").split(",");
            } else {
                // 从SharedPreferences中取出字符串前面加入“最新”
                dragTips = new StringBuilder(Tool.getSharedPreferencesDataArray("drag")).insert(0, "最新~1~0,").
                        toString().split(",");
            }
            setFragments();
            // When the stored position is "0", the pager starts on the first rebuilt tag, so that
            // tag's appid is saved under the key for its type; otherwise the pager moves back to
            // the stored position.
            if (Tool.getSharedPreferencesData("clickNews").equals("0")) {
                Tool.setSharedPreferencesData("clickNews", "0");
                if (dragTips[0].split("~")[2].equals("0")) {
                    strType = "news";
                    Tool.setSharedPreferencesData("newsAppid", dragTips[0].split("~")[1]);
                } else {
                    strType = "video";
                    Tool.setSharedPreferencesData("videoAppid", dragTips[0].split("~")[1]);
                }
            } else {
                // 显示点击item选到的滚动栏的标签
                mViewPager.setCurrentItem(Integer.parseInt(Tool.getSharedPreferencesData("clickNews")));
            }
            isDrag = false;
        }
        // The search bar background follows "isNight": "0" picks the day shape and any other value
        // picks the night shape.
        if (Tool.getSharedPreferencesData("isNight").equals("0")) {
            rlSearch.setBackgroundResource(R.drawable.shape_search_day);
        } else {
            rlSearch.setBackgroundResource(R.drawable.shape_search_night);
        }
        // "newsTheme" set to "1" is a one-shot flag. It is reset first, the activity theme is set
        // back from isNight and the decor view is repainted. Each child page's onResume is then
        // called, so the pages restyle without being recreated.
        if (Tool.getSharedPreferencesData("newsTheme").equals("1")) {
            Tool.setSharedPreferencesData("newsTheme", "0");
            // 设置预览主题给原先的主题
            if(Tool.getSharedPreferencesData("isNight").equals("0")){
                getActivity().setTheme(R.style.DayTheme);
            }else{
                getActivity().setTheme(R.style.NightTheme);
            }
            View rootView = getActivity().getWindow().getDecorView();
            ColorUiUtil.changeTheme(rootView, getActivity().getTheme());

            //重新改变一遍fragment的样式
            if (getChildFragmentManager().getFragments() != null) {
                for (int i = 0; i < getChildFragmentManager().getFragments().size(); i++) {
                    getChildFragmentManager().getFragments().get(i).onResume();
                }
            }
        }
        // Re-arms the two listeners that onClick clears before starting an activity, so each one
        // can open its screen once per visit.
        txtMore.setOnClickListener(this);
        rlSearch.setOnClickListener(this);
    }

    private void doJsonRequest() {
        String API = "ajaxappchannels";
        // The fragment is both the success and the error listener, so the result arrives in
        // onResponse or in onErrorResponse.
        VolleyTool.getConnect(getActivity(), API, this, this);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Skips the update when the fragment is no longer attached by the time the callback runs.
        if (getActivity() != null) {
            rlNoNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        FragmentActivity activity = getActivity();
        try {
            // Responses that lack a "code" key, or that arrive after detachment, are ignored
            // entirely.
            if (activity != null && jsonObject.has("code")) {
                if (jsonObject.getString("code").equals("1")) {
                    // 判断是否第一次获取
                    if (Tool.getSharedPreferencesData("drag").equals("0")) {
                        setDefaultChannels(jsonObject);
                    } else {
                        // 判断频道版本是否有改变，相同就直接显示拖动成功的列表，否则重写更新列表
                        if (Tool.getSharedPreferencesData("newsVersion").
                                equals(jsonObject.getString("channels_version"))) {
                            // An unchanged channels_version means the stored order is still valid,
                            // so it is used as is.
                            dragTips = Tool.getSharedPreferencesDataArray("drag").split(",");
                        } else {
                            // 防止最后本地存储的频道在当前list不存在
                            List<NewsBar> newList = new ArrayList<>();
                            // newList is built in stored order, so newList index j matches
                            // storedTips[j]. The rename below relies on this.
                            for (String dragTip : Tool.getSharedPreferencesDataArray("drag").split(",")) {
                                NewsBar newsBar = new NewsBar();
                                newsBar.setTitle(dragTip.split("~")[0]);
                                newsBar.setAppid(dragTip.split("~")[1]);
                                newsBar.setType(dragTip.split("~")[2]);
                                newList.add(newsBar);
                            }
                            // 获取所有的频道
                            list.clear();
                            // list now holds the server's channels. The loops below reconcile
                            // newList against it by appid: they rename kept tags, append new ones,
                            // then drop tags the server no longer has. Example: stored
                            // "A~1~0,B~2~0" and server [B2~2~0, C~3~1] give newList [A, B2, C],
                            // and then "B2~2~0,C~3~1".
                            HandleDate.parseNewsBar(jsonObject, list);
                            String[] storedTips = Tool.getSharedPreferencesDataArray("drag").split(",");
                            boolean isHave;
                            // 循环比较本地存储的和当前的频道，
                            for (int i = 0; i < list.size(); i++) {
                                isHave = false;
                                for (int j = 0; j < storedTips.length; j++) {
                                    // 判断本地存储有没有当前频道ID
                                    if (list.get(i).getAppid().equals(storedTips[j].split("~")[1])) {
                                        isHave = true;
                                        // 判断频道名称是否改变
                                        if (!list.get(i).getTitle().equals(storedTips[j].split("~")[0])) {
                                            // The new title is written at the stored index j, so
                                            // the channel keeps the user's position.
                                            newList.get(j).setTitle(list.get(i).getTitle());
                                        }
                                        break;
                                    }
                                }
                                /********** 当前频道ID在本地存储不存在，就添加 **********/
                                if (!isHave) {
                                    NewsBar newsBar = new NewsBar();
                                    newsBar.setType(list.get(i).getType());
                                    newsBar.setTitle(list.get(i).getTitle());
                                    newsBar.setAppid(list.get(i).getAppid());
                                    // New server channels go to the end, after the user's ordered
                                    // tags.
                                    newList.add(newsBar);
                                }
                            }
                            // Removal works on a copy, so newList keeps its indexes while the
                            // outer loop walks it.
                            List<NewsBar> keptList = new ArrayList<>();
                            keptList.addAll(newList);
                            /************判断newList是否存在多余的频道，通过循环newList与当前list比较************/
                            for (int i = 0; i < newList.size(); i++) {
                                isHave = false;
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).getAppid().equals(newList.get(i).getAppid())) {
                                        isHave = true;
                                        break;
                                    } else {
                                        isHave = false;
                                    }
                                }
                                // 循环newList1删除多余的频道
                                if (!isHave) {
                                    for (int z = 0; z < keptList.size(); z++) {
                                        if (keptList.get(z).getAppid().equals(newList.get(i).getAppid())) {
                                            keptList.remove(z);
                                        }
                                    }
                                }
                            }
                            // 初始化dragTips，保存当前版本频道
                            dragTips = new String[keptList.size()];
                            // 赋值标题、ID、类型数组，用于标识
                            for (int i = 0; i < keptList.size(); i++) {
                                dragTips[i] = keptList.get(i).getTitle() + "~" +
                                        keptList.get(i).getAppid() + "~" + keptList.get(i).getType();
                            }
                            // 储存当前数组dragTips
                            Tool.setSharedPreferencesDataArray("drag", dragTips);
                        }
                    }
                    // 存储当前频道版本号
                    Tool.setSharedPreferencesData("newsVersion", jsonObject.getString("channels_version"));
                }
                // Runs for any response carrying a code while attached, not only code "1", once
                // dragTips holds tags; without them the retry image shows.
                if (dragTips != null) initFragment();
                else rlNoNet.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * First-use path: takes the server's channels in server order as the tag list and saves it
     * under "drag", with an empty array under "add". When no channels are parsed, dragTips is an
     * empty array rather than null.
     */
    private void setDefaultChannels(JSONObject jsonObject) {
        list.clear();
        HandleDate.parseNewsBar(jsonObject, list);
        //存储所有标签
        dragTips = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            dragTips[i] = list.get(i).getTitle() + "~" + list.get(i).getAppid() +
                    "~" + list.get(i).getType();
        }
        Tool.setSharedPreferencesDataArray("add", addTips);
        Tool.setSharedPreferencesDataArray("drag", dragTips);
    }

    /**
     * Rebuilds one child page per tag and installs a fresh adapter. Each page gets its index as
     * "position" and its tag's appid as "appid" in its arguments. dragTips must already be set.
     */
    private void setFragments() {
        fragments.clear();
        //用于在拖动排序后清除缓存的Fragment
        if (isDrag && getChildFragmentManager().getFragments() != null) {
            // FragmentPagerAdapter reuses a fragment the manager already holds for a position.
            // After a reorder the old pages are therefore removed synchronously with commitNow;
            // otherwise position i would keep showing the previous channel.
            for (Fragment old : getChildFragmentManager().getFragments()) getChildFragmentManager().beginTransaction().remove(old).commitNow();
        }
        int count = dragTips.length;
        for (int i = 0; i < count; i++) {
            Fragment fragment;
            // A type field of "0" selects a news page and any other value a video page, e.g.
            // "Clips~7~1" gives a FragmentVideo with appid 7.
            if (dragTips[i].split("~")[2].equals("0")) {
                //初始化新闻页
                fragment = new FragmentNewsDetail();
            } else {
                //初始化视频页
                fragment = new FragmentVideo();
            }
            Bundle bundle = new Bundle();
            bundle.putString("position", "" + i);
            bundle.putString("appid", dragTips[i].split("~")[1]);
            fragment.setArguments(bundle);
            //添加Fragment到list集合中
            fragments.add(fragment);
        }
        if (getChildFragmentManager() != null)
            mViewPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager()));
    }

    /**
     * Called only from onResponse. Each call adds another page listener, and the first tag's appid
     * is recorded as newsAppid whatever that tag's type.
     */
    private void initFragment() {
        // 显示所有标签
        setFragments();
        // A limit of the tag count minus one keeps every page alive once it is created; with 6
        // tags the limit is 5.
        mViewPager.setOffscreenPageLimit(dragTips.length - 1);
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // The tabs take their titles from getPageTitle, which is the title part of each tag.
        mTabLayout.setupWithViewPager(mViewPager);
        //初始化Fragment，就默认选中第一项标签
        Tool.setSharedPreferencesData("newsAppid", dragTips[0].split("~")[1]);
    }

    /**
     * Resets the type to news and the stored position to "0" on each view creation, so onResume
     * after channel management starts from the first tag.
     */
    private void init() {
        strType = "news";
        // 点击后根据点击的标签，存跳转到对应的标签
        Tool.setSharedPreferencesData("clickNews", "0");
    }

    @OnClick({R.id.txtMore, R.id.rlSearch, R.id.rlNoNet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtMore://点击切换到下一层 (频道管理)
                // Tells the next onResume to rebuild the pages from the reordered tags.
                isDrag = true;
                // Clearing the listener blocks a second tap until onResume restores it.
                txtMore.setOnClickListener(null);
                startActivity(new Intent(getActivity(), DragActivity.class).
                        putExtra("type", "news"));
                break;

            case R.id.rlSearch://点击跳转到搜索页面
                rlSearch.setOnClickListener(null);
                startActivity(new Intent(getActivity(), SearchActivity.class).
                        putExtra("search", strType));
                break;

            case R.id.rlNoNet:
                // Resends the channel request and hides the image; onErrorResponse shows the image
                // again if the request fails again.
                doJsonRequest();
                rlNoNet.setVisibility(View.GONE);
                break;
        }
    }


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

        @Override
        public CharSequence getPageTitle(int position) {
            return dragTips[position].split("~")[0];
        }
    }


    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override //滚动的时候执行
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Keeps the selection in shared state. strType is kept for the search screen and the appid
         * is saved under newsAppid or videoAppid by type. The position goes into clickNews for
         * restoring after a rebuild, and the whole tag into chooseNews.
         */
        @Override //选中某一页的时候执行
        public void onPageSelected(int position) {
            // 点击后选中的标签进行赋值
            if (dragTips[position].split("~")[2].equals("0")) {
                strType = "news";
                Tool.setSharedPreferencesData("newsAppid", dragTips[position].split("~")[1]);
            } else {
                strType = "video";
                Tool.setSharedPreferencesData("videoAppid", dragTips[position].split("~")[1]);
            }
            //点击后根据点击的标签，存跳转到对应的标签
            Tool.setSharedPreferencesData("clickNews", "" + position);
            Tool.setSharedPreferencesData("chooseNews", dragTips[position]);
            //显示点击item选到的滚动栏
            mViewPager.setCurrentItem(position);
        }

        @Override //和滚动状态改变时执行
        public void onPageScrollStateChanged(int state) {

        }
    }
}
