/*
 * Shows and posts comments for one video or news item through the CyanSdk comment service.
 * onCreateView inflates the layout, binds the views, runs init and then starts the first load;
 * init reads the item's id and title from the arguments and wires up the adapter, refresh handling
 * and keyboard detection. doJsonRequest loads page 1 and replaces the list, while the load-more
 * runnable fetches the following page and appends it. The fields page, list and topicId are shared
 * by these paths. Sending a comment reads the reply target from the "replay_item" and
 * "replay_inside" preferences and reloads page 1 when the post succeeds.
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
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.ws.wsapp.BaseFragment;
import com.ws.wsapp.R;
import com.ws.wsapp.adapter.CommentsAdapter;
import com.ws.wsapp.application.AppApplication;
import com.ws.wsapp.bean.Comments;
import com.ws.wsapp.bean.News;
import com.ws.wsapp.bean.Video;
import com.ws.wsapp.tool.ILog;
import com.ws.wsapp.tool.Tool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fragment acts as its own refresh and load-more listener and as the click listener for the
 * send button.
 */
public class FragmentComments extends BaseFragment implements SwipeRefreshRecycleView.OnRefreshLoadMoreListener, View.OnClickListener {

    @Bind(R.id.mRecycleView)
    SwipeRefreshRecycleView mRecycleView;
    @Bind(R.id.txtInput)
    TextView txtInput;
    @Bind(R.id.txtSend)
    TextView txtSend;
    @Bind(R.id.llInPut)
    LinearLayout llInPut;
    @Bind(R.id.rlNoNet)
    RelativeLayout rlNoNet;
    @Bind(R.id.rlAllComment)
    RelativeLayout rlAllComment;
    @Bind(R.id.txtNoComment)
    TextView txtNoComment;
    @Bind(R.id.imgLine)
    ImageView imgLine;
    /**
     * This is the inflated root; init reads etComment from it, so it must be assigned before init
     * runs.
     */
    private View view;

