/*
 * Shows forum posts (ForumDetail) in a RecyclerView, using one of four row layouts chosen from
 * each item's arttype string. getItemViewTypes turns arttype into an int, and onViewHolderCreate
 * inflates the matching layout. onViewHolderBind then switches on the same string to cast the
 * holder, so the mapping in these two places must stay in step. Each holder loads its own pictures
 * and hands the common fields to bindRow, which fills the text, the badge and the author image,
 * and opens PostActivity on tap. The context field is captured when a holder is created and is
 * used later by binding and clicks.
 */
package com.ws.wsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lovejjfg.powerrecycle.RefreshRecycleAdapter;
import com.ws.wsapp.R;
import com.ws.wsapp.bean.ForumDetail;
import com.ws.wsapp.tool.GlideTool;
import com.ws.wsapp.tool.InitImageLoader;
import com.ws.wsapp.ui.PostActivity;
import com.zhy.autolayout.utils.AutoUtils;

public class ForumDetailAdapter extends RefreshRecycleAdapter<ForumDetail> {

    InitImageLoader imageLoader;
    /**
     * Used by bindRow for the author image in every layout, while imageLoader is built with
     * default arguments.
     */
    InitImageLoader faceImageLoader;
    /**
     * Compared with "CollectActivity" when binding pictures: a match reads URLs from the
     * tilde-separated imgUrl string, and anything else reads them from the litpic list.
     */
    String strType;
    /**
     * Captured from the parent in onViewHolderCreate, which RecyclerView runs before any bind for
     * that holder, so bindRow, GlideTool and the click handler can use it.
     */
    Context context;

    public ForumDetailAdapter(String strType) {
        this.strType = strType;
        imageLoader = new InitImageLoader();
        faceImageLoader = new InitImageLoader(40, 1);
    }

    @Override
    public RecyclerView.ViewHolder onViewHolderCreate(ViewGroup parent, int viewType) {
        // Holders are created before they are bound, so storing the context here makes it
        // available to every later bind and click.
        context = parent.getContext();
        // Type 0 gives no picture, 1 one picture on the right, 2 three pictures, and any other int
        // gives one picture on the left. For example, arttype "3" parses to 3 and falls through to
        // the left-picture layout.
        return viewType == 0
                ? new MyViewHolderNoPic(LayoutInflater.from(context).inflate(R.layout.adapter_forum_detail_no_pic, null))
                : viewType == 1
                ? new MyViewHolderOneRightPic(LayoutInflater.from(context).inflate(R.layout.adapter_forum_detail_one_right_pic, null))
                : viewType == 2
                ? new MyViewHolderMorePic(LayoutInflater.from(context).inflate(R.layout.adapter_forum_detail_more_pic, null))
                : new MyViewHolderOneLeftPic(LayoutInflater.from(context).inflate(R.layout.adapter_forum_detail_one_left_pic, null));
    }

    @Override
    public int getItemViewTypes(int position) {
        // A null arttype maps to 0, and other values go through Integer.parseInt, so a non-numeric
        // string throws NumberFormatException. This int must agree with the string cases in
        // onViewHolderBind, or the holder cast there fails.
        return list.get(position).getArttype() == null ? 0 : Integer.parseInt(list.get(position).getArttype());
    }

    @Override
    public void onViewHolderBind(RecyclerView.ViewHolder holder, int position) {
        // A missing article type is shown as the no-picture layout
        String artType = list.get(position).getArttype() == null ? "0" : list.get(position).getArttype();
        // Each case casts the holder to the class that onViewHolderCreate built for the same
        // value. An arttype outside "0" to "3" matches no case, so that row is left unbound.
        switch (artType) {
            case "0":
                ((MyViewHolderNoPic) holder).bindDataView(position, list.get(position));
                break;
            case "1":
                ((MyViewHolderOneRightPic) holder).bindDataView(position, list.get(position));
                break;
            case "2":
                ((MyViewHolderMorePic) holder).bindDataView(position, list.get(position));
                break;
            case "3":
                ((MyViewHolderOneLeftPic) holder).bindDataView(position, list.get(position));
                break;
        }
    }

