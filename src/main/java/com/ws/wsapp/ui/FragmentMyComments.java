/*
 * Shows the user's newest comment replies from the Cyan SDK in a pull-to-refresh list, twenty per
 * page, and lets the user answer through an input bar that appears with the soft keyboard.
 * onCreateView inflates and binds the layout, init wires the SDK, keyboard listener, adapter and
 * the refresh and load-more runnables, and doJsonRequest then loads page 1. Reloads and load-more
 * share the page counter and the row list: a reload resets both, while load-more raises page and
 * hands only the new page's rows to the adapter. The reply target is read from the
 * shared-preference keys "topicId" and "replay_item", which are set back to "0" when the keyboard
 * hides, when txtInput is tapped and after a reply succeeds.
 */
package com.ws.wsapp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.ReplyRcvComment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.UserInfoResp;
import com.sohu.cyan.android.sdk.http.response.UserReplyResp;
import com.ws.wsapp.BaseFragment;
import com.ws.wsapp.R;
import com.ws.wsapp.adapter.CommentsAdapter;
import com.ws.wsapp.application.AppApplication;
import com.ws.wsapp.bean.Comments;
import com.ws.wsapp.interfaces.InputWindowListener;
import com.ws.wsapp.tool.ILog;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.widget.IMMListenerRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的留言
 */
