/*
 * Shows the forum as one tab per channel, with a pager page per tab, and keeps the channel list
 * and the selected tab in shared preferences through Tool. onCreateView binds views and posts a
 * "groups" request; onResponse builds dragTips, entries of the form name~fid~type, from defaults
 * on first use or by merging with the stored order when the server's channel version changes, then
 * initFragment builds the pages. A failed request shows rlNoNet as a retry overlay. After the user
 * edits channels in DragActivity, onResume rebuilds the tabs from the stored order, and it also
 * reapplies the day or night theme.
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

import com.android.volley.Request;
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

public class FragmentForum extends BaseFragment implements Response.Listener<JSONObject>, Response.ErrorListener, View.OnClickListener {

    @Bind(R.id.txtMore) TextView txtMore;//更多栏目按钮
    @Bind(R.id.mViewPager) ViewPager mViewPager;
    @Bind(R.id.rlNoNet) ImageView rlNoNet;
    @Bind(R.id.rlSearch) LinearLayout rlSearch;//搜索
    @Bind(R.id.mTabLayout) TabLayout mTabLayout;
    /**
     * dragTips starts null and is only filled by a code "1" response or by onResume, and
     * onResponse uses null to choose the retry overlay over tabs; addTips starts empty and is
     * stored once under forumAdd on first use.
     */
    private String[] dragTips, addTips = new String[]{}; //顶部已选择、常用栏目数组
    private MyFragmentAdapter adapter;
    /**
     * Set true only when txtMore opens DragActivity, so onResume rebuilds the tabs once after that
     * screen closes and then resets it.
     */
    private boolean isDrag = false;//页面跳转判定
    private List<NewsBar> list = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_forum, null);
        // Views are bound before the request is sent, because both response callbacks write to
        // rlNoNet, mViewPager and mTabLayout.
        ButterKnife.bind(this, view);
        init();
        doJsonRequest();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //栏目排序
        if (!Tool.getSharedPreferencesDataArray("forumDrag").equals("0") && isDrag) {
            if (Tool.getSharedPreferencesDataArray("forumDrag").split(",")[0].split("~")[0].equals("热门游戏")) {
                dragTips = Tool.getSharedPreferencesDataArray("forumDrag").split(",");
            } else {
                // When the edited order lacks the hot-games entry, a fixed first entry is
                // prepended and the favourites entry is inserted at offset 11, the prepended
                // text's length, so favourites lands second; for example "A~5~1,B~6~0" becomes
                // "热门游戏~441~0,我的收藏~0~0,A~5~1,B~6~0".
                dragTips = new StringBuilder(Tool.getSharedPreferencesDataArray("forumDrag")).insert(0, "热门游戏~441~0,").insert(11, "我的收藏~0~0,").toString().split(",");
            }
            setFragments();//设置fragment
            // clickForum holds the last selected page as text from onPageSelected; "0" keeps the
            // first tab and records its fid, any other value moves the pager back to that page.
            if (Tool.getSharedPreferencesData("clickForum").equals("0")) {
                Tool.setSharedPreferencesData("clickForum", "0");
                Tool.setSharedPreferencesData("forumFid", dragTips[0].split("~")[1]);
            } else {
                mViewPager.setCurrentItem(Integer.parseInt(Tool.getSharedPreferencesData("clickForum")));
            }
            isDrag = false;
        }
        //搜索按钮色彩主题
        if (Tool.getSharedPreferencesData("isNight").equals("0")) {
            rlSearch.setBackgroundResource(R.drawable.shape_search_day);
        } else {
            rlSearch.setBackgroundResource(R.drawable.shape_search_night);
        }
        //主题切换
        if (Tool.getSharedPreferencesData("forumTheme").equals("1")) {
            // forumTheme "1" is a one-shot flag, cleared before the theme is applied so later
            // resumes skip this block.
            Tool.setSharedPreferencesData("forumTheme", "0");
            if (Tool.getSharedPreferencesData("isNight").equals("0")) {
                getActivity().setTheme(R.style.DayTheme);
            } else {
                getActivity().setTheme(R.style.NightTheme);
            }
            View rootView = getActivity().getWindow().getDecorView();//获取系统窗口的私有顶级父容器
            ColorUiUtil.changeTheme(rootView, getActivity().getTheme());//换肤
            if (getChildFragmentManager().getFragments() != null) {//主题切换
                // onResume is called directly on each child fragment so the pages restyle
                // themselves under the new theme too.
                for (int i = 0; i < getChildFragmentManager().getFragments().size(); i++) {
                    getChildFragmentManager().getFragments().get(i).onResume();
                }
            }
        }
        //更多栏目按钮
        txtMore.setOnClickListener(this);
        //搜索跳转
        rlSearch.setOnClickListener(this);
    }

    private void doJsonRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            //提交接口需要的参数
            jsonObject.put("module", "groups");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This fragment is passed as both listeners, so the reply arrives in onResponse or
        // onErrorResponse.
        VolleyTool.postConnectBBS(getActivity(), Request.Method.POST, this, this, jsonObject);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The callback can arrive after the fragment has left its activity; without one, nothing
        // is shown.
        if (getActivity() != null) {
            rlNoNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        FragmentActivity activity = getActivity();
        try {
            if (activity != null) {
                if (jsonObject.has("code")) {
                    // Stored channels change only when code is "1". initFragment still runs
                    // whenever the "code" key is present and tabs are known; before the first
                    // tabs, any other code shows the retry overlay.
                    if (jsonObject.getString("code").equals("1")) {
                        // "0" means no channels were stored yet, so the server's list becomes the
                        // default order.
                        if (Tool.getSharedPreferencesData("forumDrag").equals("0")) {
                            setDefaultChannels(jsonObject);
                        } else {
                            //判断接口版本号是否有变化
                            if (Tool.getSharedPreferencesData("newsVersion").equals(jsonObject.getString("channels_version"))) {//无变化
                                setStoredChannels();
                            } else {//有变化
                                // Merge rule: keep the user's order, take new names by matching
                                // fid, append unseen fids at the end, and drop fids the server no
                                // longer lists, except the favourites entry (fid "0").
                                List<NewsBar> newList = new ArrayList<>();//保持不变的集合
                                // Each stored entry splits on "~" into name, fid and type in that
                                // order.
                                String[] storedTips = Tool.getSharedPreferencesDataArray("forumDrag").split(",");
                                //已选择栏目数组
                                for (String s : storedTips) {
                                    NewsBar newsBar = new NewsBar();
                                    newsBar.setName(s.split("~")[0]);
                                    newsBar.setFid(s.split("~")[1]);
                                    newsBar.setType(s.split("~")[2]);
                                    newList.add(newsBar);
                                }
                                //最新栏目数组
                                list.clear();
                                HandleDate.parseNewsBar(jsonObject, list);
                                //先把旧数组与新数组做比对，看是否有删除或者新增
                                for (int i = 0; i < list.size(); i++) {
                                    boolean isHave = false;
                                    for (int j = 0; j < storedTips.length; j++) {
                                        if (list.get(i).getFid().equals(storedTips[j].split("~")[1])) {
                                            isHave = true;
                                            //同一栏目名称有变化时，使用新栏目名称
                                            if (!list.get(i).getName().equals(storedTips[j].split("~")[0])) {
                                                // Index j in newList matches index j in storedTips,
                                                // because newList was filled from storedTips in the
                                                // same order and appends only come after it.
                                                newList.get(j).setName(list.get(i).getName());
                                            }
                                            break;
                                        } else {
                                            isHave = false;
                                        }
                                    }
                                    // A server channel whose fid matches no stored entry is
                                    // appended after the user's ordered channels, taking its is_ty
                                    // as type.
                                    if (!isHave) {//有新增
                                        NewsBar newsBar = new NewsBar();
                                        newsBar.setType(list.get(i).getIs_ty());
                                        newsBar.setName(list.get(i).getName());
                                        newsBar.setFid(list.get(i).getFid());
                                        newList.add(newsBar);
                                    }
                                }

                                // Removals go to this copy so that newList keeps its indices while
                                // it is iterated. Example: stored A(1), B(2) and server B renamed
                                // B2, C(3) give newList A, B2, C, then A is dropped, leaving B2,
                                // C.
                                List<NewsBar> keptList = new ArrayList<>();
                                keptList.addAll(newList);
                                //最后对剩余数组做判断，处理删除
                                for (int i = 0; i < newList.size(); i++) {
                                    boolean isHave = false;
                                    for (int j = 0; j < list.size(); j++) {
                                        if (list.get(j).getFid().equals(newList.get(i).getFid())) {
                                            //旧数组中的栏目在新数组中仍然存在
                                            isHave = true;
                                            break;
                                        } else {
                                            isHave = false;
                                        }
                                    }
                                    if (!isHave && !newList.get(i).getFid().equals("0")) {
                                        for (int z = 0; z < keptList.size(); z++) {
                                            if (keptList.get(z).getFid().equals(newList.get(i).getFid())) {
                                                keptList.remove(z);
                                            }
                                        }
                                    }
                                }

                                // The merged list is written back in the same name~fid~type form
                                // that the stored order uses.
                                dragTips = new String[keptList.size()];
                                for (int j = 0; j < keptList.size(); j++) {
                                    dragTips[j] = keptList.get(j).getName() + "~" + keptList.get(j).getFid() + "~" + keptList.get(j).getType();
                                }
                                //存储处理后的数组
                                Tool.setSharedPreferencesDataArray("forumDrag", dragTips);
                            }
                        }
                        // The version is saved on every code "1" response, so the next response
                        // with the same version takes the setStoredChannels path.
                        Tool.setSharedPreferencesData("newsVersion", jsonObject.getString("channels_version"));//保存版本号，下次使用
                    }
                    //把接收到的数组展示到页面模块fragment
                    if (dragTips != null) {
                        initFragment();
                    } else {
                        rlNoNet.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //第一次使用,设置默认栏目
    private void setDefaultChannels(JSONObject jsonObject) {
        list.clear();
        HandleDate.parseNewsBar(jsonObject, list);
        dragTips = new String[list.size() + 1];
        for (int i = 0; i < list.size() + 1; i++) {
            if (i == 0) {//热门游戏
                dragTips[i] = list.get(i).getName() + "~" + list.get(i).getFid() + "~" + list.get(i).getIs_ty();
            } else if (i == 1) {
                dragTips[i] = "我的收藏~0~0";
            } else {
                dragTips[i] = list.get(i - 1).getName() + "~" + list.get(i - 1).getFid() + "~" + list.get(i - 1).getIs_ty();
            }
        }
        //全域变量存储
        Tool.setSharedPreferencesData("forumBar", "1");
        // forumBar "1" and an empty forumAdd array are saved together with the default order.
        Tool.setSharedPreferencesDataArray("forumAdd", addTips);
        Tool.setSharedPreferencesDataArray("forumDrag", dragTips);
    }

    /**
     * Rebuilds dragTips from the stored order, inserting the favourites entry second when the
     * stored order lacks it there; stored H, X gives H, 我的收藏, X. The stored value must hold at
     * least two entries, because index 1 is read.
     */
    private void setStoredChannels() {
        int k = 0;
        if (Tool.getSharedPreferencesDataArray("forumDrag").split(",")[1].equals("我的收藏~0~0")) {
            dragTips = new String[Tool.getSharedPreferencesDataArray("forumDrag").split(",").length];
        } else {
            k = 1;
            dragTips = new String[Tool.getSharedPreferencesDataArray("forumDrag").split(",").length + 1];
        }
        if (k == 1) {
            for (int i = 0; i < Tool.getSharedPreferencesDataArray("forumDrag").split(",").length + 1; i++) {
                if (i == 0) {//热门游戏
                    dragTips[i] = Tool.getSharedPreferencesDataArray("forumDrag").split(",")[i];
                } else if (i == 1) {
                    dragTips[i] = "我的收藏~0~0";
                } else {
                    dragTips[i] = Tool.getSharedPreferencesDataArray("forumDrag").split(",")[i - 1];
                }
            }
        } else {
            for (int i = 0; i < Tool.getSharedPreferencesDataArray("forumDrag").split(",").length; i++) {
                dragTips[i] = Tool.getSharedPreferencesDataArray("forumDrag").split(",")[i];
            }
        }
    }

    //适配栏目选择后重建fragments
    private void setFragments() {
        adapter = new MyFragmentAdapter(getChildFragmentManager());
        // fragments is cleared before refilling because the adapter reads pages from this list by
        // position.
        fragments.clear();
        if (isDrag && getChildFragmentManager().getFragments() != null) {
            // After a reorder, old child fragments are removed immediately with commitNow, because
            // FragmentPagerAdapter reuses a fragment the manager already holds for a position
            // instead of calling getItem, so old pages would otherwise appear under the new tabs.
            for (Fragment old : getChildFragmentManager().getFragments()) getChildFragmentManager().beginTransaction().remove(old).commitNow();
        }
        int i = 0;
        while (i < dragTips.length) {
            //依次存入fragments集合
            Fragment fragment = new FragmentForumDetail();
            Bundle bundle = new Bundle();
            // Only the favourites entry gets a type argument; every page receives the entry's
            // second field as fid and third as circle.
            if (dragTips[i].split("~")[0].equals("我的收藏")) {
                bundle.putString("type", "CollectActivity");
            }
            bundle.putString("fid", dragTips[i].split("~")[1]);
            bundle.putString("circle", dragTips[i].split("~")[2]);
            fragment.setArguments(bundle);
            fragments.add(fragment);
            i++;
        }
        mViewPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager()));
    }

    private void initFragment() {
        setFragments();
        //栏目ViewPager切换监听
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // A limit of one less than the tab count keeps every page alive; with 5 tabs the limit is
        // 4.
        mViewPager.setOffscreenPageLimit(dragTips.length - 1);
        //TabLayout关联ViewPager
        mTabLayout.setupWithViewPager(mViewPager);
        // Records the first tab's fid as the current forum, matching the page the pager shows
        // after setup.
        Tool.setSharedPreferencesData("forumFid", dragTips[0].split("~")[1]);
    }

    private void init() {
        // Resetting the saved page to "0" makes the first post-reorder onResume start on the first
        // tab rather than a stale position.
        Tool.setSharedPreferencesData("clickForum", "0");
    }

    //按钮监听
    @OnClick({R.id.rlNoNet, R.id.rlSearch, R.id.txtMore})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlNoNet://断网重连
                // The request is resent and the overlay hidden; a new failure shows it again.
                doJsonRequest();
                rlNoNet.setVisibility(View.GONE);
                break;
            case R.id.rlSearch://搜索跳转
                rlSearch.setOnClickListener(null);
                getActivity().startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("search", "forum"));
                break;
            case R.id.txtMore://增删改栏目
                isDrag = true;
                txtMore.setOnClickListener(null);
                startActivity(new Intent(getActivity(), DragActivity.class).putExtra("type", "forum"));
                break;
        }
    }

    /**
     * Pages come from fragments and titles from dragTips by the same position, so both must have
     * equal length and order, which setFragments keeps by building fragments from dragTips.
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

        @Override
        public CharSequence getPageTitle(int position) {
            return dragTips[position].split("~")[0];
        }
    }

    //页面ViewPager监听
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The position is saved as text for onResume to restore, along with the full entry and
            // its fid for the pages to read.
            Tool.setSharedPreferencesData("clickForum", position + "");
            Tool.setSharedPreferencesData("chooseForum", dragTips[position]);
            Tool.setSharedPreferencesData("forumFid", dragTips[position].split("~")[1]);
            mViewPager.setCurrentItem(position);
            // onResume is called on the newly selected page so it can refresh for the fid just
            // saved.
            fragments.get(position).onResume();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
