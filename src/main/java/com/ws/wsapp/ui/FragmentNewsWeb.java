/*
 * Shows one news article in a WebView, with up to five related items, up to five comments and
 * their replies, a comment box, a collect toggle and sharing. onCreateView binds the views and
 * runs init, which reads the News argument and configures the WebView, the share payload and the
 * keyboard listener. Unless cyId is "nothing", it then sends a Volley request for related news,
 * answered in onResponse or onErrorResponse, and a comment-topic load. listComment, replyId and
 * topicId are shared by the comment loader, the per-row listeners and the send path in onClick.
 * onResume rebuilds the comment rows and reattaches the send listener. onPause reloads the page
 * unless a picture tap set isJump.
 */
package com.ws.wsapp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ws.wsapp.bean.News;
import com.ws.wsapp.interfaces.InputWindowListener;
import com.ws.wsapp.popwindow.SharePopupWindow;
import com.ws.wsapp.sqlite.NewsFile;
import com.ws.wsapp.tool.GlideTool;
import com.ws.wsapp.tool.HandleDate;
import com.ws.wsapp.tool.ILog;
import com.ws.wsapp.tool.InitImageLoader;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.tool.VolleyTool;
import com.ws.wsapp.widget.IMMListenerRelativeLayout;
import com.ws.wsapp.widget.NoScrollWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own Volley success and error listener and its own click listener. txtSend is
 * given this as a listener directly in onResume.
 */
public class FragmentNewsWeb extends BaseFragment implements Response.Listener<JSONObject>, Response.ErrorListener, View.OnClickListener {

    @Bind(R.id.llProgress)
    LinearLayout llProgress;
    @Bind(R.id.txtProgress)
    TextView txtProgress;
    @Bind(R.id.llAddComment)
    LinearLayout llAddComment;
    @Bind(R.id.txtRecommended)
    TextView txtRecommended;
    @Bind(R.id.rlRecommended)
    RelativeLayout rlRecommended;
    @Bind(R.id.rlContent)
    RelativeLayout rlContent;
    @Bind(R.id.txtBottom)
    TextView txtBottom;
    @Bind(R.id.txtInput)
    TextView txtInput;
    @Bind(R.id.txtSend)
    TextView txtSend;
    @Bind(R.id.txtNoComment)
    TextView txtNoComment;
    @Bind(R.id.llInPut)
    LinearLayout llInPut;
    @Bind(R.id.txtNoInput)
    TextView txtNoInput;
    @Bind(R.id.txtComment)
    TextView txtComment;
    @Bind(R.id.rlComment)
    RelativeLayout rlComment;
    @Bind(R.id.imgCollect)
    ImageView imgCollect;
    @Bind(R.id.imgShare)
    ImageView imgShare;
    @Bind(R.id.llComment)
    LinearLayout llComment;
    @Bind(R.id.llNoInPut)
    LinearLayout llNoInPut;
    @Bind(R.id.rlNoNet)
    ImageView rlNoNet;
    @Bind(R.id.rlHide)
    RelativeLayout rlHide;
    @Bind(R.id.rlAllComment)
    IMMListenerRelativeLayout rlAllComment;
    @Bind(R.id.etComment)
    EditText etComment;
    @Bind(R.id.imgLine)
    ImageView imgLine;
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
    @Bind(R.id.txtLine)
    TextView txtLine;
    @Bind(R.id.llShow)
    LinearLayout llShow;
    @Bind(R.id.mWebView)
    NoScrollWebView mWebView;
    @Bind(R.id.loadViewShare)
    RelativeLayout loadViewShare;

    /**
     * Root view inflated in onCreateView and returned to the framework.
     */
    private View view;
    /**
     * Article shown by this fragment, taken from the "news" argument in init. Most paths call
     * methods on it directly.
     */
    private News news;
    private NewsFile newsCollectFile;
    /**
     * Scratch list that each successful related-news response clears and then fills through
     * HandleDate.parseNewsMore.
     */
    private List<News> list = new ArrayList<>();
    /**
     * Copies of the parsed related items. This list is not cleared between responses, so a second
     * successful request appends after the first; addRelatedViews shows only the first five
     * entries.
     */
    private List<News> listNews = new ArrayList<>();
    /**
     * At most five top-level comments from the latest successful topic load. Each holds its own
     * like state, count and replies.
     */
    private List<Comments> listComment = new ArrayList<>();
    /**
     * isFirst stays true until 500 ms after a page finishes loading, and the progress bar is drawn
     * only while it is true. isJump is set by clickPic so that onPause skips its reload, and
     * onResume clears it.
     */
    private boolean isFirst, isJump;
    /**
     * strContent holds the trimmed text of the latest send attempt. strTitle is the page title
     * reported by the WebView and is passed on to the photo screen.
     */
    private String strContent, strTitle;
    private InputMethodManager imm;
    /**
     * 0 means the next send posts a new comment; any other value is the id of the comment being
     * answered. Reply taps set it, and closing the keyboard through hidden() resets it.
     */
    private long replyId;
    /**
     * Topic id from the most recent successful loadTopic. submitComment uses it, and it is copied
     * into each loaded comment for like requests.
     */
    private long topicId;