public class FragmentMyComments extends BaseFragment implements SwipeRefreshRecycleView.OnRefreshLoadMoreListener {
    private CommentsAdapter adapter;
    @Bind(R.id.mRecycleView)
    SwipeRefreshRecycleView mRecycleView;
    private CyanSdk cyanSdk;
    private View view;
    /**
     * Rows of the page just fetched; doJsonRequest and loadMoreAction both clear and refill this
     * same list before handing it to the adapter.
     */
    private List<Comments> list = new ArrayList<>();
    @Bind(R.id.textView)
    TextView textView;
    @Bind(R.id.txtNoComment)
    TextView txtNoComment;
    /**
     * Page sent to getUserNewReply, starting at 1; reloads set it back to 1 and load-more raises
     * it by one per call.
     */
    private int page = 1;
    /**
     * Looked up in init and also given to the adapter, so both read and write the same input box.
     */
    public EditText etComment;
    @Bind(R.id.txtInput)
    TextView txtInput;
    @Bind(R.id.txtSend)
    TextView txtSend;
    @Bind(R.id.llInPut)
    LinearLayout llInPut;
    @Bind(R.id.rlAllComment)
    IMMListenerRelativeLayout rlAllComment;
    private InputMethodManager imm;
    private String strName;
    private String strContent;
    @Bind(R.id.rlNoNet)
    RelativeLayout rlNoNet;
    /**
     * Total reply count reported by the last non-empty reload, passed on to the adapter.
     */
    private int count;
    /**
     * "nothing" when the fragment has no arguments, otherwise the "type" argument, which may be
     * null if that key is absent.
     */
    private String strType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Kept in the view field because init looks up etComment in it.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_comments, null);
        // Must come before init, which reads the bound fields.
        ButterKnife.bind(this, view);
        init();
        // The first load asks for page 1, as a refresh does, so load-more goes on with page 2.
        doJsonRequest();
        return view;
    }


    /**
     * 获取评论列表
     */
    private void doJsonRequest() {

        // Clearing here makes this a full reload of page 1: the success callback rebuilds the whole
        // list from this page alone, and load-more goes on with page 2.
        page = 1;
        list.clear();


        try {
            // The answer arrives later through the listener, so the cleared list stays empty until
            // then.
            cyanSdk.getUserNewReply(page, 20, new CyanRequestListener<UserReplyResp>() {
                @Override
                public void onRequestSucceeded(UserReplyResp userReplyResp) {

                    // The fragment may be detached by the time the answer comes; then no view is
                    // touched.
                    if (getActivity() == null) {
                        return;
                    }

                    mRecycleView.setRefresh(false);

                    //循环设置数据
                    for (int i = 0; i < userReplyResp.replies.size(); i++) {

                        Comments comments = new Comments();
                        ReplyRcvComment comment = userReplyResp.replies.get(i);

                        // Every row built here gets type "0"; loadMoreAction does the same.
                        comments.setType("0");
                        comments.setId(comment.comment_id);
                        comments.setContent(comment.content); // 评论内容 根据不同类型具有不同的展示形式
                        comments.setTopicId(comment.topic_id);
                        comments.setTitle(comment.topic_title);
                        comments.setFace(comment.passport.img_url); // 用户头像url
                        comments.setName(comment.passport.nickname); // 用户昵称
                        comments.setCount("" + comment.support_count); // 当前评论支持数
                        comments.setTopicId(userReplyResp.replies.get(i).topic_id);
                        // create_time is taken as milliseconds since the epoch and formatted in
                        // the device's default time zone, with two spaces between date and time.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                        comments.setTime(sdf.format(new Date(comment.create_time))); // 毫秒

                        List<Comments> listComments = new ArrayList<Comments>();
                        // Runs exactly once, so each row carries a single nested entry holding the
                        // text that was replied to.
                        for (int j = 0; j < 1; j++) {
                            Comments c = new Comments();
                            // strName is filled by getUserInfo in init; if that has not answered
                            // yet or failed, the nested name is null.
                            c.setName(strName);
                            c.setContent(comment.replied_content);
                            listComments.add(c);
                        }
                        comments.setList(listComments);
                        list.add(comments);

                    }
                    // An empty page empties the adapter, shows txtNoComment and stops the spinner
                    // after 500 ms; rows hide txtNoComment again.
                    if (list.size() == 0) {
                        mRecycleView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRecycleView.setRefresh(false);
                            }
                        }, 500);
                        adapter.setList(list);
                        txtNoComment.setVisibility(View.VISIBLE);
                    } else {
                        txtNoComment.setVisibility(View.GONE);
                        // Only a non-empty page updates count; an empty one leaves the previous
                        // total.
                        count = userReplyResp.total_num;
                        adapter.setTotalCount(count);
                        adapter.setList(list);
                        if (mRecycleView != null) {
                            // Jumps back to the top because the whole list was just replaced.
                            mRecycleView.getRecycle().scrollToPosition(0);
                        }
                    }
                }


                @Override
                public void onRequestFailed(CyanException e) {
                    // On failure the no-network layout is shown; tapping it retries through
                    // onClick.
                    if (getActivity() != null) {
                        mRecycleView.setRefresh(false);
                        rlNoNet.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (CyanException e) {
            // A synchronous SDK error is only logged; the list and spinner are left as they are.
            e.printStackTrace();
        }
    }

    /**
     * Both are created in init, so init must run before any refresh or load-more event.
     */
    private Runnable refreshAction;
    private Runnable loadMoreAction;

    @Override
    public void onRefresh() {
        // post runs the action on the UI thread's next pass instead of inside the refresh
        // callback.
        mRecycleView.post(refreshAction);
    }


    @Override
    public void onLoadMore() {
        mRecycleView.post(loadMoreAction);
    }


    private void init() {

        if (getArguments() == null) {
            strType = "nothing";
        } else {
            strType = getArguments().getString("type");
        }
        // The input box of this fragment's own view.
        etComment = (EditText) view.findViewById(R.id.etComment);
        // The SDK instance is shared through the application object, not created here.
        cyanSdk = AppApplication.getInstance().cyanSdk;
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        rlAllComment.setListener(new InputWindowListener() {
            @Override
            public void show() {//软件盘被打开了
                // The box starts with four spaces and the cursor after them at index 4; txtSend
                // trims them away, so an untouched box counts as empty.
                String text = "    ";
                etComment.setText(text);
                etComment.setSelection(text.length());
                txtInput.setVisibility(View.VISIBLE);
                // The input bar is shown 1 ms later, on a later UI-thread pass than txtInput.
                llInPut.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llInPut.setVisibility(View.VISIBLE);
                    }
                }, 1);
            }

            @Override
            public void hidden() {//软件盘被隐藏
                etComment.setText("");
                llInPut.setVisibility(View.GONE);
                txtInput.setVisibility(View.GONE);
                // Clearing the reply target here means a later send without a newly chosen item
                // goes to topic 0, reply 0.
                Tool.setSharedPreferencesData("topicId", "0");
                Tool.setSharedPreferencesData("replay_item", "0");

            }
        });//注册一个监听软键盘是否被打开的监听


        // The adapter gets the shared input box, 0 and strType.
        adapter = new CommentsAdapter(etComment, 0, strType);
        mRecycleView.setAdapter(adapter);
        mRecycleView.setOnRefreshListener(this);
        // A fully opaque ARGB color for the refresh spinner.
        mRecycleView.setColorSchemeColors(0xffe8433c);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The spinner shows from the start and is stopped by the first answer in doJsonRequest.
        mRecycleView.setRefresh(true);
        refreshAction = new Runnable() {

            @Override
            public void run() {
                page = 1;
                doJsonRequest();
                // The spinner is stopped right after the request is sent, before its answer; the
                // answer stops it again.
                mRecycleView.setRefresh(false);
            }
        };


        loadMoreAction = new Runnable() {

            @Override
            public void run() {
                // page is raised before the request and lowered again if it fails.
                page++;
                try {
                    // Same call as in doJsonRequest but with the raised page, 20 rows each.
                    cyanSdk.getUserNewReply(page, 20, new CyanRequestListener<UserReplyResp>() {
                        @Override
                        public void onRequestSucceeded(UserReplyResp userReplyResp) {

                            // Unlike doJsonRequest, this checks the view and not the activity
                            // before touching it.
                            if (mRecycleView != null) {
                                mRecycleView.setRefresh(false);
                            }

                            // Only this page's rows go to appendList; the rows shown already stay.
                            list.clear();
                            for (int i = 0; i < userReplyResp.replies.size(); i++) {

                                Comments comments = new Comments();
                                ReplyRcvComment comment = userReplyResp.replies.get(i);

                                comments.setType("0");
                                comments.setId(comment.comment_id);
                                comments.setContent(comment.content); // 评论内容 根据不同类型具有不同的展示形式
                                comments.setTitle(comment.topic_title);
                                comments.setFace(comment.passport.img_url); // 用户头像url
                                comments.setName(comment.passport.nickname); // 用户昵称
                                comments.setCount("" + comment.support_count); // 当前评论支持数
                                comments.setTopicId(userReplyResp.replies.get(i).topic_id);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                                comments.setTime(sdf.format(new Date(comment.create_time))); // 毫秒

                                List<Comments> listComments = new ArrayList<Comments>();
                                for (int j = 0; j < 1; j++) {
                                    Comments c = new Comments();

                                    // This is the same reply as comment. The nested name is
                                    // strName, as in doJsonRequest().
                                    ReplyRcvComment commentInside = userReplyResp.replies.get(i);

                                    c.setId(commentInside.comment_id);
                                    c.setContent(commentInside.replied_content);
                                    c.setName(strName);

                                    listComments.add(c);
                                }
                                comments.setList(listComments);
                                list.add(comments);

                            }
                            // The adapter gets only this page's rows added after the ones already
                            // shown; an empty page adds none.
                            adapter.appendList(list);
                        }

                        @Override
                        public void onRequestFailed(CyanException e) {
                            //网络问题返回错误
                            page--;
                            // A synchronous SDK error below is only logged and leaves page raised.
                            ILog.makeText(e.error_msg);
                        }
                    });
                } catch (CyanException e) {
                    e.printStackTrace();
                }


            }
        };
        try {
            // strName is filled asynchronously; a failed lookup is ignored and leaves it null.
            cyanSdk.getUserInfo(new CyanRequestListener<UserInfoResp>() {
                @Override
                public void onRequestSucceeded(UserInfoResp userInfoResp) {
                    strName = userInfoResp.nickname;
                }

                @Override
                public void onRequestFailed(CyanException e) {

                }
            });
        } catch (CyanException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.txtInput, R.id.txtSend, R.id.rlNoNet})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.txtInput:
                // Tapping the visible txtInput drops any chosen reply target and closes the
                // keyboard.
                Tool.setSharedPreferencesData("topicId", "0");
                Tool.setSharedPreferencesData("replay_item", "0");
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                break;
            case R.id.txtSend:
                strContent = etComment.getText().toString().trim();
                // Without an access token the user is sent to log in and nothing is submitted; the
                // typed text stays in the box.
                if (cyanSdk.getAccessToken() == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Checked on the trimmed text, so whitespace alone is refused with a message.
                    if (strContent.length() == 0) {

                        ILog.makeText("内容不能为空");
                        return;
                    }
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    // Both keys hold numeric strings, "0" when no item was chosen; a non-numeric
                    // value makes parseInt throw NumberFormatException.
                    int replyId = Integer.parseInt(Tool.getSharedPreferencesData("replay_item"));
                    try {
                        // The topic id and reply id come from shared preferences, while the
                        // remaining arguments are fixed values passed as they stand.
                        cyanSdk.submitComment(Integer.parseInt(Tool.getSharedPreferencesData("topicId")),
                                strContent, replyId, null, 43, 0, "metadate", new CyanRequestListener<SubmitResp>() {
                                    @Override
                                    public void onRequestSucceeded(SubmitResp submitResp) {
                                        //显示最新评论
                                        mRecycleView.setRefresh(true);
                                        // After a successful reply the list is reloaded from page
                                        // 1 with the spinner shown, so the new reply can appear.
                                        doJsonRequest();
                                        ILog.makeText("回复成功");
                                        Tool.setSharedPreferencesData("topicId", "0");
                                        Tool.setSharedPreferencesData("replay_item", "0");
                                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    }

                                    @Override
                                    public void onRequestFailed(CyanException e) {
                                        //发表失败
                                        ILog.makeText(e.error_msg);
                                    }
                                });
                    } catch (CyanException e) {
                        e.printStackTrace();
                    }

                }


                break;
            case R.id.rlNoNet:
                // Retries the reload, shows the spinner and hides the no-network layout until a
                // failure shows it again.
                doJsonRequest();
                mRecycleView.setRefresh(true);
                rlNoNet.setVisibility(View.GONE);
                break;
        }

    }
}