    /**
     * Both load paths reuse this one list. A reload clears it, fills it and passes it to setList;
     * a load-more clears it, fills it with the new page and passes it to appendList.
     */
    private List<Comments> list = new ArrayList<>();
    private Runnable refreshAction;
    /**
     * The 1-based number of the last page requested, with 20 comments per page.
     */
    private int page;
    private Runnable loadMoreAction;
    private CommentsAdapter adapter;
    private CyanSdk cyanSdk;
    /**
     * Stays at its default of 0 until the first loadTopic succeeds; load-more and submitComment
     * both send it.
     */
    private long topicId;
    private String strCyId;
    private String strTitle;
    /**
     * A value of 0 posts a top-level comment, and any other value replies to that comment id. The
     * success callback also uses it to choose its message.
     */
    private int replyId;
    private String strContent;
    /**
     * The input box of this fragment's own view, set in init().
     */
    public EditText etComment;
    /**
     * The total comment count reported by the server, which can be larger than the number of rows
     * loaded so far.
     */
    private int count;
    /**
     * "VideoActivity" selects the video argument and the larger keyboard threshold. Any other
     * value, including the fallback "nothing", is handled as news.
     */
    private String strType;
    private InputMethodManager imm;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied against a container.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_comments, null);
        ButterKnife.bind(this, view);
        // The order matters. init needs the bound fields and view, and doJsonRequest needs the
        // cyanSdk, strCyId and strTitle that init sets.
        init();
        doJsonRequest();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The send click removes the txtSend listener before it opens LoginActivity, so it is
        // attached again here when the fragment comes back into view.
        adapter.notifyDataSetChanged();
        txtSend.setOnClickListener(this);
    }

    /**
     * Reloads page 1 (20 per page, "floor" order) and rebuilds the list. Both callbacks check
     * getActivity() and mRecycleView so that a response arriving after the fragment detaches, or
     * after onDestroyView unbinds the views, leaves the views alone.
     */
    private void doJsonRequest() {
        page = 1;
        list.clear();
        // Requests the topic by its id and title, asking for the first 20 comments in "floor"
        // order. The response carries the topic id, the comments and the total count.
        cyanSdk.loadTopic(
                strCyId,
                "",
                strTitle,
                "",
                20,
                0,
                "",
                "floor", 1, 20,
                new CyanRequestListener<TopicLoadResp>() {

                    @Override
                    public void onRequestSucceeded(final TopicLoadResp topicLoadResp) {

                        if (getActivity() != null && mRecycleView != null) {
                            mRecycleView.setRefresh(false);
                            // Saved so that later pages and new posts go to the same topic.
                            topicId = topicLoadResp.topic_id;
                            for (int i = 0; i < topicLoadResp.comments.size(); i++) {
                                Comments comments = new Comments();
                                Comment comment = topicLoadResp.comments.get(i);
                                comments.setType("0");
                                comments.setTopicId(topicId);
                                comments.setId(comment.comment_id);
                                comments.setContent(comment.content);
                                // Top-level rows carry an avatar, a nickname, the support count as
                                // text and a formatted time. Nested replies keep only id, content
                                // and nickname.
                                comments.setFace(comment.passport.img_url);
                                comments.setName(comment.passport.nickname);
                                comments.setCount(comment.support_count + "");
                                // create_time is read as epoch milliseconds by Date(long), and the
                                // pattern puts two spaces between the date and the time.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                                comments.setTime(sdf.format(
                                        new Date(comment.create_time))
                                );
                                List<Comments> listComments = new ArrayList<>();
                                for (int j = 0; j < comment.comments.size(); j++) {
                                    Comments c = new Comments();
                                    Comment commentInside = comment.comments.get(j);
                                    c.setId(commentInside.comment_id);
                                    c.setContent(commentInside.content);
                                    c.setName(commentInside.passport.nickname);
                                    listComments.add(c);
                                }
                                comments.setList(listComments);
                                list.add(comments);
                            }

                            // This view is checked separately because unbind may have nulled it.
                            if (txtNoComment != null) {
                                if (list.size() == 0) {
                                    txtNoComment.setVisibility(View.VISIBLE);
                                } else {
                                    txtNoComment.setVisibility(View.GONE);
                                }
                            }
                            count = topicLoadResp.cmt_sum;
                            adapter.setTotalCount(count);
                            adapter.setList(list);
                            // Jumps back to the first row so a reload or a newly posted comment
                            // starts at the top.
                            mRecycleView.getRecycle().scrollToPosition(0);
                        }
                    }

                    @Override
                    public void onRequestFailed(final CyanException e) {
                        if (getActivity() != null && mRecycleView != null) {
                            mRecycleView.setRefresh(false);
                            // The overlay stays visible until it is tapped; its click handler
                            // retries the load and hides it again.
                            rlNoNet.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
    }

    @Override
    public void onRefresh() {
        // Posting the runnable defers the reload until the current touch or scroll event has
        // finished.
        mRecycleView.post(refreshAction);
    }

    @Override
    public void onLoadMore() {
        mRecycleView.post(loadMoreAction);
    }

    private void init() {

        // getArguments must not be null. When no "type" is given, the fragment falls back to
        // "nothing", which takes the news branch below.
        if (getArguments().getString("type") == null) {
            strType = "nothing";
        } else {
            strType = getArguments().getString("type");
        }
        if (strType.equals("VideoActivity")) {
            // The arguments must hold a Serializable under "video" for a video or under "news"
            // otherwise; the item's getCyId and title identify the comment topic.
            Video video = (Video) getArguments().getSerializable("video");
            strCyId = video.getCyId();
            strTitle = video.getTitle();
        } else {
            News news = (News) getArguments().getSerializable("news");
            strCyId = news.getCyId();
            strTitle = news.getTitle();
        }

        page = 1;

        // The SDK instance is shared through the application object, so its login state, checked
        // by getAccessToken in onClick, is shared as well.
        cyanSdk = AppApplication.getInstance().cyanSdk;

        etComment = (EditText) view.findViewById(R.id.etComment);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // A "isNight" value of "0" selects the day drawable, and any other value selects the night
        // one.
        if (Tool.getSharedPreferencesData("isNight").equals("0")) {
            imgLine.setBackgroundResource(R.drawable.line_bottom);
        } else {
            imgLine.setBackgroundResource(R.drawable.line_bottom_night);
        }

        // The soft keyboard is taken as shown when the root view is much taller than the layout
        final View activityRootView = rlAllComment;
        // This listener runs on every layout pass and is never removed; once onDestroyView has taken
        // this view off the window it does nothing. Example: root height 1920
        // with rlAllComment at 1100 gives a difference of 820, which is above 690, so the input is
        // opened. The threshold is 690 on the video screen and 360 elsewhere.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (getActivity() != null && activityRootView.getWindowToken() != null) {
                    int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                    if (strType.equals("VideoActivity")) {
                        if (heightDiff > 690) {
                            // Prefilled with four spaces and the cursor placed after them, once as
                            // the keyboard opens (txtInput still hidden), so later passes keep what
                            // is typed. Sending trims the text, so these spaces alone count as empty
                            // content.
                            if (txtInput.getVisibility() == View.VISIBLE) {
                                return;
                            }
                            String text = "    ";
                            etComment.setText(text);
                            etComment.setSelection(text.length());
                            etComment.setCursorVisible(true);
                            txtInput.setVisibility(View.VISIBLE);
                        } else {
                            // When the keyboard closes, the draft is cleared, txtInput is hidden
                            // and both reply keys are reset to "0", so the next post is a
                            // top-level comment unless a reply target is set again.
                            etComment.setText("");
                            etComment.setCursorVisible(false);
                            txtInput.setVisibility(View.GONE);
                            Tool.setSharedPreferencesData("replay_item", "0");
                            Tool.setSharedPreferencesData("replay_inside", "0");
                        }
                    } else {
                        if (heightDiff > 360) {
                            if (txtInput.getVisibility() == View.VISIBLE) {
                                return;
                            }
                            String text = "    ";
                            etComment.setText(text);
                            etComment.setSelection(text.length());
                            etComment.setCursorVisible(true);
                            txtInput.setVisibility(View.VISIBLE);
                        } else {
                            etComment.setText("");
                            etComment.setCursorVisible(false);
                            txtInput.setVisibility(View.GONE);
                            Tool.setSharedPreferencesData("replay_item", "0");
                            Tool.setSharedPreferencesData("replay_inside", "0");
                        }
                    }
                }
            }
        });

        // The adapter receives the input box, so it can act on it, and topicId as it stands now,
        // which is still 0 before the first load finishes.
        adapter = new CommentsAdapter(etComment, topicId, strType);
        mRecycleView.setAdapter(adapter);
        mRecycleView.setOnRefreshListener(this);
        mRecycleView.setColorSchemeColors(0xFFE8433C);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The spinner shows while the first load is in flight, and both doJsonRequest callbacks
        // turn it off.
        mRecycleView.setRefresh(true);

        refreshAction = new Runnable() {
            @Override
            public void run() {
                // doJsonRequest also resets page. setRefresh(false) runs straight after the
                // request starts, not when it completes.
                page = 1;
                doJsonRequest();
                mRecycleView.setRefresh(false);
            }
        };

        loadMoreAction = new Runnable() {
            @Override
            public void run() {
                // The page number advances before the request and is rolled back when the request
                // fails, so the next attempt asks for the same page again.
                page++;
                // Uses the same page size of 20 and "floor" order as the first load, so page 2
                // continues where page 1 ended.
                cyanSdk.getTopicComments(topicId, 20, page, "", "floor",
                        0, 0,
                        new CyanRequestListener<TopicCommentsResp>() {

                            @Override
                            public void onRequestSucceeded(final TopicCommentsResp topicCommentsResp) {
                                // This builds the same row shape as doJsonRequest, except that
                                // nested replies here also carry an avatar.
                                list.clear();
                                for (int i = 0; i < topicCommentsResp.comments.size(); i++) {
                                    Comments comments = new Comments();
                                    Comment comment = topicCommentsResp.comments.get(i);
                                    comments.setType("0");
                                    comments.setTopicId(topicId);
                                    comments.setId(comment.comment_id);
                                    comments.setContent(comment.content);
                                    comments.setFace(comment.passport.img_url);
                                    comments.setName(comment.passport.nickname);
                                    comments.setCount(comment.support_count + "");
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                                    comments.setTime(sdf.format(
                                            new Date(comment.create_time))
                                    );
                                    List<Comments> listComments = new ArrayList<>();
                                    for (int j = 0; j < comment.comments.size(); j++) {
                                        Comments c = new Comments();
                                        Comment commentInside = comment.comments.get(j);
                                        c.setId(commentInside.comment_id);
                                        c.setContent(commentInside.content);
                                        c.setName(commentInside.passport.nickname);
                                        c.setFace(commentInside.passport.img_url);
                                        listComments.add(c);
                                    }
                                    comments.setList(listComments);
                                    list.add(comments);
                                }
                                // Adds the new page's rows after the ones already shown.
                                adapter.appendList(list);

                            }

                            @Override
                            public void onRequestFailed(final CyanException e) {
                                page--;
                                ILog.makeText(e.error_msg);
                            }
                        }
                );
            }
        };

    }

    @Override
    @OnClick({R.id.txtInput, R.id.txtSend, R.id.rlNoNet})
    public void onClick(final View view) {
        switch (view.getId()) {
            // Tapping this view clears the reply target and hides the keyboard. The layout
            // listener then sees the smaller height difference and runs its closed branch.
            case R.id.txtInput:
                Tool.setSharedPreferencesData("replay_item", "0");
                Tool.setSharedPreferencesData("replay_inside", "0");
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;

            case R.id.txtSend:
                // A null access token is taken to mean the user is not logged in.
                strContent = etComment.getText().toString().trim();
                if (cyanSdk.getAccessToken() == null) {
                    // Removing the listener means repeated taps cannot open several login screens;
                    // onResume attaches it again.
                    txtSend.setOnClickListener(null);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    if (strContent.length() == 0) {
                        ILog.makeText("内容不能为空");
                    } else {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        // replay_inside is read after replay_item, so it wins when both are set.
                        // For example, item "15" and inside "27" give a replyId of 27.
                        // Integer.parseInt requires both stored values to be numeric strings.
                        replyId = 0;
                        if (!Tool.getSharedPreferencesData("replay_item").equals("0")) {
                            replyId = Integer.parseInt(Tool.getSharedPreferencesData("replay_item"));
                        }
                        if (!Tool.getSharedPreferencesData("replay_inside").equals("0")) {
                            replyId = Integer.parseInt(Tool.getSharedPreferencesData("replay_inside"));
                        }
                        try {
                            // submitComment can throw a CyanException synchronously, which the
                            // catch below handles. Otherwise the result arrives through the
                            // listener.
                            cyanSdk.submitComment(topicId,
                                    strContent,
                                    replyId,
                                    null,
                                    42,
                                    0.0f,
                                    "metadate",
                                    new CyanRequestListener<SubmitResp>() {

                                        @Override
                                        public void onRequestSucceeded(SubmitResp submitResp) {
                                            // Reloads page 1 so the new comment appears, unless
                                            // onDestroyView has unbound the views. The spinner is
                                            // set first to show the reload.
                                            if (mRecycleView != null) {
                                                // Turning the spinner on first shows the reload
                                                // while it runs.
                                                mRecycleView.setRefresh(true);
                                                doJsonRequest();
                                            }
                                            if (replyId == 0) {
                                                ILog.makeText("评论发表成功");
                                            } else {
                                                ILog.makeText("回复成功");
                                            }
                                            // Both reply keys are cleared after each successful
                                            // post, so the next post is top-level by default.
                                            Tool.setSharedPreferencesData("replay_item", "0");
                                            Tool.setSharedPreferencesData("replay_inside", "0");
                                            // Here view is the txtSend view captured by onClick,
                                            // and its window token is used to close the keyboard.
                                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                        }

                                        @Override
                                        public void onRequestFailed(final CyanException e) {
                                            ILog.makeText(e.error_msg);
                                        }
                                    }
                            );
                        } catch (CyanException e) {
                            e.printStackTrace();
                            ILog.makeText(e.error_msg);
                        }
                    }
                }
                break;
            case R.id.rlNoNet:
                // This retries the first-page load after a failure, starting the spinner and
                // hiding the no-network overlay.
                doJsonRequest();
                mRecycleView.setRefresh(true);
                rlNoNet.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are null, so late network callbacks skip their view
        // updates by checking mRecycleView.
        ButterKnife.unbind(this);
    }

}