    class MyViewHolderNoPic extends RecyclerView.ViewHolder {
        RelativeLayout rlNews;
        ImageView imgFace;
        TextView txtName, txtTime, txtTitle, txtType, txtComment;

        MyViewHolderNoPic(View view) {
            super(view);
            rlNews = (RelativeLayout) view.findViewById(R.id.rlNews);
            imgFace = (ImageView) view.findViewById(R.id.imgFace);
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtType = (TextView) view.findViewById(R.id.txtType);
            txtComment = (TextView) view.findViewById(R.id.txtComment);
        }

        /**
         * Holds no pictures, so the shared row fields are all it binds.
         */
        void bindDataView(int position, ForumDetail forumDetail) {
            bindRow(imgFace, txtType, txtName, txtTime, txtTitle, txtComment, rlNews, forumDetail);
        }
    }

    class MyViewHolderOneLeftPic extends RecyclerView.ViewHolder {
        RelativeLayout rlNews;
        ImageView imgFace, imgPicture;
        TextView txtName, txtTime, txtTitle, txtType, txtComment;

        MyViewHolderOneLeftPic(View view) {
            super(view);
            // Passes the inflated view to the autolayout library's autoSize before the child views
            // are looked up.
            AutoUtils.autoSize(view);
            rlNews = (RelativeLayout) view.findViewById(R.id.rlNews);
            imgFace = (ImageView) view.findViewById(R.id.imgFace);
            imgPicture = (ImageView) view.findViewById(R.id.imgPicture);
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
            txtType = (TextView) view.findViewById(R.id.txtType);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtComment = (TextView) view.findViewById(R.id.txtComment);
        }

        void bindDataView(int position, ForumDetail forumDetail) {
            bindRow(imgFace, txtType, txtName, txtTime, txtTitle, txtComment, rlNews, forumDetail);
            // For "CollectActivity", the first tilde-separated part of imgUrl is used:
            // "a.jpg~b.jpg" gives "a.jpg". Otherwise the first element of litpic is used. Either
            // way a GlideTool is built with the context, the URL and the target view, and the
            // object is not kept.
            if (strType.equals("CollectActivity")) {
                new GlideTool(context, forumDetail.getImgUrl().split("~")[0], imgPicture);
            } else
                new GlideTool(context, forumDetail.getLitpic().get(0), imgPicture);
        }
    }

    class MyViewHolderOneRightPic extends RecyclerView.ViewHolder {
        RelativeLayout rlNews;
        ImageView imgFace, imgPicture;
        TextView txtName, txtTime, txtTitle, txtType, txtComment;

        MyViewHolderOneRightPic(View view) {
            super(view);
            AutoUtils.autoSize(view);
            rlNews = (RelativeLayout) view.findViewById(R.id.rlNews);
            imgFace = (ImageView) view.findViewById(R.id.imgFace);
            imgPicture = (ImageView) view.findViewById(R.id.imgPicture);
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
            txtType = (TextView) view.findViewById(R.id.txtType);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtComment = (TextView) view.findViewById(R.id.txtComment);
        }

        /**
         * Binds the same way as the left-picture holder; only the inflated layout differs.
         */
        void bindDataView(int position, ForumDetail forumDetail) {
            bindRow(imgFace, txtType, txtName, txtTime, txtTitle, txtComment, rlNews, forumDetail);
            if (strType.equals("CollectActivity")) {
                new GlideTool(context, forumDetail.getImgUrl().split("~")[0], imgPicture);
            } else
                new GlideTool(context, forumDetail.getLitpic().get(0), imgPicture);
        }
    }

    class MyViewHolderMorePic extends RecyclerView.ViewHolder {
        RelativeLayout rlNews;
        ImageView imgFace, imgArrayOne, imgArrayTwo, imgArrayThree;
        TextView txtName, txtTime, txtTitle, txtType, txtComment;