    /**
     * Share payload built once in init from the article's url, title, description and a fixed
     * thumbnail.
     */
    private UMWeb web;
    private SharePopupWindow pop;
    /**
     * Every callback hides loadViewShare, and all except onStart also dismiss pop. The null checks
     * cover callbacks that arrive after unbind has cleared the views.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (loadViewShare != null) {
                loadViewShare.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (pop != null) {
                pop.dismiss();
            }
            if (loadViewShare != null) {
                loadViewShare.setVisibility(View.GONE);
            }
            // Only a successful share shows this toast; a cancel closes the popup silently.
            ILog.makeText("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (pop != null) {
                pop.dismiss();
            }
            if (loadViewShare != null) {
                loadViewShare.setVisibility(View.GONE);
            }
            // The same toast appears for any share error, whatever the Throwable reports.
            ILog.makeText("没有安装此应用");

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (pop != null) {
                pop.dismiss();
            }
            if (loadViewShare != null) {
                loadViewShare.setVisibility(View.GONE);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent. ButterKnife.bind must come next because init
        // writes to bound fields such as imgLine and mWebView.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_web, null);
        ButterKnife.bind(this, view);

        // init must run before the requests because both read fields of news, which init assigns.
        init();
        // The value "nothing" skips both network loads. The related list and the comment area then
        // keep their initial layout state, and the article page still loads from init.
        if (!news.getCyId().equals("nothing")) {
            doJsonRequest();
            doJsonRequestCy();
        }
        return view;
    }


    /**
     * Asks the comment SDK for the topic's comment count by cyId and writes it into txtComment if
     * the view is still bound. A failure is ignored, so the counter keeps its previous text.
     */
    private void setCommentNumber() {
        AppApplication.getInstance().cyanSdk.getCommentCount(news.getCyId(), "", 0L, new CyanRequestListener<TopicCountResp>() {
            @Override
            public void onRequestSucceeded(TopicCountResp topicCountResp) {
                if (txtComment != null) {
                    // Appending "" turns the numeric count into the String that setText displays.
                    txtComment.setText(topicCountResp.count + "");
                }
            }

            @Override
            public void onRequestFailed(CyanException e) {
            }
        });

    }

