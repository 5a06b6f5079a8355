/*
 * Shows the detail screen for one video: a WebView that loads the video URL, up to five related
 * videos, up to five comments with nested replies from the Cyan comment SDK, a comment input bar,
 * a collect toggle and share actions. onCreateView binds the layout and calls init, which reads
 * the Video from the arguments and sets up the WebView, the share payload and the keyboard
 * listener. doJsonRequest then posts to the API, and onResponse parses the related videos and
 * chains doJsonRequestCy, whose result feeds addCommentViews and addRelatedViews; addRelatedViews
 * is where loading ends. The pieces share state through fields such as topicId, replyId, list and
 * listComment, and through preference keys such as isScreen, isNight and a per-video collect flag.
 */
package com.ws.wsapp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ws.wsapp.BaseFragment;
import com.ws.wsapp.R;
import com.ws.wsapp.application.AppApplication;
import com.ws.wsapp.bean.Comments;
import com.ws.wsapp.bean.Video;
import com.ws.wsapp.interfaces.InputWindowListener;
import com.ws.wsapp.popwindow.SharePopupWindow;
import com.ws.wsapp.sqlite.VideoFile;
import com.ws.wsapp.tool.HandleDate;
import com.ws.wsapp.tool.ILog;
import com.ws.wsapp.tool.InitImageLoader;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.tool.VolleyTool;
import com.ws.wsapp.widget.IMMListenerRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentVideoDetail extends BaseFragment implements Response.Listener<JSONObject>, Response.ErrorListener, View.OnClickListener {
    @Bind(R.id.imgQqFriend)
    ImageView imgQqFriend;
    @Bind(R.id.rlQqFridend)
    RelativeLayout rlQqFridend;
    @Bind(R.id.imgWxFriend)
    ImageView imgWxFriend;
    @Bind(R.id.rlWxFridend)
    RelativeLayout rlWxFridend;
    @Bind(R.id.imgXlFriend)
    ImageView imgXlFriend;
    @Bind(R.id.rlXlFridend)
    RelativeLayout rlXlFridend;
    @Bind(R.id.imgQqSpace)
    ImageView imgQqSpace;
    @Bind(R.id.rlQqSpace)
    RelativeLayout rlQqSpace;
    @Bind(R.id.llShare)
    LinearLayout llShare;
    @Bind(R.id.llShow)
    LinearLayout llShow;
    @Bind(R.id.llAddComment)
    LinearLayout llAddComment;
    @Bind(R.id.txtRecommended)
    TextView txtRecommended;
    @Bind(R.id.rlRecommended)
    RelativeLayout rlRecommended;
    @Bind(R.id.txtInput)
    TextView txtInput;
    @Bind(R.id.etComment)
    EditText etComment;
    @Bind(R.id.txtSend)
    TextView txtSend;
    @Bind(R.id.llInPut)
    LinearLayout llInPut;
    @Bind(R.id.txtNoInput)
    TextView txtNoInput;
    @Bind(R.id.rlComment)
    RelativeLayout rlComment;
    @Bind(R.id.imgCollect)
    ImageView imgCollect;
    @Bind(R.id.imgShare)
    ImageView imgShare;
    @Bind(R.id.rlNoNet)
    ImageView rlNoNet;
    @Bind(R.id.rlAllComment)
    IMMListenerRelativeLayout rlAllComment;
    @Bind(R.id.loadView)
    RelativeLayout loadView;
    @Bind(R.id.txtComment)
    TextView txtComment;
    @Bind(R.id.txtNoComment)
    TextView txtNoComment;
    @Bind(R.id.mVideoWebView)
    WebView mWebView;
    @Bind(R.id.txtClick)
    TextView txtClick;
    @Bind(R.id.load)
    RelativeLayout load;
    @Bind(R.id.mProgressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.rlContent)
    RelativeLayout rlContent;
    @Bind(R.id.llProgress)
    LinearLayout llProgress;
    /**
     * Public static views found by findViewById in init instead of ButterKnife; being static, they
     * point at the views of whichever instance ran init last.
     */
    public static TextView txtLine;
    public static ImageView imgLine;
    public static RelativeLayout rlWeb;
    public static LinearLayout llNoInPut;
    public static RelativeLayout loadViewShare;
    private InitImageLoader imageLoader;
    private InputMethodManager imm;
    private View view;
    /**
     * Trimmed text of the comment being sent, read from etComment on each send.
     */
    private String strContent;
    /**
     * Cyan topic id taken from each successful topic load; it stays 0 until the first load
     * succeeds, and new comments are posted to it.
     */
    private long topicId;
    private Video video;
    /**
     * Id of the comment or reply being answered, or 0 for a new top-level comment; a reply button
     * sets it, and init and the keyboard-hidden callback reset it to 0.
     */
    private long replyId;
    private VideoFile videoCollectFile;
    private SharePopupWindow pop;
    /**
     * Related videos from the API, cleared and refilled on each response with code "1";
     * addRelatedViews shows at most the first five.
     */
    private List<Video> list = new ArrayList<>();
    /**
     * Up to five top-level comments; type "0" means not yet liked here and "1" means liked, which
     * blocks a second like.
     */
    private List<Comments> listComment = new ArrayList<>();
    /**
     * Share payload built once in init and reused by all four platform cases in onClick.
     */
    private UMWeb web;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes are not turned into
        // layout params; the container argument is not used.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_video_detail, null);
        ButterKnife.bind(this, view);
        // init must come before doJsonRequest, because init sets video from the arguments and
        // doJsonRequest reads its id and title.
        init();
        doJsonRequest();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // llAddComment is bound by this point; on the first resume listComment is usually still
        // empty, and on later resumes, such as returning from login, the rows are rebuilt with
        // fresh like listeners.
        if (llAddComment != null) {
            addCommentViews();
        }
        // Puts back the send handler that onClick removes before it opens the login screen when
        // there is no access token.
        txtSend.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.reload();
    }


    /**
     * 设置评论个数
     */
    private void setCommentNumber() {
        // Asks the SDK for the count by the video's Cyan id; a failure leaves whatever number was
        // shown before.
        AppApplication.getInstance().cyanSdk.getCommentCount(video.getCyId(), "", 0, new CyanRequestListener<TopicCountResp>() {
            @Override
            public void onRequestSucceeded(TopicCountResp topicCountResp) {
                // The answer can come after unbind has nulled the field, so it is checked first.
                if (txtComment != null) {
                    txtComment.setText("" + topicCountResp.count);
                }
            }

            @Override
            public void onRequestFailed(CyanException e) {

            }
        });
    }

    /**
     * 获取数据
     */
    private void doJsonRequest() {
        // Posts page 1 with the video's id, and its title as key, to this endpoint; this fragment
        // is both listener and error listener, so the answer arrives in onResponse or
        // onErrorResponse.
        String API = "ajaxappchannel";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", "1");
            jsonObject.put("appid", "2");
            jsonObject.put("id", video.getId());
            jsonObject.put("key", video.getTitle());
            VolleyTool.postConnect(getActivity(), Request.Method.POST, API, this, this, jsonObject);
        } catch (JSONException e) {
            // If the body cannot be built, no request is sent and the visible state does not
            // change.
            e.printStackTrace();
        }
    }

    /**
     * 请求错误
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // getActivity() is null once the fragment is detached; the error is then dropped instead
        // of touching views.
        if (getActivity() != null) {
            loadView.setVisibility(View.GONE);
            rlNoNet.setVisibility(View.VISIBLE);
            rlContent.setVisibility(View.GONE);
        }
    }

    /**
     * 请求成功
     */
    @Override
    public void onResponse(JSONObject jsonObject) {
        if (getActivity() != null) {
            try {
                // Content is shown on any server answer; only a code of "1" refreshes list and
                // goes on to load the comments.
                rlContent.setVisibility(View.VISIBLE);
                if (jsonObject.has("code") && jsonObject.getString("code").equals("1")) {
                    list.clear();
                    HandleDate.parseVideo(jsonObject, list);
                    doJsonRequestCy();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 得到畅言获取评论内容
     */
    private void doJsonRequestCy() {
        // Cleared before the asynchronous load starts, so an addCommentViews call during the wait
        // draws no rows.
        listComment.clear();
        AppApplication.getInstance().cyanSdk.loadTopic(video.getCyId(), "", video.getTitle(), "", 20, 0, "", "floor", 1, 20, new CyanRequestListener<TopicLoadResp>() {
            @Override
            public void onRequestSucceeded(final TopicLoadResp topicLoadResp) {
                if (getActivity() != null) {
                    // The count is fetched anew on each successful topic load, including the
                    // reload that follows a send.
                    setCommentNumber();
                    topicId = topicLoadResp.topic_id;
                    // Copies no more than five comments: with 8 comments i runs 0 to 4 and all
                    // five are taken; with 3 the size check skips i = 3 and 4.
                    for (int i = 0; i < 5; i++) {
                        if (topicLoadResp.comments.size() > i) {
                            Comments comments = new Comments();
                            Comment comment = topicLoadResp.comments.get(i);
                            // New entries start as type "0", which lets the like button act once
                            // on each comment.
                            comments.setType("0");
                            comments.setTopicId(topicId);
                            comments.setId(comment.comment_id);
                            comments.setContent(comment.content);
                            comments.setFace(comment.passport.img_url);
                            comments.setName(comment.passport.nickname);
                            comments.setCount("" + comment.support_count);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                            // create_time is passed to new Date, which reads it as milliseconds
                            // since the epoch; the pattern puts two spaces between date and time.
                            comments.setTime(sdf.format(new Date(comment.create_time)));
                            List<Comments> listComments = new ArrayList<>();
                            // Only the id, content and nickname of each nested reply are kept,
                            // which is all that buildReplies displays.
                            for (int j = 0; j < comment.comments.size(); j++) {
                                Comments c = new Comments();
                                Comment commentInside = comment.comments.get(j);
                                c.setId(commentInside.comment_id);
                                c.setContent(commentInside.content);
                                c.setName(commentInside.passport.nickname);
                                listComments.add(c);
                            }
                            comments.setList(listComments);
                            listComment.add(comments);
                        }
                        // Runs on each of the five passes, so the final pass decides: txtNoComment
                        // shows only when no comment was copied.
                        if (txtNoComment != null && txtRecommended != null) {
                            if (listComment.size() == 0) {
                                txtNoComment.setVisibility(View.VISIBLE);
                                txtRecommended.setVisibility(View.GONE);
                            } else {
                                txtNoComment.setVisibility(View.GONE);
                                txtRecommended.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Comment rows are drawn first; addRelatedViews then also hides the loader.
                    addCommentViews();
                    addRelatedViews();
                }
            }

            @Override
            public void onRequestFailed(CyanException e) {
                // Without the comments, the related videos and share still show and the loader goes.
                if (getActivity() != null) {
                    addRelatedViews();
                }
            }
        });
    }

    /**
     * 添加视频边浏览
     */
    private void addRelatedViews() {
        // Clearing first makes a repeat load, after a send or a retry, replace the rows instead of
        // adding to them.
        llShow.removeAllViews();
        // Inflates five rows, but a row is added to llShow only when list has an entry at index i.
        for (int i = 0; i < 5; i++) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_video, null);
            TextView txtLine = (TextView) itemView.findViewById(R.id.txtLine);
            TextView txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            TextView txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            TextView txtPlayNumber = (TextView) itemView.findViewById(R.id.txtPlayNumber);
            ImageView imgCover = (ImageView) itemView.findViewById(R.id.imgCover);
            LinearLayout llVideoAll = (LinearLayout) itemView.findViewById(R.id.llVideoAll);
            if (list.size() != 0 && list.size() > i) {
                final Video videoDetail = list.get(i);
                txtTime.setText(videoDetail.getTime());
                txtTitle.setText(videoDetail.getTitle());
                txtPlayNumber.setText(videoDetail.getPlay() + "次播放");
                // An empty cover URL hides the image instead of loading it.
                if (videoDetail.getCover().isEmpty()) {
                    imgCover.setVisibility(View.GONE);
                } else {
                    imageLoader.displayImage(videoDetail.getCover(), imgCover);
                }
                // The divider under the fifth row is hidden.
                if (i == 4) {
                    txtLine.setVisibility(View.INVISIBLE);
                }
                // Tapping a row finishes the current activity and starts VideoActivity with the
                // chosen Video in the extras.
                View.OnClickListener listener = new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.llVideoAll:
                                getActivity().finish();
                                // Removing the listener stops a second tap on the same row from
                                // starting another activity.
                                llVideoAll.setOnClickListener(null);

                                Intent intent = new Intent(getActivity(), VideoActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("video", videoDetail);
                                intent.putExtras(bundle);
                                // getBoolean returns false when the key is absent, so a missing
                                // isFinish argument also puts isFinish=false into the intent.
                                if (!getArguments().getBoolean("isFinish")) {
                                    intent.putExtra("isFinish", false);
                                }
                                getActivity().startActivity(intent);
                                break;
                        }
                    }
                };
                llVideoAll.setOnClickListener(listener);
                llShow.addView(itemView);
            }
        }
        // Loading ends here, not in onResponse, so the loader stays up until the comment topic has
        // loaded or failed.
        loadView.setVisibility(View.GONE);
        // The share bar and the recommended header appear at the same moment loading ends.
        llShare.setVisibility(View.VISIBLE);
        rlRecommended.setVisibility(View.VISIBLE);
    }

    /**
     * 添加评论
     */
    private void addCommentViews() {
        // Rebuilds every row from listComment on each call, so it can run on load and on resume
        // without duplicating rows.
        llAddComment.removeAllViews();
        // One row per entry in listComment, so never more than five.
        for (int i = 0; i < listComment.size(); i++) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_comments, null);
            LinearLayout llComments = (LinearLayout) itemView.findViewById(R.id.llComments);
            LinearLayout llAllComments = (LinearLayout) itemView.findViewById(R.id.llAllComments);
            final ImageView imgFace = (ImageView) itemView.findViewById(R.id.imgFace);
            final ImageView imgGood = (ImageView) itemView.findViewById(R.id.imgGood);
            final ImageView imgComment = (ImageView) itemView.findViewById(R.id.imgComment);
            TextView txtName = (TextView) itemView.findViewById(R.id.txtName);
            TextView txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            TextView txtComment = (TextView) itemView.findViewById(R.id.txtComment);
            final TextView txtGood = (TextView) itemView.findViewById(R.id.txtGood);
            TextView txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            TextView txtContent = (TextView) itemView.findViewById(R.id.txtContent);
            // The title and the full-reply block of each row are hidden; the row shows one comment
            // and at most one nested column of replies.
            txtTitle.setVisibility(View.GONE);
            llAllComments.setVisibility(View.GONE);
            txtName.setText(listComment.get(i).getName());
            txtTime.setText(listComment.get(i).getTime());
            txtGood.setText(listComment.get(i).getCount());
            txtContent.setText(listComment.get(i).getContent());
            // When isWifiPic is "1" and the device is not on Wi-Fi, the avatar is given the
            // loading placeholder right after the load call.
            new InitImageLoader().displayImage(listComment.get(i).getFace(), imgFace);
            if (Tool.getSharedPreferencesData("isWifiPic").equals("1")) {  //原图模式
                if (!Tool.isWifi(getActivity())) {
                    imgFace.setImageResource(R.drawable.volley_image_loading);
                }
            }
            llComments.removeAllViews();
            if (listComment.get(i).getList().size() != 0) {
                // Passing the last index makes buildReplies draw the whole reply list, first reply
                // at the top.
                llComments.addView(buildReplies(listComment.get(i).getList(), listComment.get(i).getList().size() - 1));
            }

            // The index is captured so that each row's listener acts on its own entry in
            // listComment.
            final int finalI = i;
            View.OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        // Focuses the input, toggles the keyboard and records this comment as the
                        // reply target; closing the keyboard without sending resets replyId to 0.
                        case R.id.txtComment:
                            etComment.setFocusable(true);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            etComment.requestFocus();
                            replyId = listComment.get(finalI).getId();
                            break;
                        case R.id.imgGood:
                            if (AppApplication.getInstance().cyanSdk.getAccessToken() == null) {
                                // The listener is cleared so repeated taps do not open several
                                // login screens. onResume rebuilds the rows through
                                // addCommentViews, which attaches a fresh listener.
                                imgGood.setOnClickListener(null);
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            } else {
                                // Type and count change before the request, so a second tap while
                                // it runs does nothing. For a count of "7", the field becomes "8",
                                // and the row shows 8 only on success; on failure the count goes
                                // back to "7" and the type to "0".
                                if (listComment.get(finalI).getType().equals("0")) {
                                    listComment.get(finalI).setType("1");
                                    listComment.get(finalI).setCount("" + (Integer.parseInt(listComment.get(finalI).getCount()) + 1));
                                    try {
                                        // A CyanException thrown here only prints; type and count
                                        // stay as already changed.
                                        AppApplication.getInstance().cyanSdk.commentAction(listComment.get(finalI).getTopicId(), listComment.get(finalI).getId(), CyanSdk.CommentActionType.DING, new CyanRequestListener<CommentActionResp>() {
                                            @Override
                                            public void onRequestSucceeded(CommentActionResp commentActionResp) {
                                                txtGood.setText(listComment.get(finalI).getCount());
                                                imgGood.setImageResource(R.drawable.click_good_have);
                                            }

                                            @Override
                                            public void onRequestFailed(CyanException e) {
                                                listComment.get(finalI).setType("0");
                                                listComment.get(finalI).setCount("" + (Integer.parseInt(listComment.get(finalI).getCount()) - 1));
                                            }
                                        });
                                    } catch (CyanException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                    }
                }
            };

            imgGood.setOnClickListener(listener);
            txtComment.setOnClickListener(listener);
            imgComment.setOnClickListener(listener);
            llAddComment.addView(itemView);
        }
    }

    /**
     * 添加评论内评论
     */
    private LinearLayout buildReplies(final List<Comments> comments, final int position) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_commnets, null);
        TextView txtName = (TextView) linearLayout.findViewById(R.id.txtName);
        TextView txtLine = (TextView) linearLayout.findViewById(R.id.txtLine);
        TextView txtContent = (TextView) linearLayout.findViewById(R.id.txtContent);
        TextView txtComment = (TextView) linearLayout.findViewById(R.id.txtComment);
        LinearLayout llItemComments = (LinearLayout) linearLayout.findViewById(R.id.llITemComments);

        txtName.setText(comments.get(position).getName());
        txtContent.setText(comments.get(position).getContent());
        // Only the row for the last reply in the list hides its divider.
        if (position == comments.size() - 1) {
            txtLine.setVisibility(View.INVISIBLE);
        }

        /**
         * 判断主题是否为夜间模式
         */
        if (Tool.getSharedPreferencesData("isNight").equals("0")) {
            txtContent.setTextColor(0xFF555555);
            txtComment.setTextColor(0xFF9C9C9C);
            txtLine.setBackgroundColor(0xFFe7e7e7);
            llItemComments.setBackgroundColor(0xFFf8f8f8);
        } else {
            txtContent.setTextColor(0xFF9C9C9C);
            txtComment.setTextColor(0xFF9C9C9C);
            txtLine.setBackgroundColor(0xFF666666);
            llItemComments.setBackgroundColor(0xFF555555);
        }


        View.OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.txtComment:
                        etComment.setFocusable(true);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        etComment.requestFocus();
                        // comments and position are final parameters, so each reply's button sets
                        // replyId to its own reply's id.
                        replyId = comments.get(position).getId();
                        break;
                }
            }
        };

        txtComment.setOnClickListener(listener);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The recursion walks backwards from the given position, so the returned column lists
        // replies in list order. For three replies, buildReplies(list, 2) nests
        // buildReplies(list, 1), which nests buildReplies(list, 0), giving rows 0, 1, 2 from top
        // to bottom. The recursion depth equals the reply count.
        if (position != 0) {
            // Ends at position 0, which has no earlier reply to nest.
            layout.addView(buildReplies(comments, position - 1));
        }
        layout.addView(linearLayout);
        return layout;
    }

    private void init() {
        // video is assigned only when the arguments carry a "video" entry.
        if (getArguments().getSerializable("video") != null) {
            video = (Video) getArguments().getSerializable("video");
        }
        txtLine = (TextView) view.findViewById(R.id.txtLine);
        imgLine = (ImageView) view.findViewById(R.id.imgLine);
        rlWeb = (RelativeLayout) view.findViewById(R.id.rlWeb);
        llNoInPut = (LinearLayout) view.findViewById(R.id.llNoInPut);
        loadViewShare = (RelativeLayout) view.findViewById(R.id.loadViewShare);
        llProgress.setVisibility(View.GONE);
        // The WebView container starts at a height of 550 pixels and full width, the same size the
        // txtClick toggle restores when leaving full screen; isScreen "1" records that state.
        RelativeLayout.LayoutParams webParams = (RelativeLayout.LayoutParams) rlWeb.getLayoutParams();
        webParams.height = 550;
        webParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        rlWeb.setLayoutParams(webParams);
        Tool.setSharedPreferencesData("isScreen", "1");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);   //设置WebView属性,运行执行js脚本
        /**
         * 允许访问文件
         */
        webSettings.setAllowFileAccess(true);
        /**
         * 设置可以支持缩放
         */
        webSettings.setSupportZoom(true);
        /**
         * 扩大比例的缩放
         */
        webSettings.setLoadWithOverviewMode(true);
        /**
         * 设置缓存模式
         */
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        /**
         *进度加载
         */
        mWebView.setWebViewClient(new WebViewClient() {
            // When a page finishes, the load overlay hides and the full-screen toggle txtClick
            // appears; both are null-checked because the callback can fire after unbind.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (load != null) {
                    load.setVisibility(View.GONE);
                }
                if (txtClick != null) {
                    txtClick.setVisibility(View.VISIBLE);
                }
            }
        });

        /**
         * 加载视频地址
         */
        if (Tool.getSharedPreferencesData("isWifiVideo").equals("1") && !Tool.isWifi(getActivity())) {
            // On this path the URL is never loaded, so onPageFinished does not run for this video.
            ILog.makeText("当前不是Wi-Fi网络，已设置仅在Wi-Fi下播放视频");
        } else {
            mWebView.loadUrl(video.getVideourl());
        }
        // The share description falls back to a fixed text when the video has none; the thumbnail
        // is the share_logo drawable.
        web = new UMWeb(video.getVideourl());
        web.setTitle(video.getTitle());
        if (video.getDescription().isEmpty()) {
            web.setDescription("真的不错呦！");
        } else {
            web.setDescription(video.getDescription());
        }
        web.setThumb(new UMImage(getActivity(), R.drawable.share_logo));

        // replyId 0 means the next send posts a top-level comment, not a reply.
        replyId = 0;
        // The popup receives loadViewShare, which umShareListener hides on every share outcome.
        pop = new SharePopupWindow(getActivity(), video.getVideourl(), video.getTitle(), video.getDescription(), loadViewShare);
        videoCollectFile = new VideoFile(getActivity());
        imageLoader = new InitImageLoader();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Picks the divider image by the isNight preference in the same way buildReplies picks its
        // colours.
        if (Tool.getSharedPreferencesData("isNight").equals("0")) {
            imgLine.setBackgroundResource(R.drawable.line_bottom);
        } else {
            imgLine.setBackgroundResource(R.drawable.line_bottom_night);
        }

        /**
         * 判断该视屏是否已经被收藏
         */
        if (Tool.getSharedPreferencesData(video.getId()).equals("0")) {
            // The collect flag is stored under the video id: "0" shows the not-collected icon, and
            // any other value shows the collected one.
            imgCollect.setImageResource(R.drawable.click_collect);
        } else {
            imgCollect.setImageResource(R.drawable.collect);
        }

        // rlAllComment reports the soft keyboard showing and hiding; both callbacks act only while
        // isScreen is "1", so in full screen the input bar is left alone.
        rlAllComment.setListener(new InputWindowListener() {
            @Override
            public void show() {
                if (Tool.getSharedPreferencesData("isScreen").equals("1")) {
                    // Four spaces are pre-filled with the cursor at the end; send trims the text,
                    // so sending only these spaces is rejected as empty.
                    String text = "    ";
                    etComment.setText(text);
                    etComment.setSelection(text.length());
                    llNoInPut.setVisibility(View.GONE);
                    txtInput.setVisibility(View.VISIBLE);
                    // The input bar is made visible through a 1 ms post, so it changes on a later
                    // message-loop pass than txtInput and llNoInPut.
                    llInPut.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            llInPut.setVisibility(View.VISIBLE);
                        }
                    }, 1);
                }
            }

            @Override
            public void hidden() {
                if (Tool.getSharedPreferencesData("isScreen").equals("1")) {
                    // Closing the keyboard drops any pending reply target and clears the draft, so
                    // the next send is a top-level comment.
                    replyId = 0;
                    etComment.setText("");
                    txtInput.setVisibility(View.GONE);
                    llInPut.setVisibility(View.GONE);
                    llNoInPut.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (llNoInPut != null) {
                                llNoInPut.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 1);
                    Tool.setSharedPreferencesData("replay_item", "0");
                    Tool.setSharedPreferencesData("replay_inside", "0");
                }
            }
        });
    }

    /**
     *点击事件处理
     */
    @Override
    @OnClick({R.id.txtClick, R.id.txtSend, R.id.txtNoInput, R.id.rlComment, R.id.imgCollect, R.id.imgShare,
            R.id.rlNoNet, R.id.rlQqFridend, R.id.rlWxFridend, R.id.rlXlFridend, R.id.rlQqSpace,
            R.id.imgQqFriend, R.id.imgWxFriend, R.id.imgXlFriend, R.id.imgQqSpace, R.id.txtRecommended, R.id.txtInput})
    public void onClick(View view) {
        // Every view in the @OnClick list comes here, and the case is chosen by id.
        switch (view.getId()) {
            case R.id.rlComment:
            case R.id.txtRecommended:
                /**
                 * 切换页面
                 */
                VideoActivity.changePage();
                break;
            case R.id.txtSend:
                // The send steps depend on video, which init sets from the arguments.
                if (video != null) {
                    strContent = etComment.getText().toString().trim();
                    // With no access token the send listener is removed so repeated taps open one
                    // login screen; onResume attaches it again.
                    if (AppApplication.getInstance().cyanSdk.getAccessToken() == null) {
                        txtSend.setOnClickListener(null);
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else if (strContent.length() == 0) {
                        ILog.makeText("内容不能为空");
                    } else {
                        // The keyboard is hidden before submitting, which also runs the hidden
                        // callback while isScreen is "1".
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                        try {
                            // topicId is 0 until a topic load has succeeded. replyId decides
                            // whether this post is a reply; it is kept here because closing the
                            // keyboard resets it before the answer comes.
                            final long sentReplyId = replyId;
                            AppApplication.getInstance().cyanSdk.submitComment(topicId, strContent, sentReplyId, null, 42, 0, "metadate", new CyanRequestListener<SubmitResp>() {
                                @Override
                                public void onRequestSucceeded(SubmitResp submitResp) {
                                    // A successful send reloads the topic, which rebuilds the
                                    // comment rows and refreshes the count.
                                    doJsonRequestCy();
                                    if (sentReplyId == 0) {
                                        ILog.makeText("评论发表成功");
                                    } else {
                                        ILog.makeText("回复成功");
                                    }
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }

                                @Override
                                public void onRequestFailed(CyanException e) {
                                    ILog.makeText(e.error_msg);
                                }
                            });
                        } catch (CyanException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                } else {
                    ILog.makeText("网络异常");
                }
                break;

            // Hiding the keyboard here lets the keyboard-hidden callback reset the input bar and
            // replyId.
            case R.id.txtInput:
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;

            // Same focus and keyboard toggle as a reply tap, but replyId is left as it is.
            case R.id.txtNoInput:
                etComment.setFocusable(true);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                etComment.requestFocus();
                break;

            case R.id.imgCollect:
                if (video != null) {
                    /**
                     * 1代表收藏  0则代表不是收藏的
                     */
                    if (Tool.getSharedPreferencesData(video.getId()).equals("0")) {
                        // The VideoFile change and the flag change are made together, so the icon
                        // chosen in init matches the stored collection.
                        videoCollectFile.add(video);
                        Tool.setSharedPreferencesData(video.getId(), "1");
                        imgCollect.setImageResource(R.drawable.collect);
                    } else {
                        videoCollectFile.delete(video.getId());
                        Tool.setSharedPreferencesData(video.getId(), "0");
                        imgCollect.setImageResource(R.drawable.click_collect);
                    }
                } else {
                    ILog.makeText("网络异常");
                }
                break;

            // Opens the share popup built in init from the video's URL, title and description.
            case R.id.imgShare:
                if (video != null) {
                    pop.show();
                } else {
                    ILog.makeText("网络异常");
                }
                break;

            // The request is sent, then the no-network image and content are hidden and the loader
            // shown; onResponse shows the content again and addRelatedViews hides the loader.
            case R.id.rlNoNet:
                doJsonRequest();
                rlNoNet.setVisibility(View.GONE);
                rlContent.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                break;

            // The four platform cases differ only in SHARE_MEDIA; each shares the same web payload
            // and reports through umShareListener.
            case R.id.rlQqFridend:
            case R.id.imgQqFriend:
                if (video != null) {
                    new ShareAction(getActivity()).withMedia(web)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(umShareListener).share();
                } else {
                    ILog.makeText("网络异常");
                }
                break;

            case R.id.rlWxFridend:
            case R.id.imgWxFriend:
                if (video != null) {
                    new ShareAction(getActivity()).withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener).share();
                } else {
                    ILog.makeText("网络异常");
                }
                break;

            case R.id.rlXlFridend:
            case R.id.imgXlFriend:
                if (video != null) {
                    new ShareAction(getActivity()).withMedia(web)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(umShareListener).share();
                } else {
                    ILog.makeText("网络异常");
                }
                break;

            case R.id.rlQqSpace:
            case R.id.imgQqSpace:
                if (video != null) {
                    new ShareAction(getActivity()).withMedia(web)
                            .setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(umShareListener).share();
                } else {
                    ILog.makeText("网络异常");
                }
                break;

            // isScreen "0" means full screen is on. That branch brings back the 550-pixel
            // container, the dividers and the input bar and asks for portrait, while the other
            // branch fills the screen and asks for landscape.
            case R.id.txtClick:
                if (Tool.getSharedPreferencesData("isScreen").equals("0")) {
                    txtLine.setVisibility(View.VISIBLE);
                    imgLine.setVisibility(View.VISIBLE);
                    llNoInPut.setVisibility(View.VISIBLE);
                    Tool.setSharedPreferencesData("isScreen", "1");
                    RelativeLayout.LayoutParams webParams = (RelativeLayout.LayoutParams) rlWeb.getLayoutParams();
                    webParams.height = 550;
                    webParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    rlWeb.setLayoutParams(webParams);
                    // An orientation is requested only when it differs from the one currently
                    // requested.
                    if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else {
                    txtLine.setVisibility(View.GONE);
                    imgLine.setVisibility(View.GONE);
                    llNoInPut.setVisibility(View.GONE);
                    Tool.setSharedPreferencesData("isScreen", "0");
                    RelativeLayout.LayoutParams webParams = (RelativeLayout.LayoutParams) rlWeb.getLayoutParams();
                    webParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    webParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    rlWeb.setLayoutParams(webParams);
                    if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this every bound field is null; callbacks that can arrive later check a field or
        // getActivity() before use.
        ButterKnife.unbind(this);
    }

    /**
     * 分享监听器
     */
    private UMShareListener umShareListener = new UMShareListener() {
        // Hides the share loading view as soon as the share starts.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (loadViewShare != null) {
                loadViewShare.setVisibility(View.GONE);
            }
        }

        /**
         *分享成功
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Success, error and cancel all dismiss the popup and hide loadViewShare; only the
            // messages differ.
            if (pop != null) {
                pop.dismiss();
            }
            if (loadViewShare != null) {
                loadViewShare.setVisibility(View.GONE);
            }
            ILog.makeText("分享成功");
        }

        /**
         *分享失败
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (pop != null) {
                pop.dismiss();
            }
            if (loadViewShare != null) {
                loadViewShare.setVisibility(View.GONE);
            }
            // Every share error shows this same message, whatever the cause.
            ILog.makeText("没有安装此应用");
        }

        /**
         *分享取消
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancel shows no message.
            if (pop != null) {
                pop.dismiss();
            }

            if (loadViewShare != null) {
                loadViewShare.setVisibility(View.GONE);
            }
        }
    };
}
