/*
 * Shows a list of comments, each row with author, avatar, time, like count, content and a nested
 * block of its replies, inside a refreshable RecyclerView adapter. Binding reads the base class's
 * list. Tapping like sends a DING action through the Cyan SDK after first raising the count in the
 * list entry. Tapping a reply button focuses the caller's shared EditText and saves the target
 * comment and topic ids in shared preferences for whoever sends the text. The strType flag
 * switches between a titled layout and a header-plus-reply-buttons layout.
 */
package com.ws.wsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lovejjfg.powerrecycle.RefreshRecycleAdapter;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;
import com.ws.wsapp.R;
import com.ws.wsapp.application.AppApplication;
import com.ws.wsapp.bean.Comments;
import com.ws.wsapp.tool.ILog;
import com.ws.wsapp.tool.InitImageLoader;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.ui.LoginActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class CommentsAdapter extends RefreshRecycleAdapter<Comments> {


    InitImageLoader imageLoader;
    Context context;
    /**
     * Shared input box supplied by the caller; every reply tap, in a row or in a nested reply,
     * only focuses it and toggles the keyboard.
     */
    EditText editText;
    long topicId;
    /**
     * Compared with "InformationActivity" in both bindDataView() and buildReplies(), so it must be
     * non-null or equals() throws.
     */
    String strType;

    public CommentsAdapter(EditText editText, long topicId, String strType) {
        super();
        this.editText = editText;
        this.topicId = topicId;
        this.strType = strType;
    }


    @Override
    public RecyclerView.ViewHolder onViewHolderCreate(ViewGroup parent, int viewType) {

        // Context and image loader are taken when a holder is created, so buildReplies() and the
        // click handlers rely on at least one holder having been created first.
        context = parent.getContext();
        imageLoader = new InitImageLoader();
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_comments, null));
    }

    @Override
    public void onViewHolderBind(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).bindDataView(position, list.get(position));
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llIsShow, llComments, llAllComments;
        ImageView imgFace, imgGood, imgComment;
        TextView txtName, txtTime, txtLine, txtGood, txtTitle, txtContent, txtComment;

        MyViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            llIsShow = (LinearLayout) itemView.findViewById(R.id.llIsShow);
            llComments = (LinearLayout) itemView.findViewById(R.id.llComments);
            llAllComments = (LinearLayout) itemView.findViewById(R.id.llAllComments);
            imgFace = (ImageView) itemView.findViewById(R.id.imgFace);

            imgGood = (ImageView) itemView.findViewById(R.id.imgGood);
            imgComment = (ImageView) itemView.findViewById(R.id.imgComment);

            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            txtLine = (TextView) itemView.findViewById(R.id.txtLine);
            txtGood = (TextView) itemView.findViewById(R.id.txtGood);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtContent = (TextView) itemView.findViewById(R.id.txtContent);
            txtComment = (TextView) itemView.findViewById(R.id.txtComment);
        }

        void bindDataView(final int position, final Comments comments) {

            // In "InformationActivity" mode each row shows its title and never the all-comments
            // header; buildReplies() also hides the reply buttons in this mode.
            if (strType.equals("InformationActivity")) {
                txtTitle.setVisibility(View.VISIBLE);
                txtTitle.setText(comments.getTitle());
                llAllComments.setVisibility(View.GONE);
            } else {
                txtTitle.setVisibility(View.GONE);
                // Outside that mode the all-comments header appears only above the row at position
                // 0.
                if (position == 0)
                    llAllComments.setVisibility(View.VISIBLE);
                else
                    llAllComments.setVisibility(View.GONE);
            }
            llIsShow.setVisibility(View.VISIBLE);
            // Type "0" means not yet liked and shows the plain icon; any other value shows the
            // liked icon and makes the like tap do nothing.
            if (comments.getType().equals("0")) {
                imgGood.setImageResource(R.drawable.click_good);
            } else {
                imgGood.setImageResource(R.drawable.click_good_have);
            }

            txtName.setText(comments.getName());
            txtTime.setText(comments.getTime());
            txtGood.setText(comments.getCount());
            txtContent.setText(comments.getContent());

            imageLoader.displayImage(comments.getFace(), imgFace);


            llComments.removeAllViews();
            // An empty reply list adds nothing; otherwise buildReplies() is given the last index and
            // builds all replies from 0 upward.
            if (comments.getList().size() != 0)
                llComments.addView(buildReplies(comments.getList(), comments.getList().size() - 1));
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.imgGood:
                            // Without a Cyan access token the like listener is removed from this
                            // view and the login screen opens; the listener returns the next time
                            // the row is bound.
                            if (AppApplication.getInstance().cyanSdk.getAccessToken() == null) {
                                imgGood.setOnClickListener(null);
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else {
                                // The list entry is updated before the request is sent, so the
                                // count is already raised while the request is pending: count "5"
                                // becomes "6" and type "1". The count must be a decimal integer
                                // string, or parseInt throws.
                                if (comments.getType().equals("0")) {
                                    list.get(position).setType("1");
                                    list.get(position).setCount("" + (Integer.parseInt(comments.getCount()) + 1));
                                    try {
                                        // If commentAction throws at once, the exception is only
                                        // printed and the list entry keeps type "1" and the raised
                                        // count.
                                        AppApplication.getInstance().cyanSdk.commentAction(comments.getTopicId(), comments.getId(), CyanSdk.CommentActionType.DING, new CyanRequestListener<CommentActionResp>() {
                                            @Override
                                            public void onRequestSucceeded(CommentActionResp commentActionResp) {
                                                // Reads from comments, which is the same object as
                                                // list.get(position) when bound, so the raised
                                                // count, e.g. "6", is what gets shown.
                                                txtGood.setText(comments.getCount());
                                                imgGood.setImageResource(R.drawable.click_good_have);
                                            }

                                            @Override
                                            public void onRequestFailed(CyanException e) {
                                                // Undoes the earlier change on the list entry,
                                                // taking "6" back to "5" with type "0", and shows a
                                                // toast asking the user to check the network; the
                                                // row's views are left as they were.
                                                list.get(position).setType("0");
                                                list.get(position).setCount("" + (Integer.parseInt(comments.getCount()) - 1));
                                                ILog.makeText("网络请求失败，请确保网络开启");
                                            }
                                        });
                                    } catch (CyanException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            break;
                        case R.id.imgComment:
                        case R.id.txtComment:
                            // The reply target is stored under "replay_item", with its topic under
                            // "topicId", for whoever sends the text. toggleSoftInput hides the
                            // keyboard if it is already showing.
                            editText.setFocusable(true);
                            InputMethodManager inputMethodManager = (InputMethodManager) context
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(0,
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                            editText.requestFocus();
                            Tool.setSharedPreferencesData("replay_item", comments.getId() + "");
                            Tool.setSharedPreferencesData("topicId", comments.getTopicId() + "");
                            break;
                        default:
                            break;
                    }
                }
            };
            // One listener serves all three views and picks its action by view id; it is set again
            // on each bind so it captures the current position and comment.
            imgGood.setOnClickListener(listener);
            imgComment.setOnClickListener(listener);
            txtComment.setOnClickListener(listener);
        }

    }

    // Builds the reply views for indices 0..position, oldest first
    private LinearLayout buildReplies(List<Comments> comments, final int position) {
        // Each call inflates one reply row for comments[position] and then recurses for the
        // earlier replies.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_commnets, null);
        TextView txtName, txtLine, txtContent, txtComment;
        LinearLayout llItemComments;
        txtName = (TextView) linearLayout.findViewById(R.id.txtName);
        txtLine = (TextView) linearLayout.findViewById(R.id.txtLine);
        txtContent = (TextView) linearLayout.findViewById(R.id.txtContent);
        txtComment = (TextView) linearLayout.findViewById(R.id.txtComment);
        llItemComments = (LinearLayout) linearLayout.findViewById(R.id.llITemComments);
        txtName.setText(comments.get(position).getName());
        txtContent.setText(comments.get(position).getContent());
        // Only the last reply in the list hides its separator line, so no line sits below the
        // bottom reply.
        if (position == comments.size() - 1)
            txtLine.setVisibility(View.INVISIBLE);
        if (strType.equals("InformationActivity")) {
            txtComment.setVisibility(View.GONE);
        }


        // An "isNight" value of "0" selects the day palette; any other value selects the night
        // one. The stored value must be non-null.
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
                        editText.setFocusable(true);
                        InputMethodManager inputMethodManager = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(0,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        editText.requestFocus();
                        // A reply to a reply saves its id under "replay_inside", not the
                        // "replay_item" key used by the row-level button, together with its topic.
                        Tool.setSharedPreferencesData("topicId", comments.get(position).getTopicId() + "");
                        Tool.setSharedPreferencesData("replay_inside", comments.get(position).getId() + "");
                        break;
                    default:
                        break;
                }
            }

        };
        txtComment.setOnClickListener(listener);

        // The wrapper stacks the earlier replies above this one. For three replies the call with
        // index 2 returns wrapper(wrapper(wrapper(r0), r1), r2), so r0 is shown first, and the
        // nesting depth equals the reply count.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (position != 0) {
            layout.addView(buildReplies(comments, position - 1));
        }
        layout.addView(linearLayout);
        return layout;
    }

}