        MyViewHolderMorePic(View view) {
            super(view);
            AutoUtils.autoSize(view);
            rlNews = (RelativeLayout) view.findViewById(R.id.rlNews);
            imgFace = (ImageView) view.findViewById(R.id.imgFace);
            imgArrayOne = (ImageView) view.findViewById(R.id.imgArrayOne);
            imgArrayTwo = (ImageView) view.findViewById(R.id.imgArrayTwo);
            imgArrayThree = (ImageView) view.findViewById(R.id.imgArrayThree);
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
            txtType = (TextView) view.findViewById(R.id.txtType);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtComment = (TextView) view.findViewById(R.id.txtComment);
        }

        /**
         * Needs three pictures: imgUrl must split into at least three "~" parts, or litpic must
         * hold at least three entries. Otherwise the index lookups for the second or third picture
         * fail.
         */
        void bindDataView(int position, ForumDetail forumDetail) {
            bindRow(imgFace, txtType, txtName, txtTime, txtTitle, txtComment, rlNews, forumDetail);
            if (strType.equals("CollectActivity")) {
                new GlideTool(context, forumDetail.getImgUrl().split("~")[0], imgArrayOne);
                new GlideTool(context, forumDetail.getImgUrl().split("~")[1], imgArrayTwo);
                new GlideTool(context, forumDetail.getImgUrl().split("~")[2], imgArrayThree);
            } else {
                new GlideTool(context, forumDetail.getLitpic().get(0), imgArrayOne);
                new GlideTool(context, forumDetail.getLitpic().get(1), imgArrayTwo);
                new GlideTool(context, forumDetail.getLitpic().get(2), imgArrayThree);
            }
        }
    }

    /**
     * Shared by all four holders. rlNews and forumDetail are final because the anonymous click
     * listener captures them.
     */
    private void bindRow(ImageView imgFace, TextView txtType, TextView txtName, TextView txtTime,
                           TextView txtTitle, TextView txtComment, final RelativeLayout rlNews, final ForumDetail forumDetail) {
        txtName.setText(forumDetail.getAuthor());
        txtTime.setText(forumDetail.getDateline());
        txtTitle.setText(forumDetail.getSubject());
        txtComment.setText(forumDetail.getComments());
        // The badge is hidden only when all three flags are "0". Otherwise the precedence is
        // any non-"0" displayorder, then any non-"0" digest, then any non-"0" highlight.
        if (forumDetail.getDisplayorder().equals("0") && forumDetail.getDigest().equals("0") && forumDetail.getHighlight().equals("0")) {
            txtType.setVisibility(View.GONE);
        } else {
            txtType.setVisibility(View.VISIBLE);
            if (!forumDetail.getDisplayorder().equals("0"))
                txtType.setText("置顶");
            else if (!forumDetail.getDigest().equals("0"))
                txtType.setText("精华");
            else if (!forumDetail.getHighlight().equals("0"))
                txtType.setText("高亮");
        }
        // Uses the loader built with (40, 1), not the default imageLoader.
        faceImageLoader.displayImage(forumDetail.getAuthimg(), imgFace);
        // A new listener is made on every bind so that it captures the item currently in this
        // recycled row, and a tap opens that post, not an earlier one.
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View view) {
                // Only taps on rlNews are handled, since this listener is attached to that view
                // alone.
                switch (view.getId()) {
                    case R.id.rlNews:
                        // Removing the listener before starting PostActivity stops repeated taps
                        // from opening it more than once. The row becomes clickable again when
                        // bindRow runs on the next bind.
                        rlNews.setOnClickListener(null);
                        Intent intent = new Intent(context, PostActivity.class);
                        Bundle bundle = new Bundle();
                        // The whole post goes to PostActivity as a Serializable extra under the
                        // key "forum".
                        bundle.putSerializable("forum", forumDetail);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        break;
                }
            }
        };
        // Also re-enables the row after an earlier tap cleared its listener.
        rlNews.setOnClickListener(listener);
    }
}
