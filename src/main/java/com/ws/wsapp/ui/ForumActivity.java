/*
 * Shows one forum's posts in a pull-to-refresh list that fetches data one page at a time. onCreate
 * binds the views, and init reads fid and name from the intent, sets up the list and builds two
 * Runnables before page 1 is requested. Refresh and load-more post those Runnables, which set page
 * and isLoad before calling doJsonRequest. onResponse then either replaces or appends to the
 * adapter's data, depending on isLoad. A failed request shows the no-network panel, and tapping it
 * retries with the current page.
 */
package com.ws.wsapp.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.ws.wsapp.BaseActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.adapter.ForumDetailAdapter;
import com.ws.wsapp.bean.ForumDetail;
import com.ws.wsapp.tool.HandleDate;
import com.ws.wsapp.tool.ILog;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.tool.VolleyTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumActivity extends BaseActivity implements SwipeRefreshRecycleView.OnRefreshLoadMoreListener {

    @Bind(R.id.rlNoNet)
    RelativeLayout rlNoNet;
    @Bind(R.id.mRecycleView)
    SwipeRefreshRecycleView mRecycleView;
    @Bind(R.id.rlHead)
    RelativeLayout rlHead;
    @Bind(R.id.txtNoPost)           //这一层没帖子的标签
            TextView txtNoPost;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.imgReturn)
    LinearLayout imgReturn;
    private String strFid;
    /**
     * Reused buffer that is cleared and refilled on every successful response before it is handed
     * to the adapter.
     */
    List<ForumDetail> list = new ArrayList<>();
    /**
     * One-based page number sent with each request: refresh resets it to 1 and load-more
     * increments it.
     */
    private int page;
    private boolean isLoad;  //判断是加载页面还是刷新
    /**
     * Total post count that the adapter uses to decide how far loading can go.
     */
    private int count;
    private boolean isPost;   //判断是否跳转到了发帖页面
    private boolean isWarn;//判断是否打开黄灯提示
    private ForumDetailAdapter adapter;
    private Runnable refreshAction;
    private Runnable loadMoreAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum);
        ButterKnife.bind(this);
        init();
        doJsonRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPost) {//如果是从发贴页面跳转过生而来，就刷新数据
            isPost = false;
            doJsonRequest();
        }
        // adapter is created in init, which onCreate runs before any resume, so every resume
        // redraws the current rows.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // 这个论坛帖子请求
    private void doJsonRequest() {
        // If the intent had no fid, strFid is null and JSONObject.put drops the key rather than
        // sending it. page goes out as a string, for example "3".
        JSONObject params = new JSONObject();
        try {
            params.put("fid", strFid);
            params.put("page", page + "");
            params.put("module", "forumdisplay");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyTool.postConnectBBS(this, Request.Method.POST, this, this, params);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Skips view updates once the activity is finishing, because the response can arrive after
        // the user has left.
        if (!isFinishing()) {
            mRecycleView.setRefresh(false);
            rlNoNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(JSONObject response) {

        if (!isFinishing()) {//如果当前的页面没有结束
            try {
                if (response.has("code")) {
                    // Any code other than "1" stops the refresh indicator and shows the empty
                    // label; a response without "code" changes nothing.
                    if (response.getString("code").equals("1")) {//如果code为1，说明返回的有正确值
                        if (isWarn) {
                            isWarn = false;
                            ILog.makeText(getString(R.string.refresh_warn));//提示刷新成功
                        }
                        // The Handler is created on the main thread, so the spinner stops there
                        // 500 ms after the data arrives.
                        new Handler().postDelayed(new Runnable() {//显示刷新时0.5秒消失效果
                            @Override
                            public void run() {
                                mRecycleView.setRefresh(false);
                            }
                        }, 500);

                        // Clearing first leaves only this response's posts in list, so an append
                        // adds just the new page.
                        list.clear();

                        HandleDate.parseForumDetail(response, list); //将json对象解析到list中

                        // The total is read back from shared preferences under forumDetailTotal; a
                        // missing or non-numeric value throws NumberFormatException, which this
                        // catch block does not handle.
                        count = Integer.parseInt(Tool.getSharedPreferencesData("forumDetailTotal"));

                        adapter.setTotalCount(count);//标明共有多少条帖子


                        // Load-more sets isLoad, so page 2 is appended below page 1, while the
                        // first load and a refresh replace the whole list.
                        if (isLoad) {
                            adapter.appendList(list);//设置adpter

                        } else {
                            adapter.setList(list);
                        }
                    } else {//如果没有帖子
                        mRecycleView.setRefresh(false);
                        txtNoPost.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    @OnClick({R.id.imgReturn, R.id.rlNoNet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgReturn:
                finish();
                break;
            case R.id.rlNoNet:
                // Retries with the unchanged page value and shows the spinner until onResponse or
                // onErrorResponse hides it.
                mRecycleView.setRefresh(true);
                rlNoNet.setVisibility(View.GONE);
                doJsonRequest();
                break;
        }
    }

    @Override
    public void onRefresh() {    // 刷新下重新执行  refreshAction
        // Posting runs the action on the view's message queue instead of inside the listener
        // callback.
        mRecycleView.post(refreshAction);
    }

    @Override
    public void onLoadMore() {    // 加载更多执行下面的动作
        mRecycleView.post(loadMoreAction);
    }

    private void init() {
        if (getIntent().hasExtra("fid")) {
            strFid = getIntent().getStringExtra("fid"); //获着fid
        }

        txtTitle.setText(getIntent().getStringExtra("name"));
        page = 1;// 从第一页开始显示
        isLoad = false;
        isPost = false;
        isWarn = false;
        adapter = new ForumDetailAdapter("");  //适配器
        mRecycleView.setAdapter(adapter); //设置适配器
        mRecycleView.setOnRefreshListener(this);
        mRecycleView.setColorSchemeColors(0xffe8433c);   //刷新条的颜色
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // Shows the spinner for the request that onCreate sends right after init.
        mRecycleView.setRefresh(true);
        refreshAction = new Runnable() {   //刷新后的动作
            @Override
            public void run() {
                page = 1;
                // isWarn makes the next successful response show the refresh-done message once.
                isWarn = true;
                isLoad = false;
                doJsonRequest();
            }
        };

        loadMoreAction = new Runnable() {
            @Override
            public void run() {
                // For example, after page 1 has loaded, the next load-more requests page 2 and
                // sets isLoad so the result is appended.
                page = page + 1;
                isLoad = true;
                doJsonRequest();
            }
        };
    }
}
