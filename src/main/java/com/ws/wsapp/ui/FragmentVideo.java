/*
 * Shows a paged list of videos for one of several screens named by the type argument. Collect mode
 * loads saved videos from the local VideoFile store on each resume. The other modes post a request
 * the first time the fragment becomes visible, with an endpoint and body that depend on the type,
 * and this fragment handles the reply as both listeners. Pull-to-refresh and load-more run
 * runnables that set page, isLoad and isWarn before requesting. onResponse reads those flags to
 * replace or append rows, toast after a refresh and show the empty text.
 */
package com.ws.wsapp.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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
import com.ws.wsapp.adapter.VideoAdapter;
import com.ws.wsapp.bean.Video;
import com.ws.wsapp.sqlite.VideoFile;
import com.ws.wsapp.tool.HandleDate;
import com.ws.wsapp.tool.ILog;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.tool.VolleyTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频界面
 */
public class FragmentVideo extends LazyFragment implements Response.Listener<JSONObject>, Response.ErrorListener,
        SwipeRefreshRecycleView.OnRefreshLoadMoreListener {
    // 数据
    private VideoAdapter adapter;
    private VideoFile videoCollectFile;
    private List<Video> list = new ArrayList<>();
    @Bind(R.id.id_stickynavlayout_innerscrollview)
    SwipeRefreshRecycleView mRecycleView;
    @Bind(R.id.rlNoNet)
    RelativeLayout rlNoNet;
    @Bind(R.id.txtNoComment)
    TextView txtNoComment;
    /**
     * strId, strTitle and strAppId stay null when absent from the arguments; which of them a
     * request sends depends on strType.
     */
    private String strId, strTitle, strType, strAppId;
    private int page, count;
    private Runnable refreshAction, loadMoreAction;
    /**
     * isWarn asks for a toast after a refresh reply, isLoad marks a load-more reply to append, and
     * isFirst limits the lazy load to once.
     */
    private boolean isWarn, isLoad, isFirst;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news_detail, null);
        // Views must be bound before init, which configures mRecycleView.
        ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Collect mode is filled from the store in onResume instead, and isFirst keeps later
        // visibility changes from requesting again.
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
        // Rows are rebound on every resume, and collect mode then also rereads the store.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (strType.equals("CollectActivity")) {
            setContent();
        }
    }

    private void setContent() {
        list.clear();
        list.addAll(videoCollectFile.query());
        // All saved videos are shown at once, so the total is the stored row count.
        count = list.size();
        adapter.setTotalCount(count);
        adapter.setList(list);
        // The spinner stops 500 ms later, posted on the list view's own queue.
        mRecycleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecycleView.setRefresh(false);
            }
        }, 500);
        // The empty text is shown only when nothing is stored, and hidden otherwise.
        if (list.size() == 0) {
            txtNoComment.setVisibility(View.VISIBLE);
        } else
            txtNoComment.setVisibility(View.GONE);
        // The text is set whether or not it is shown, so it is ready if it appears later.
        txtNoComment.setText("没有收藏的视频");
    }

    /**
     * 初始化请求数据
     */
    private void doJsonRequest() {
        String API;
        // SearchActivity uses ajaxappsearch and GameActivity uses appgamesmsearch. Every other
        // type, including the default NewsActivity, uses ajaxappchannel.
        if (strType.equals("SearchActivity"))
            API = "ajaxappsearch";
        else if (strType.equals("GameActivity"))
            API = "appgamesmsearch";
        else
            API = "ajaxappchannel";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page + "");
            // Game mode sends id and all other modes send appid. Only game and search add the
            // title as key, plus type "3" for game or "1" for search. For example, the second page
            // of a search sends page "2", appid, key and type "1".
            if (strType.equals("GameActivity"))
                jsonObject.put("id", strId);
            else
                jsonObject.put("appid", strAppId);
            if (strType.equals("GameActivity") || strType.equals("SearchActivity")) {
                jsonObject.put("key", strTitle);
                if (strType.equals("GameActivity"))
                    jsonObject.put("type", "3");
                else
                    jsonObject.put("type", "1");
            }
            // The post sits inside the try, so no request is sent if building the body throws.
            VolleyTool.postConnect(getActivity(), Request.Method.POST, API, FragmentVideo.this, FragmentVideo.this, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (getActivity() != null) {
            // A tap on the no-network layout then retries through onClick.
            mRecycleView.setRefresh(false);
            rlNoNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        FragmentActivity activity = getActivity();
        try {
            if (activity != null) {
                // Only a reply whose code is "1" updates the rows.
                if (jsonObject.has("code") && jsonObject.getString("code").equals("1")) {
                    if (isWarn) {
                        isWarn = false;
                        ILog.makeText(getString(R.string.refresh_warn));
                    }
                    if (mRecycleView != null)
                        mRecycleView.setRefresh(false);
                    list.clear();
                    HandleDate.parseVideo(jsonObject, list);
                    // The total comes from shared preferences under videoTotal, read after the
                    // page is parsed.
                    count = Integer.parseInt(Tool.getSharedPreferencesData("videoTotal"));
                    adapter.setTotalCount(count);
                    // isLoad is true only for a load-more request, whose rows go after the earlier
                    // pages; a refresh or the first load replaces them.
                    if (isLoad) {
                        adapter.appendList(list);
                    } else {
                        adapter.setList(list);
                    }
                    // An empty first page sets the text here; the check below decides whether it
                    // stays visible.
                    if (page == 1 && list.size() == 0) {
                        txtNoComment.setText("没有相关数据");
                        txtNoComment.setVisibility(View.VISIBLE);
                    }
                }
                // This runs for every response while attached, including ones without code "1".
                // list holds only the last parsed page: an empty first page or refresh shows the
                // text, and any other response hides it, as earlier pages stay listed.
                if (list.size() == 0 && !isLoad) {
                    txtNoComment.setVisibility(View.VISIBLE);
                } else
                    txtNoComment.setVisibility(View.GONE);
                txtNoComment.setText("没有相关数据");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        if (!strType.equals("CollectActivity"))
            mRecycleView.post(refreshAction);
        else
            mRecycleView.setRefresh(false);
    }

    @Override
    public void onLoadMore() {
        mRecycleView.post(loadMoreAction);
    }


    private void init() {
        // Each argument is copied only when present.
        if (getArguments().getString("id") != null)
            strId = getArguments().getString("id");
        if (getArguments().getString("title") != null)
            strTitle = getArguments().getString("title");
        if (getArguments().getString("appid") != null)
            strAppId = getArguments().getString("appid");
        // A missing type becomes NewsActivity, which uses the channel endpoint.
        if (getArguments().getString("type") != null) {
            strType = getArguments().getString("type");
        } else
            strType = "NewsActivity";
        page = 1;
        isWarn = isLoad = false;
        isFirst = true;
        videoCollectFile = new VideoFile(getActivity());
        adapter = new VideoAdapter(strType);
        mRecycleView.setAdapter(adapter);
        mRecycleView.setOnRefreshListener(this);
        mRecycleView.setColorSchemeColors(0xffe8433c);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (strType.equals("GameActivity"))
            mRecycleView.setNoRefresh();
        // Every mode except collect starts with the spinner on, because its first load is a
        // network request.
        if (!strType.equals("CollectActivity")) {
            mRecycleView.setRefresh(true);
        }
        refreshAction = new Runnable() {
            @Override
            public void run() {
                // Both actions check for collect mode again, so in that mode a refresh only stops
                // the spinner and load more does nothing.
                if (!strType.equals("CollectActivity")) {
                    page = 1;
                    isWarn = true;
                    isLoad = false;
                    doJsonRequest();
                } else
                    mRecycleView.setRefresh(false);
            }
        };
        loadMoreAction = new Runnable() {
            @Override
            public void run() {
                if (!strType.equals("CollectActivity")) {
                    // page is incremented before sending, so the first load-more after page 1
                    // sends page 2.
                    page = page + 1;
                    isLoad = true;
                    doJsonRequest();
                }
            }
        };
    }

    @OnClick(R.id.rlNoNet)
    public void onClick(View view) {
        // Only rlNoNet is handled. Retry resends the current page, turns the spinner on and hides
        // the no-network layout.
        switch (view.getId()) {
            case R.id.rlNoNet:
                doJsonRequest();
                mRecycleView.setRefresh(true);
                rlNoNet.setVisibility(View.GONE);
                break;
        }
    }
}
