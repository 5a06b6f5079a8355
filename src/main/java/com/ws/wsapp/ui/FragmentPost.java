/*
 * Shows a list of forum threads for a search key, in one of two modes chosen by the type argument.
 * In collect mode the rows come from the local ForumDetailFile store on every resume. In other
 * modes the fragment posts a search request through VolleyTool the first time it becomes visible,
 * and it receives the reply as both success and error listener. Pull-to-refresh and load-more post
 * runnables that set page, isLoad and isWarn before each request. onResponse reads those flags to
 * decide whether to replace or append rows and whether to toast.
 */
package com.ws.wsapp.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
import com.ws.wsapp.adapter.ForumDetailAdapter;
import com.ws.wsapp.bean.ForumDetail;
import com.ws.wsapp.sqlite.ForumDetailFile;
import com.ws.wsapp.tool.HandleDate;
import com.ws.wsapp.tool.ILog;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.tool.VolleyTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛帖子
 */
public class FragmentPost extends LazyFragment implements SwipeRefreshRecycleView.OnRefreshLoadMoreListener,
        Response.Listener<JSONObject>, Response.ErrorListener {
    // 数据
    private List<ForumDetail> list = new ArrayList<>();
    /**
     * These fields are filled by ButterKnife.bind in onCreateView and set back to null in
     * onDestroyView, so they are null outside that span.
     */
    @Bind(R.id.mWebView)
    WebView mWebView;
    @Bind(R.id.mRecycleView)
    SwipeRefreshRecycleView mRecycleView;
    @Bind(R.id.txtNoComment)
    TextView txtNoComment;
    @Bind(R.id.txtNoPost)
    TextView txtNoPost;
    @Bind(R.id.rlNoNet)
    RelativeLayout rlNoNet;
    private ForumDetailAdapter adapter;
    private ForumDetailFile forumDetailFile;
    private String strTitle, strType;
    private Runnable refreshAction, loadMoreAction;
    /**
     * page is the 1-based page number sent with each request; count is the total passed to the
     * adapter after a reply is parsed.
     */
    private int page, count;
    /**
     * isFirst makes the first lazy load happen once, isWarn asks for a toast after a
     * pull-to-refresh reply, and isLoad marks a load-more reply whose rows are appended.
     */
    private boolean isFirst, isWarn, isLoad;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_post, null);
        // Binding must come before init, because init configures mRecycleView.
        ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Collect mode never goes to the network here, since onResume fills it from the store;
        // other modes wait until first visible, and isFirst stops later visibility changes from
        // reloading.
        if (!strType.equals("CollectActivity")) {
            if (isVisible) {
                if (isFirst) {
                    isFirst = false;
                    doJsonRequest();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Collect mode rereads the local store on every resume, so items added or removed
        // elsewhere appear on return. Other modes rebind the rows, which turns the tap of the
        // row that opened a thread on again.
        if (strType.equals("CollectActivity")) {
            setContent();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void setContent() {
        list.clear();
        list.addAll(forumDetailFile.query());
        // Display settings rewrite each stored row. noPic forces arttype "0". onePic is checked
        // afterwards and so wins: it sets "3" for a row with an image URL and "0" for one without.
        // With both set to "1", a row that has an image ends as "3".
        for (int i = 0; i < list.size(); i++) {
            if (Tool.getSharedPreferencesData("noPic").equals("1"))
                list.get(i).setArttype("0");
            if (Tool.getSharedPreferencesData("onePic").equals("1")) {
                if (list.get(i).getImgUrl().isEmpty())
                    list.get(i).setArttype("0");
                else
                    list.get(i).setArttype("3");
            }
        }
        // All collected rows are shown at once, so the total is simply the row count.
        adapter.setTotalCount(list.size());
        adapter.setList(list);
        // The spinner is stopped 500 ms later rather than at once, unless the view is gone by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecycleView != null) {
                    mRecycleView.setRefresh(false);
                }
            }
        }, 500);
        if (list.size() == 0)
            txtNoComment.setVisibility(View.VISIBLE);
        else
            txtNoComment.setVisibility(View.GONE);
    }

    /**
     * 初始化请求数据
     */
    private void doJsonRequest() {
        // The page is sent as text, so the second page goes out as "2", with the title as search
        // key and a fixed module name.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", strTitle);
            jsonObject.put("page", page + "");
            jsonObject.put("module", "bbssearch");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply arrives at this fragment's onResponse or onErrorResponse.
        VolleyTool.postConnectBBS(getActivity(), Request.Method.POST, FragmentPost.this, FragmentPost.this, jsonObject);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Callbacks can arrive after the fragment is detached or its view is destroyed.
        // getActivity() or mRecycleView is then null and the views are left alone.
        if (getActivity() != null && mRecycleView != null) {
            // A tap on the no-network layout then retries through onClick.
            mRecycleView.setRefresh(false);
            rlNoNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        if (getActivity() != null && mRecycleView != null) {
            try {
                if (jsonObject.has("code")) {
                    // Only code "1" counts as success; a reply with no code field changes nothing.
                    if (jsonObject.getString("code").equals("1")) {
                        if (isWarn) {
                            isWarn = false;
                            ILog.makeText(getString(R.string.refresh_warn));
                        }
                        mRecycleView.setRefresh(false);
                        // list is cleared so that it holds only this reply's rows, which are then
                        // either added after the earlier ones or set as the whole list.
                        list.clear();
                        HandleDate.parseForumDetail(jsonObject, list);
                        // The total is read from shared preferences under forumDetailTotal, after
                        // parsing, not from the reply object here.
                        count = Integer.parseInt(Tool.getSharedPreferencesData("forumDetailTotal"));
                        adapter.setTotalCount(count);
                        // isLoad is true only when loadMoreAction made the request; the first load
                        // and a refresh replace the rows.
                        if (isLoad) {
                            adapter.appendList(list);
                        } else {
                            adapter.setList(list);
                        }
                    } else {
                        mRecycleView.setRefresh(false);
                        // Any other code shows the no-posts text.
                        txtNoPost.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Collect mode has nothing to fetch, so a pull only stops the spinner.
        if (!strType.equals("CollectActivity"))
            mRecycleView.post(refreshAction);
        else
            mRecycleView.setRefresh(false);
    }

    @Override
    public void onLoadMore() {
        // The action runs later on the list view's message queue, not inside this callback.
        mRecycleView.post(loadMoreAction);
    }

    private void init() {
        // strTitle stays null when no title is given.
        if (getArguments().getString("title") != null)
            strTitle = getArguments().getString("title");
        // A missing type becomes "nothing", which takes the network path because it is neither
        // collect nor information mode.
        if (getArguments().get("type") == null)
            strType = "nothing";
        else
            strType = getArguments().getString("type");
        page = 1;
        isLoad = isWarn = false;
        isFirst = true;
        forumDetailFile = new ForumDetailFile(getActivity());
        adapter = new ForumDetailAdapter(strType);
        mRecycleView.setAdapter(adapter);
        mRecycleView.setOnRefreshListener(this);
        mRecycleView.setColorSchemeColors(0xffe8433c);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The spinner starts at once except in collect and information modes; information mode
        // still makes the lazy request, just without a spinner.
        if (!strType.equals("CollectActivity") && !strType.equals("InformationActivity")) {
            if (mRecycleView != null) {
                mRecycleView.setRefresh(true);
            }
        }
        // Refresh restarts at page 1 and asks for the toast. Load more increments page before
        // sending, so the first load-more after page 1 sends page 2.
        refreshAction = new Runnable() {
            @Override
            public void run() {
                page = 1;
                isWarn = true;
                isLoad = false;
                doJsonRequest();
            }
        };
        loadMoreAction = new Runnable() {
            @Override
            public void run() {
                page = page + 1;
                isLoad = true;
                doJsonRequest();
            }
        };
    }

    @OnClick({R.id.rlNoNet})
    public void onClick(View view) {
        // Retry resends the current page with whatever isLoad and isWarn were last set.
        doJsonRequest();
        mRecycleView.setRefresh(true);
        rlNoNet.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null, which is why the network callbacks check
        // mRecycleView first.
        ButterKnife.unbind(this);
    }
}