    /**
     * Sends a POST to the ajaxappchannel API for page 1, with the article id, its title as key and
     * the stored appid. The answer arrives in onResponse or onErrorResponse. A JSONException can
     * only come from put, and in that case no request is sent.
     */
    private void doJsonRequest() {
        String API = "ajaxappchannel";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", "1");
            jsonObject.put("id", news.getId());
            jsonObject.put("key", news.getTitle());
            jsonObject.put("appid", Tool.getSharedPreferencesData("newsAppid"));
            VolleyTool.postConnect(getActivity(), Request.Method.POST, API, this, this, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (getActivity() != null) {
            rlNoNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        if (getActivity() != null) {
            try {
                if (jsonObject.has("code"))
                    if (jsonObject.getString("code").equals("1")) {
                        list.clear();
                        HandleDate.parseNewsMore(jsonObject, list);
                        for (int i = 0; i < list.size(); i++) {
                            // This local news hides the field of the same name inside the loop, so
                            // the copies never overwrite the fragment's own article.
                            News news = new News();
                            news.setId(list.get(i).getId());
                            news.setType(list.get(i).getType());
                            news.setCyId(list.get(i).getCyId());
                            news.setLmfl(list.get(i).getLmfl());
                            news.setTime(list.get(i).getTime());
                            news.setTitle(list.get(i).getTitle());
                            news.setArcurl(list.get(i).getArcurl());
                            // Photos are copied only for types other than "0". addRelatedViews
                            // reads photo.get(0) for those, so they need at least one photo.
                            if (!news.getType().equals("0")) {
                                news.setPhoto(list.get(i).getPhoto());
                            }
                            listNews.add(news);
                        }
                        // Runs once per successful response, after every parsed item has been
                        // appended.
                        addRelatedViews();
                    }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Empties listComment before the request, so the list stays empty until the answer arrives and
     * after a failed load. On success it refreshes the count, stores topicId, copies up to five
     * comments with their replies and then switches between the no-comment text and the comment
     * rows.
     */
    private void doJsonRequestCy() {
        listComment.clear();
        AppApplication.getInstance().cyanSdk.loadTopic(news.getCyId(), "", news.getTitle(), "", 20, 0, "", "floor", 1, 20, new CyanRequestListener<TopicLoadResp>() {
            @Override
            public void onRequestSucceeded(TopicLoadResp topicLoadResp) {
                if (getActivity() != null) {
                    // The comment count is re-read on every successful load, including the reload
                    // after a send.
                    setCommentNumber();
                    topicId = topicLoadResp.topic_id;
                    // The loop runs five times and adds only indexes that exist. With 8 comments,
                    // indexes 0–4 are added; with 3 comments, only 0–2 pass the size check.
                    for (int i = 0; i < 5; i++) {
                        if (topicLoadResp.comments.size() > i) {
                            Comments comments = new Comments();
                            Comment comment = topicLoadResp.comments.get(i);
                            // Type "0" marks a comment not yet liked on this screen; the like
                            // handler in addCommentViews flips it to "1".
                            comments.setType("0");
                            comments.setTopicId(topicId);
                            comments.setId(comment.comment_id);
                            comments.setContent(comment.content);
                            comments.setFace(comment.passport.img_url);
                            comments.setName(comment.passport.nickname);
                            comments.setCount(comment.support_count + "");
                            // The pattern has two spaces between date and time, and Date reads
                            // create_time as milliseconds since the epoch.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                            comments.setTime(sdf.format(new Date(comment.create_time)));
                            List<Comments> listComments = new ArrayList<>();
                            // Replies copy only id, content and nickname; they get no type, count
                            // or time.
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
                    }

                    // These views may already be null if the answer arrives after unbind, so the
                    // whole visibility switch is skipped then.
                    if (txtNoComment != null && txtRecommended != null) {
                        // Without comments the no-comment text shows and the recommended link is
                        // hidden. Otherwise the rows are built and the visibilities swap.
                        if (listComment.size() == 0) {
                            txtNoComment.setVisibility(View.VISIBLE);
                            txtRecommended.setVisibility(View.GONE);
                        } else {
                            addCommentViews();
                            txtNoComment.setVisibility(View.GONE);
                            txtRecommended.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onRequestFailed(CyanException e) {
            }
        });
    }

    /**
     * Clears llShow and adds one row for each of the first five entries of listNews. A row is
     * inflated on every pass but attached only when index i exists. Tapping a row finishes the
     * host activity and opens NewsActivity for that item.
     */
    private void addRelatedViews() {
        llShow.removeAllViews();
        for (int i = 0; i < 5; i++) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_video, null);
            TextView txtLine = (TextView) itemView.findViewById(R.id.txtLine);
            TextView txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            TextView txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            TextView txtPlayNumber = (TextView) itemView.findViewById(R.id.txtPlayNumber);
            ImageView imgCover = (ImageView) itemView.findViewById(R.id.imgCover);
            final LinearLayout llVideoAll = (LinearLayout) itemView.findViewById(R.id.llVideoAll);

            if (listNews.size() != 0 && listNews.size() > i) {


                final News news = listNews.get(i);

                txtTime.setText(news.getTime());
                txtTitle.setText(news.getTitle());
                txtPlayNumber.setVisibility(View.GONE);

                // Type "0" items show no cover. Other types load photo.get(0) into imgCover.
                if (!news.getType().equals("0")) {
                    new GlideTool(getActivity(), news.getPhoto().get(0), imgCover);
                } else {
                    imgCover.setVisibility(View.GONE);
                }

                // Only the fifth row hides its divider. With fewer than five items, the last
                // visible row keeps its divider.
                if (i == 4) {
                    txtLine.setVisibility(View.INVISIBLE);
                }

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.llVideoAll:
                                // The host is finished before the new screen starts. finish() does
                                // not take effect at once, so getActivity() still works for the
                                // lines below.
                                getActivity().finish();
                                // Removing the listener means a second tap on this row does
                                // nothing.
                                llVideoAll.setOnClickListener(null);
                                Intent intent = new Intent(getActivity(), NewsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("news", news);
                                intent.putExtras(bundle);
                                // getBoolean returns false when "isFinish" is absent. The extra
                                // false is therefore added when the argument is missing or false,
                                // and left out when it is true.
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
    }


    /**
     * Rebuilds all comment rows from listComment. Like state and counts held in memory therefore
     * survive when onResume calls this again.
     */
    private void addCommentViews() {
        // Clearing first lets onResume and the topic loader call this repeatedly without
        // duplicating rows.
        llAddComment.removeAllViews();
        for (int i = 0; i < listComment.size(); i++) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_comments, null);
            LinearLayout llComments = (LinearLayout) itemView.findViewById(R.id.llComments);
            LinearLayout llAllComments = (LinearLayout) itemView.findViewById(R.id.llAllComments);
            ImageView imgFace = (ImageView) itemView.findViewById(R.id.imgFace);
            final ImageView imgGood = (ImageView) itemView.findViewById(R.id.imgGood);
            ImageView imgComment = (ImageView) itemView.findViewById(R.id.imgComment);
            TextView txtName = (TextView) itemView.findViewById(R.id.txtName);
            TextView txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            TextView txtComment = (TextView) itemView.findViewById(R.id.txtComment);
            final TextView txtGood = (TextView) itemView.findViewById(R.id.txtGood);
            TextView txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            TextView txtContent = (TextView) itemView.findViewById(R.id.txtContent);

            txtTitle.setVisibility(View.GONE);
            llAllComments.setVisibility(View.GONE);

            txtName.setText(listComment.get(i).getName());
            txtTime.setText(listComment.get(i).getTime());
            // The like count is kept as a String, so the like handler parses and rebuilds it.
            txtGood.setText(listComment.get(i).getCount());
            txtContent.setText(listComment.get(i).getContent());

            // The avatar URL is loaded into imgFace through the project's image loader.
            new InitImageLoader().displayImage(listComment.get(i).getFace(), imgFace);

            if (llComments != null) {
                llComments.removeAllViews();
            }
            // Replies render only when present. buildReplies starts from the last index so every
            // reply is included.
            if (listComment.get(i).getList().size() != 0) {
                llComments.addView(buildReplies(listComment.get(i).getList(), listComment.get(i).getList().size() - 1));
            }


            // finalI copies the loop index so the listener can read it after the loop has moved
            // on.
            final int finalI = i;
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.txtComment:
                        case R.id.imgComment:
                            // Opens the keyboard on the shared comment box and sets replyId to
                            // this comment's id, so the next send posts a reply to it.
                            etComment.setFocusable(true);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            etComment.requestFocus();
                            replyId = listComment.get(finalI).getId();
                            break;
                        case R.id.imgGood:
                            // A null access token is treated as not logged in, and the tap opens
                            // the login screen.
                            if (AppApplication.getInstance().cyanSdk.getAccessToken() == null) {
                                // The listener is removed so repeated taps cannot open the login
                                // screen again. onResume rebuilds every row through
                                // addCommentViews, which attaches a fresh listener.
                                imgGood.setOnClickListener(null);
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            } else {
                                // Only a comment of type "0" can be liked; after one tap it is
                                // "1", and further taps do nothing. The count is raised in memory
                                // before the request. For a count of "7", "8" is stored; success
                                // shows 8 and the filled icon, and failure puts back "0" and "7".
                                if (listComment.get(finalI).getType().equals("0")) {
                                    listComment.get(finalI).setType("1");
                                    listComment.get(finalI).setCount((Integer.parseInt(listComment.get(finalI).getCount()) + 1) + "");
                                    try {
                                        AppApplication.getInstance().cyanSdk.commentAction(listComment.get(finalI).getTopicId(), listComment.get(finalI).getId(), CyanSdk.CommentActionType.DING, new CyanRequestListener<CommentActionResp>() {
                                            @Override
                                            public void onRequestSucceeded(CommentActionResp commentActionResp) {
                                                txtGood.setText(listComment.get(finalI).getCount());
                                                imgGood.setImageResource(R.drawable.click_good_have);
                                            }

                                            @Override
                                            public void onRequestFailed(CyanException e) {
                                                listComment.get(finalI).setType("0");
                                                listComment.get(finalI).setCount((Integer.parseInt(listComment.get(finalI).getCount()) - 1) + "");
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

            // One listener instance serves the like icon and both reply triggers; its switch on
            // the view id picks the action.
            imgGood.setOnClickListener(listener);
            txtComment.setOnClickListener(listener);
            imgComment.setOnClickListener(listener);
            llAddComment.addView(itemView);
        }
    }


    /**
     * Builds the reply block for comments[0..position] by recursing down to index 0, so replies
     * appear in list order with index 0 on top. Each level wraps its result in a new vertical
     * LinearLayout. For 3 replies, buildReplies(list, 2) yields [[[reply0], reply1], reply2].
     * Nesting depth equals the reply count, and position must be a valid index of a non-empty list.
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

        // The entry at the last index ends up outermost and therefore lowest, so its divider is
        // hidden; the dividers of the entries above it stay visible.
        if (position == comments.size() - 1) {
            if (txtLine != null) {
                txtLine.setVisibility(View.INVISIBLE);
            }
        }

        // The isNight preference value "0" selects the first palette; any other value selects the
        // second.
        if (Tool.getSharedPreferencesData("isNight").equals("0")) {
            txtContent.setTextColor(0xff555555);
            txtComment.setTextColor(0xff9c9c9c);
            txtLine.setBackgroundColor(0xffe7e7e7);
            llItemComments.setBackgroundColor(0xfff8f8f8);
        } else {
            txtContent.setTextColor(0xff9c9c9c);
            txtComment.setTextColor(0xff9c9c9c);
            txtLine.setBackgroundColor(0xff666666);
            llItemComments.setBackgroundColor(0xff555555);
        }


        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txtComment:
                        etComment.setFocusable(true);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        etComment.requestFocus();
                        // Replying to a reply sends that reply's own id as replyId, not the id of
                        // its top-level comment.
                        replyId = comments.get(position).getId();
                        break;
                }
            }
        };

        txtComment.setOnClickListener(listener);

        // A fresh vertical wrapper places all earlier replies above this entry's view.
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Recursion stops at index 0, so the call depth equals position + 1.
        if (position != 0) {
            layout.addView(buildReplies(comments, position - 1));
        }
        layout.addView(linearLayout);
        return layout;
    }


    /**
     * Reads the News argument, resets reply, progress and jump state, and sets up the share popup,
     * the collect icon, the share payload, the WebView and the keyboard listener. It writes to
     * bound views, so it must run after ButterKnife.bind.
     */
    private void init() {

        if (getArguments().getSerializable("news") != null) {
            news = (News) getArguments().getSerializable("news");
        }
        replyId = 0;
        isFirst = true;
        isJump = false;

        newsCollectFile = new NewsFile(getActivity());
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The popup receives the article's url, title, description and loadViewShare, and it is
        // built before loadViewShare could be cleared.
        pop = new SharePopupWindow(getActivity(), news.getArcurl(), news.getTitle(), news.getDescription(), loadViewShare);


        if (Tool.getSharedPreferencesData("isNight").equals("0")) {
            imgLine.setBackgroundResource(R.drawable.line_bottom);
        } else {
            imgLine.setBackgroundResource(R.drawable.line_bottom_night);
        }


        // The key "news" plus the article id stores "0" when the article is not collected. The
        // imgCollect case in onClick flips it between "0" and "1" and swaps the icon the same way.
        if (Tool.getSharedPreferencesData("news" + news.getId()).equals("0")) {
            imgCollect.setImageResource(R.drawable.click_collect);
        } else {
            imgCollect.setImageResource(R.drawable.collect);
        }


        web = new UMWeb(news.getArcurl());
        web.setTitle(news.getTitle());
        // A null or empty description falls back to the same fixed text.
        if (news.getDescription() != null) {
            if (news.getDescription().isEmpty()) {
                web.setDescription("真的不错呦！");
            } else {
                web.setDescription(news.getDescription());
            }
        } else {
            web.setDescription("真的不错呦！");
        }


        web.setThumb(new UMImage(getActivity(), R.drawable.share_logo));


        // JavaScript must be on for the page to call the JSInterface bridge added below.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Only "big" and "small" change the text size; any other stored value keeps the WebView
        // default.
        if (Tool.getSharedPreferencesData("news_txt_size").equals("big")) {
            mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        }
        if (Tool.getSharedPreferencesData("news_txt_size").equals("small")) {
            mWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        }
        // MIXED_CONTENT_COMPATIBILITY_MODE exists from API 21, so older devices keep the default
        // setting.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The page can call changeTheme and clickPic on the name JSInterface.
        mWebView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "JSInterface");
        mWebView.setWebChromeClient(new WebChromeClient() {

            @SuppressWarnings("deprecation")
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The progress bar follows only the first load. Once isFirst is false, the reloads
                // from onPause show no bar.
                if (isFirst) {
                    if (newProgress == 100) {
                        if (txtProgress != null) {
                            // At 100 the bar is stretched to full width, and 300 ms later its
                            // container is hidden.
                            txtProgress.setLayoutParams(new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                        }
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (llProgress != null) {
                                    llProgress.setVisibility(View.GONE);
                                }
                            }
                        }, 300);
                    } else {
                        if (llProgress != null) {
                            // A callback that finds the container GONE only makes it visible; the
                            // width is set from the next callback onward.
                            if (llProgress.getVisibility() == View.GONE) {
                                llProgress.setVisibility(View.VISIBLE);
                            } else {
                                if (txtProgress != null) {
                                    DisplayMetrics dm = new DisplayMetrics();
                                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                                    // The width is screen width × progress / 100. For a 1080 px
                                    // screen at 40, that gives (int)(1080 × 40 × 0.01) = 432 px.
                                    txtProgress.setLayoutParams(new LinearLayout.LayoutParams(
                                            (int) (dm.widthPixels * newProgress * 0.01),
                                            ViewGroup.LayoutParams.MATCH_PARENT));
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                strTitle = title;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mWebView != null) {
                    mWebView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, final String pageUrl) {

                super.onPageFinished(view, pageUrl);
                // Both delays are 500 ms: one ends progress tracking and the other reveals
                // rlContent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isFirst = false;
                    }
                }, 500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rlContent != null) {
                            rlContent.setVisibility(View.VISIBLE);
                        }
                    }
                }, 500);

            }

        });

        mWebView.loadUrl(news.getArcurl());

        // 输入框是否显示
        rlAllComment.setListener(new InputWindowListener() {
            @Override
            public void show() {
                // The box opens with four spaces and the cursor at the end. Those spaces alone are
                // trimmed away on send, so they count as empty.
                String text = "    ";
                etComment.setText(text);
                etComment.setSelection(text.length());
                llNoInPut.setVisibility(View.GONE);
                txtInput.setVisibility(View.VISIBLE);
                // llInPut appears one millisecond after llNoInPut is hidden, on a later pass of
                // the message queue.
                llInPut.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llInPut.setVisibility(View.VISIBLE);
                    }
                }, 1);
            }

            @Override
            public void hidden() {
                // Closing the keyboard clears the reply target and the box, so the next opening
                // starts as a new comment.
                replyId = 0;
                etComment.setText("");
                txtInput.setVisibility(View.GONE);
                llInPut.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (llNoInPut != null) {
                            llNoInPut.setVisibility(View.VISIBLE);
                        }
                    }
                }, 1);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        isJump = false;
        if (llAddComment != null) {
            addCommentViews();
        }
        txtSend.setOnClickListener(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (!isJump) {
            if (mWebView != null) {
                mWebView.reload();
            }
        }
    }

    /**
     * Bridge object for page scripts. The WebView calls its annotated methods on a background
     * thread, not the UI thread.
     */
    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        //js调用之前调用此方法获取当前主题的标识
        @JavascriptInterface
        public int changeTheme() {
            // Returns the isNight preference as an int, so the page can pick its theme. A
            // non-numeric stored value makes parseInt throw.
            return Integer.parseInt(Tool.getSharedPreferencesData("isNight"));
        }

        @JavascriptInterface
        public void clickPic(int position, String[] arrImg) {

            isJump = true;
            getActivity().startActivity(new Intent(getActivity(), NewsPhotoActivity.class).putExtra("position", position).putExtra("title", strTitle).putExtra("url", arrImg));


        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.txtInput, R.id.txtSend, R.id.imgShare, R.id.rlNoNet, R.id.txtNoInput, R.id.rlComment, R.id.txtRecommended, R.id.imgCollect, R.id.imgQqFriend, R.id.rlQqFridend, R.id.imgWxFriend, R.id.rlWxFridend, R.id.imgXlFriend, R.id.rlXlFridend, R.id.imgQqSpace, R.id.rlQqSpace})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtInput:
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;

            case R.id.txtNoInput:
                // Opens the keyboard without touching replyId, which hidden() left at 0, so the
                // text goes out as a new comment.
                etComment.setFocusable(true);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                etComment.requestFocus();
                break;


            case R.id.rlQqSpace:
            case R.id.imgQqSpace:
                // Each share case sends the prepared web payload to one platform constant, with
                // umShareListener as callback, when news is set.
                if (news != null) {
                    new ShareAction(getActivity()).withMedia(web).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).share();
                } else {
                    ILog.makeText("网络异常");
                }
                break;

            case R.id.rlXlFridend:
            case R.id.imgXlFriend:
                if (news != null) {
                    new ShareAction(getActivity()).withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();
                } else {
                    ILog.makeText("网络异常");
                }
                break;

            case R.id.rlWxFridend:
            case R.id.imgWxFriend:
                if (news != null) {
                    new ShareAction(getActivity()).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
                } else {
                    ILog.makeText("网络异常");
                }
                break;

            case R.id.rlQqFridend:
            case R.id.imgQqFriend:
                if (news != null) {
                    new ShareAction(getActivity()).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
                } else {
                    ILog.makeText("网络异常");
                }
                break;
            case R.id.rlNoNet:
                // Retries the related-news request and hides the no-network image at once; a new
                // failure shows it again.
                doJsonRequest();
                rlNoNet.setVisibility(View.GONE);
                break;
            case R.id.imgShare:
                if (news != null) {
                    // Opens the share popup built in init.
                    pop.show();
                } else {
                    ILog.makeText("网络异常");
                }
                break;
            case R.id.imgCollect:
                if (news != null) {
                    // A stored "0" adds the article to NewsFile, stores "1" and shows the
                    // collected icon. Any other value deletes it, stores "0" and restores the
                    // other icon.
                    if (Tool.getSharedPreferencesData("news" + news.getId()).equals("0")) {
                        newsCollectFile.add(news);
                        Tool.setSharedPreferencesData("news" + news.getId(), "1");
                        imgCollect.setImageResource(R.drawable.collect);
                    } else {
                        newsCollectFile.delete(news.getId());
                        Tool.setSharedPreferencesData("news" + news.getId(), "0");
                        imgCollect.setImageResource(R.drawable.click_collect);
                    }
                } else {
                    ILog.makeText("网络异常");
                }
                break;
            case R.id.rlComment:
            case R.id.txtRecommended:
                ((ViewPager) getActivity().findViewById(R.id.mViewPager)).setCurrentItem(1);
                break;
            case R.id.txtSend:
                if (news != null) {
                    // The text is trimmed, so the four spaces preset by show(), or any other blank
                    // input, give length 0.
                    strContent = etComment.getText().toString().trim();
                    if (AppApplication.getInstance().cyanSdk.getAccessToken() == null) {
                        // Without a token the send listener is removed before the login screen
                        // opens; onResume attaches it again on return.
                        txtSend.setOnClickListener(null);
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {

                        if (strContent.length() == 0) {
                            ILog.makeText("内容不能为空");
                        } else {
                            // Kept for the answer: closing the keyboard resets replyId to 0.
                            final long sentReplyId = replyId;
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            try {
                                // replyId 0 posts a new comment; a nonzero value posts a reply to
                                // that comment id. topicId is the one set by the last successful
                                // topic load.
                                AppApplication.getInstance().cyanSdk.submitComment(topicId, strContent, replyId, null, 42, 0F, "metadate", new CyanRequestListener<SubmitResp>() {

                                    @Override
                                    public void onRequestSucceeded(SubmitResp submitResp) {
                                        // 评论提交成功
                                        doJsonRequestCy();
                                        if (sentReplyId == 0) {
                                            ILog.makeText("评论发表成功");
                                        } else {
                                            ILog.makeText("回复成功");
                                        }

                                    }

                                    @Override
                                    public void onRequestFailed(CyanException e) {
                                        // 请求失败 失败原因
                                        ILog.makeText(e.error_msg);
                                    }
                                });
                            } catch (CyanException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    ILog.makeText("网络异常");
                }
                break;
        }
    }

}
