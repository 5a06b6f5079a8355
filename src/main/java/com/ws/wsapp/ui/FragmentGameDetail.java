/*
 * Shows a paged, swipe-refreshable list of games whose source depends on the "type" argument. For
 * "CollectActivity" the rows come from the local GameFile store and are re-read on every resume.
 * Other types post a JSON request through VolleyTool: the search endpoint for "SearchActivity" and
 * the channel endpoint otherwise, sent the first time the fragment becomes visible.
 * Pull-to-refresh resets to page 1 and replaces the rows, while load-more moves to the next page
 * and appends them. The refresh and load-more actions set page, isLoad and isWarn before each
 * request, and onResponse reads those fields to decide how to apply the result.
 */
package com.ws.wsapp.ui;

import android.os.Bundle;
import android.os.Handler;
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
import com.ws.wsapp.adapter.GameAdapter;
import com.ws.wsapp.bean.Game;
import com.ws.wsapp.sqlite.GameFile;
import com.ws.wsapp.tool.HandleDate;
import com.ws.wsapp.tool.ILog;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.tool.VolleyTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentGameDetail extends LazyFragment implements Response.Listener<JSONObject> ,
        Response.ErrorListener, SwipeRefreshRecycleView.OnRefreshLoadMoreListener{

    @Bind(R.id.mRecycleView)
    SwipeRefreshRecycleView mRecycleView;
    @Bind(R.id.rlNoNet)
    RelativeLayout rlNoNet;
    @Bind(R.id.txtNoComment)
    TextView txtNoComment;

    /**
     * strType selects the mode. It is "" when no type argument was passed, so the equals checks
     * below never see null.
     */
    private String strTitle,strAppId,strType;
    private GameAdapter adapter;
    /**
     * A working buffer that is cleared and refilled on each response or resume, then handed to the
     * adapter.
     */
    private List<Game> list=new ArrayList<Game>();
    private GameFile gameCollectFile;
    private Runnable refreshAction,loadMoreAction;
    /**
     * page is 1-based and is sent as a string. count is the total passed to the adapter.
     */
    private int count,page;
    /**
     * isLoad chooses append over replace, isWarn shows the refresh message once after a pull, and
     * isFirst limits the automatic load to the first time the fragment is shown.
     */
    private boolean isLoad,isWarn,isFirst;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_game_detail,null);
        // Binding must come before init, because init configures mRecycleView.
        ButterKnife.bind(this,rootView);
        init();
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        //首次可见时加载数据
        if(!strType.equals("CollectActivity")){
            if (isVisible){
                if(isFirst){
                    isFirst=false;
                    doJsonRequest();
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter!=null)
            adapter.notifyDataSetChanged();
        // Re-reading on each resume keeps the collection in step with changes made while the
        // fragment was paused.
        if(strType.equals("CollectActivity")){
            setContent();
        }
    }

    private void setContent(){
        list.clear();
        list.addAll(gameCollectFile.query());//从数据库查询
        count=list.size();
        adapter.setTotalCount(count);
        adapter.setList(list);
        // The spinner stops after 500 ms. The null check covers views that were cleared by
        // unbinding in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mRecycleView!=null)
                    mRecycleView.setRefresh(false);
            }
        },500);
        if(list.size()==0){
            txtNoComment.setVisibility(View.VISIBLE);
            txtNoComment.setText("没有收藏的游戏");
        }else {
            txtNoComment.setVisibility(View.GONE);
        }
    }

    /**
     * For example, in search mode with title "abc" on page 2, the body is key "abc", type "2",
     * page "2" plus appid, sent to ajaxappsearch. Other modes send only page and appid.
     */
    private void doJsonRequest(){
        String API;
        if(strType.equals("SearchActivity")){
            API="ajaxappsearch";
        }else {
            API="appgamechannel";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if(strType.equals("SearchActivity")){
                jsonObject.put("key", strTitle);
                jsonObject.put("type", "2");
            }
            jsonObject.put("page",page+"");
            jsonObject.put("appid",strAppId);
            VolleyTool.postConnect(getActivity(),Request.Method.POST, API,this,this,jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Once the fragment is detached there are no views to update, so the error is dropped.
        if(getActivity()!=null){
            mRecycleView.setRefresh(false);
            rlNoNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        FragmentActivity activity=getActivity();
        try {
            if(activity!=null){
                if (jsonObject.has("code")) {
                    // Responses without a "code" field equal to "1" leave every view unchanged.
                    if (jsonObject.getString("code").equals("1")) {

                        // Only refreshAction sets isWarn, so the message appears once per
                        // pull-to-refresh and not on the first load or on load-more.
                        if(isWarn){
                            isWarn=false;
                            ILog.makeText(getActivity().getString(R.string.refresh_warn));
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRecycleView.setRefresh(false);
                            }
                        },500);

                        // After parsing, list holds only this page. appendList adds it after the
                        // rows the adapter already has.
                        list.clear();
                        HandleDate.parseGame(jsonObject,list);
                        // count keeps its earlier value when the stored total is missing, empty or
                        // the text "null". A stored "37" gives count 37.
                        if(Tool.getSharedPreferencesData("gameTotal")!=null&&
                                !Tool.getSharedPreferencesData("gameTotal").isEmpty()&&
                                !Tool.getSharedPreferencesData("gameTotal").equals("null")){
                            count= Integer.parseInt(Tool.getSharedPreferencesData("gameTotal"));
                        }
                        adapter.setTotalCount(count);

                        if(isLoad){
                            adapter.appendList(list);
                        }else {
                            adapter.setList(list);
                        }

                        // Only an empty first page shows the no-data text; any other page hides
                        // it, and an empty later page leaves the list as it was.
                        if(page==1&&list.size()==0){
                            txtNoComment.setVisibility(View.VISIBLE);
                            txtNoComment.setText("没有相关数据");
                        }else {
                            txtNoComment.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Collection mode has nothing remote to refresh, so the spinner is simply stopped.
        if(!strType.equals("CollectActivity"))
            mRecycleView.post(refreshAction);
        else {
            mRecycleView.setRefresh(false);
        }
    }

    @Override
    public void onLoadMore() {
        // For example, after page 3 has loaded, loadMoreAction requests page 4 with isLoad set, so
        // the results are appended.
        mRecycleView.post(loadMoreAction);
    }

    private void init() {
        // A missing appid or title leaves that field null.
        if(getArguments().getString("appid")!=null){
            strAppId=getArguments().getString("appid");
        }
        if(getArguments().getString("title")!=null){
            strTitle=getArguments().getString("title");
        }
        if(getArguments().getString("type")!=null){
            strType=getArguments().getString("type");
        }else {
            strType="";
        }
        gameCollectFile =new GameFile(getActivity());

        page=1;
        isLoad=false;
        isWarn=false;
        isFirst=true;
        adapter=new GameAdapter(strType);
        mRecycleView.setAdapter(adapter);
        mRecycleView.setOnRefreshListener(this);
        mRecycleView.setColorSchemeColors(0xffe8433c);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // In network modes the spinner starts on, because a request follows when the fragment is
        // first shown.
        if(!strType.equals("CollectActivity")){
            if (mRecycleView != null) {
                mRecycleView.setRefresh(true);
            }
        }

        // Both actions are built once here. onRefresh and onLoadMore post them to the view's
        // queue, so the state change and the request run after the current UI event.
        refreshAction= new Runnable() {
            @Override
            public void run() {
                page=1;
                isWarn=true;
                isLoad=false;
                doJsonRequest();
            }
        };

        loadMoreAction=new Runnable() {
            @Override
            public void run() {
                page=page+1;
                isLoad=true;
                doJsonRequest();
            }
        };
    }

    @OnClick({R.id.rlNoNet})
    public void onClick(View view) {
        // A retry resends with the current page and isLoad unchanged, shows the spinner and hides
        // the no-network panel.
        switch (view.getId()){
            case R.id.rlNoNet:
                doJsonRequest();
                mRecycleView.setRefresh(true);
                rlNoNet.setVisibility(View.GONE);
                break;
        }
    }

}
