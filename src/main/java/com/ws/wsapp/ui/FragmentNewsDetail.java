/*
 * Shows one paged list of news items in a pull-to-refresh list, and several screens reuse it. The
 * "type" argument picks the source: a channel page when it is absent, search or game results from
 * their own endpoints, or the locally collected items for "CollectActivity". Network pages load
 * lazily the first time the page becomes visible. After that, pull-down refresh reloads page 1 and
 * load more fetches the next page and appends it. onResponse and onErrorResponse receive every
 * request and drive the adapter, the spinner, the empty text and the retry layout.
 */
package com.ws.wsapp.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.ws.wsapp.LazyFragment;
import com.ws.wsapp.R;
import com.ws.wsapp.adapter.NewsAdapter;
import com.ws.wsapp.bean.News;
import com.ws.wsapp.sqlite.NewsFile;
import com.ws.wsapp.tool.HandleDate;
import com.ws.wsapp.tool.ILog;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.tool.VolleyTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentNewsDetail extends LazyFragment implements Response.Listener<JSONObject>,
        Response.ErrorListener, SwipeRefreshRecycleView.OnRefreshLoadMoreListener {
    @Bind(R.id.id_stickynavlayout_innerscrollview)
    SwipeRefreshRecycleView mRecycleView;
    @Bind(R.id.rlNoNet)
    RelativeLayout rlNoNet;
    @Bind(R.id.txtNoComment)
    TextView txtNoComment;

    private List<News> list = new ArrayList<>();// 新闻列表
    private NewsAdapter adapter;// 新闻列表适配器Adapter
    /**
     * The screen hosting this page; it is "NewsActivity" when no type argument is given.
     */
    private String strType; // 用于主页面分类的标识
    private String strTitle; // 从搜索页面输入的关键字
    private String strId; // 游戏列表的选项ID
    private String strAppId; // 标签的appid
    private NewsFile newsCollectFile; // 查询或修改收藏新闻表
    private Runnable refreshAction, loadMoreAction;
    /**
     * isLoad appends instead of replacing, and isWarn shows the refresh notice once after a
     * successful pull-down. isFirst means the lazy first request has not run yet.
     */
    private boolean isLoad, isWarn, isFirst; // 判断刷新或者加载更多
    /**
     * Starts at 1; refresh resets it to 1 and each load more adds 1, so after two load-mores it is
     * 3.
     */
    private int page; // 请求时的分页

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news_detail, null);
        ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Collected items never go to the network; every other type sends its first request once,
        // on the first visible change.
        if(!strType.equals("CollectActivity")){
            if(isVisible&&isFirst){
                isFirst=false;
                doJsonRequest();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are redrawn on every return, and collect pages are reloaded from the local table
        // each time.
        if (adapter != null) adapter.notifyDataSetChanged();
        if (strType.equals("CollectActivity")) setContent();
    }

    private void setContent() {
        // 初始化list列表
        list.clear();
        // 显示收藏的新闻
        list.addAll(newsCollectFile.query());
        // Display settings rewrite each item's type before the adapter sees it. noPic "1" forces
        // "0". onePic "1" then sets "0" when there is no image URL and "3" otherwise, so onePic
        // wins when both are on.
        for (int i = 0; i < list.size(); i++) {
            if (Tool.getSharedPreferencesData("noPic").equals("1")) {
                list.get(i).setType("0");
            }
            if (Tool.getSharedPreferencesData("onePic").equals("1")) {
                if (list.get(i).getImgUrl().isEmpty()) list.get(i).setType("0");
                else list.get(i).setType("3");
            }
        }
        adapter.setTotalCount(list.size());
        adapter.setList(list);
        // 取消刷新视图
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mRecycleView.setRefresh(false);
            }
        }, 500L);
        // 根据是否有收藏的新闻显示对应的内容
        if (list.size() == 0) txtNoComment.setVisibility(View.VISIBLE);
        else txtNoComment.setVisibility(View.GONE);
        txtNoComment.setText("没有收藏的新闻");
    }

    private void doJsonRequest() {
        String API;
        // The endpoint follows strType: search and game screens have their own, and every other
        // type uses the channel endpoint.
        if (strType.equals("SearchActivity")) {
            API = "ajaxappsearch";
        } else if (strType.equals("GameActivity")) {
            API = "appgamesmsearch";
        } else {
            API = "ajaxappchannel";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", strAppId);
            jsonObject.put("page", "" + page);
            if (strType.equals("GameActivity")) {
                jsonObject.put("id", strId);
            }
            // Only search and game requests carry the keyword and a type field.
            if (strType.equals("GameActivity") || strType.equals("SearchActivity")) {
                jsonObject.put("key", strTitle);
                // appid为13时请求类型为2，否则为1
                if (strAppId.equals("13")) jsonObject.put("type", "2");
                else jsonObject.put("type", "1");
            }
            // The page number is sent as a string, and both callbacks come back to this fragment.
            VolleyTool.postConnect(getActivity(), Request.Method.POST, API, this, this, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (getActivity() != null) {
            // Stops the spinner and offers a retry; the list keeps the rows it already shows.
            mRecycleView.setRefresh(false);
            rlNoNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        if (getActivity() != null && jsonObject.has("code")) {
            try {
                if (jsonObject.getString("code").equals("1")) {
                    // 判断是否为刷新
                    if (isWarn) {
                        // Cleared at once, so only the first success after a pull-down shows the
                        // notice.
                        isWarn = false;
                        ILog.makeText(getString(R.string.refresh_warn));
                    }
                    // 取消刷新视图
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mRecycleView.setRefresh(false);
                        }
                    }, 500L);
                    // list holds only the page just parsed; isLoad decides whether it is appended
                    // or replaces the rows.
                    list.clear();
                    HandleDate.parseNewsDetail(jsonObject, list);
                    if (list.size() != 0) {
                        // The total for the whole result is read from the first item of each page.
                        adapter.setTotalCount(list.get(0).getTotal());
                        txtNoComment.setVisibility(View.GONE);
                        if (isLoad) {
                            adapter.appendList(list);
                        } else {
                            adapter.setList(list);
                        }
                    }
                    // The empty message shows only when page 1 is empty, and goes when items come. An
                    // empty later page changes nothing.
                    if (page == 1 && list.size() == 0) {
                        txtNoComment.setText("没有相关数据");
                        txtNoComment.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any other code is handled like a network failure.
                    mRecycleView.setRefresh(false);
                    rlNoNet.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onRefresh() { //下拉刷新接口回调
        if (!strType.equals("CollectActivity")) {
            // Posting defers the refresh Runnable until the list's current callback has finished.
            mRecycleView.post(refreshAction);
        } else {
            // Collect pages have nothing to fetch, so the spinner is only stopped.
            mRecycleView.setRefresh(false);
        }
    }

    @Override
    public void onLoadMore() { //上拉加载更多接口回调
        mRecycleView.post(loadMoreAction);
    }

    /**
     * The arguments bundle must be set before the view is created. Keys that are absent leave
     * their fields null, except type, which gets a default.
     */
    private void init() {
        // 判断请求标示
        if (getArguments().getString("id") != null) strId = getArguments().getString("id");
        if (getArguments().getString("title") != null) strTitle = getArguments().getString("title");
        if (getArguments().getString("appid") != null) strAppId = getArguments().getString("appid");
        if (getArguments().getString("type") != null) {
            strType = getArguments().getString("type");
        } else {
            strType = "NewsActivity";
        }
        page = 1;
        isLoad = false;
        isWarn = false;
        isFirst=true;
        newsCollectFile = new NewsFile(getActivity());
        adapter = new NewsAdapter(strType, strAppId);
        mRecycleView.setAdapter(adapter);
        mRecycleView.setOnRefreshListener(this);
        mRecycleView.setColorSchemeColors(0xffe8433c);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 游戏中心不能下拉刷新
        if (strType.equals("GameActivity")) mRecycleView.setNoRefresh();
        // 收藏中没有请求，不显示刷新动画
        if (!strType.equals("CollectActivity")) mRecycleView.setRefresh(true);
        // 下拉刷新初始化
        refreshAction = new Runnable() {
            public void run() {
                // Pull-down goes back to page 1, replaces the rows and shows the notice when the
                // request succeeds.
                page = 1;
                isWarn = true;
                isLoad = false;
                doJsonRequest();
            }
        };
        // 上拉加载初始化
        loadMoreAction = new Runnable() {
            public void run() {
                // Load more asks for the next page, which is appended on success.
                page = page + 1;
                isLoad = true;
                doJsonRequest();
            }
        };
    }

    @OnClick({R.id.rlNoNet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlNoNet:
                // Resends the request for the current page with the current isLoad, and shows the
                // spinner until a callback stops it.
                doJsonRequest();
                mRecycleView.setRefresh(true);
                rlNoNet.setVisibility(View.GONE);
                break;
        }
    }

}
