/*
 * Shows a list of forums, each row with a name, today's post count and rank, an icon and a collect
 * toggle, in a refreshable RecyclerView adapter. The collect state for each forum lives in shared
 * preferences under "forum" plus its fid and is mirrored in a ForumFile store: collecting adds the
 * forum there and uncollecting deletes it. Icons are shown only on Wi-Fi when the "isWifiPic"
 * preference is not "0". strCircle chooses which of the two image views shows the icon. Tapping
 * the row opens ForumActivity with the forum's fid and name.
 */
package com.ws.wsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lovejjfg.powerrecycle.RefreshRecycleAdapter;
import com.ws.wsapp.R;
import com.ws.wsapp.bean.Forum;
import com.ws.wsapp.sqlite.ForumFile;
import com.ws.wsapp.tool.InitImageLoader;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.ui.ForumActivity;
import com.zhy.autolayout.utils.AutoUtils;

public class ForumAdapter extends RefreshRecycleAdapter<Forum> {


    InitImageLoader imageLoader;
    ForumFile forumFile;
    Context context;
    /**
     * A null value is replaced with "0" the first time a row is bound; "0" puts the icon in
     * imgCover and any other value puts it in imgPhoneCover.
     */
    String strCircle;

    public ForumAdapter(String strCircle) {
        super();
        this.strCircle = strCircle;
    }


    @Override
    public RecyclerView.ViewHolder onViewHolderCreate(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Created together with context when a holder is created, so the collect handler depends
        // on at least one holder having been created first.
        forumFile = new ForumFile(context);
        imageLoader = new InitImageLoader();
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_forum, null));
    }

    @Override
    public void onViewHolderBind(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).bindDataView(position, list.get(position));
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llForum;
        RelativeLayout rlForum;
        ImageView imgCover, imgPhoneCover;
        TextView txtLine, txtName, txtContent, txtCollect;

        MyViewHolder(final View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            llForum = (LinearLayout) itemView.findViewById(R.id.llForum);
            rlForum = (RelativeLayout) itemView.findViewById(R.id.rlForum);
            imgCover = (ImageView) itemView.findViewById(R.id.imgCover);
            imgPhoneCover = (ImageView) itemView.findViewById(R.id.imgPhoneCover);
            txtLine = (TextView) itemView.findViewById(R.id.txtLine);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtContent = (TextView) itemView.findViewById(R.id.txtContent);
            txtCollect = (TextView) itemView.findViewById(R.id.txtCollect);
        }

        void bindDataView(final int position, final Forum forum) {
            txtName.setText(forum.getName());
            // A stored value of "0" gives the uncollected label "收藏"; any other value gives the
            // collected label "已收藏". The lookup must not return null.
            if (Tool.getSharedPreferencesData("forum" + forum.getFid()).equals("0")) {
                txtCollect.setText("收藏");
            } else {
                txtCollect.setText("已收藏");
            }
            // A rank of "0" is shown as having no ranking, with today's post count kept in both
            // cases.
            if (forum.getRank().equals("0")) {
                txtContent.setText("今日" + forum.getTodayposts() + "     暂无排名");
            } else {
                txtContent.setText("今日" + forum.getTodayposts() + "     排名：" + forum.getRank());
            }
            // With Wi-Fi-only images turned on and no Wi-Fi, imgCover gets the loading placeholder
            // whatever strCircle holds, and the visibility of both image views is left as it was.
            if (!Tool.getSharedPreferencesData("isWifiPic").equals("0")) {
                if (Tool.isWifi(context)) {
                    if (strCircle == null)
                        strCircle = "0";
                    if (strCircle.equals("0")) {
                        imgCover.setVisibility(View.VISIBLE);
                        imgPhoneCover.setVisibility(View.GONE);
                        imageLoader.displayImage(forum.getIcon(), imgCover);
                    } else {
                        imgCover.setVisibility(View.GONE);
                        imgPhoneCover.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(forum.getIcon(), imgPhoneCover);
                    }
                } else {
                    imgCover.setImageResource(R.drawable.volley_image_loading);
                }
            } else {
                if (strCircle == null)
                    strCircle = "0";
                if (strCircle.equals("0")) {
                    imgCover.setVisibility(View.VISIBLE);
                    imgPhoneCover.setVisibility(View.GONE);
                    imageLoader.displayImage(forum.getIcon(), imgCover);
                } else {
                    imgCover.setVisibility(View.GONE);
                    imgPhoneCover.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(forum.getIcon(), imgPhoneCover);
                }
            }

            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.rlForum:
                            // Removing the listener makes further taps on this row do nothing
                            // until bindDataView sets it again.
                            rlForum.setOnClickListener(null);
                            Intent intent = new Intent(context, ForumActivity.class);
                            intent.putExtra("fid", forum.getFid());
                            intent.putExtra("name", forum.getName());
                            context.startActivity(intent);
                            break;
                        case R.id.txtCollect:
                            // The stored flag and the label normally agree after binding. If they
                            // differ, the tap only corrects the label. Otherwise it flips both:
                            // flag "0" with label "收藏" adds the forum to ForumFile, stores "1" and
                            // shows "已收藏"; a second tap deletes it and stores "0".
                            if (Tool.getSharedPreferencesData("forum" + forum.getFid()).equals("0")) {
                                if (txtCollect.getText().toString().trim().equals("已收藏")) {
                                    txtCollect.setText("收藏");
                                } else {
                                    forumFile.add(forum);
                                    Tool.setSharedPreferencesData("forum" + forum.getFid(), "1");
                                    txtCollect.setText("已收藏");
                                }
                            } else {
                                if (txtCollect.getText().toString().trim().equals("收藏")) {
                                    txtCollect.setText("已收藏");
                                } else {
                                    forumFile.delete(forum.getFid());
                                    Tool.setSharedPreferencesData("forum" + forum.getFid(), "0");
                                    txtCollect.setText("收藏");
                                }
                            }
                            break;

                        default:
                            break;
                    }
                }
            };
            rlForum.setOnClickListener(listener);
            txtCollect.setOnClickListener(listener);

            // Same "isNight" rule as the comment rows: "0" selects light colors and any other
            // value selects the dark background with swapped text grays.
            if (Tool.getSharedPreferencesData("isNight").equals("0")) {
                txtName.setTextColor(0xff555555);
                txtContent.setTextColor(0xff9c9c9c);
                txtCollect.setTextColor(0xff9c9c9c);
                llForum.setBackgroundColor(0xffffffff);
                txtLine.setBackgroundColor(0xffe7e7e7);
            } else {
                txtName.setTextColor(0xff9c9c9c);
                txtContent.setTextColor(0xff555555);
                txtCollect.setTextColor(0xff555555);
                llForum.setBackgroundColor(0xff2a2a2a);
                txtLine.setBackgroundColor(0xff666666);
            }

        }

    }
}
