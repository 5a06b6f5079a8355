/*
 * Binds Video items from the adapter's list into item_video rows. onViewHolderCreate inflates a
 * row, and MyViewHolder.bindDataView fills in the title, time, play count and cover, then colors
 * the row by the "isNight" preference that also picks BaseActivity's theme. Covers load through
 * InitImageLoader unless the Wi-Fi-only preference is set and the device is off Wi-Fi. A tap
 * passes the Video to VideoActivity as a Serializable extra.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lovejjfg.powerrecycle.RefreshRecycleAdapter;
import com.ws.wsapp.R;
import com.ws.wsapp.bean.Video;
import com.ws.wsapp.tool.InitImageLoader;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.ui.VideoActivity;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * Video rows (item_video) for the channel, search, game and collect lists. A tap opens the video.
 */
public class VideoAdapter extends RefreshRecycleAdapter<Video> {

    /**
     * Taken from the parent each time a holder is created, so it is set before any bind uses it
     * for the Wi-Fi check or to start VideoActivity.
     */
    Context context;
    InitImageLoader imageLoader;
    String strType;

    public VideoAdapter(String strType) {
        this.strType = strType;
    }

    @Override
    public RecyclerView.ViewHolder onViewHolderCreate(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // A new loader is made for each holder, and every bind goes through the most recently made
        // one, since holders read this adapter field.
        imageLoader = new InitImageLoader();
        // Inflated without a parent, so the root's layout params from item_video are not applied
        // against the RecyclerView.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, null));
    }

    @Override
    public void onViewHolderBind(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).bindDataView(list.get(position));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llVideoAll;
        ImageView imgCover;
        TextView txtTitle;
        TextView txtTime;
        TextView txtPlayNumber;
        TextView txtLine;

        MyViewHolder(View view) {
            super(view);
            // Scales the row's sizes for the screen before the child views are looked up.
            AutoUtils.autoSize(itemView);
            llVideoAll = (LinearLayout) view.findViewById(R.id.llVideoAll);
            imgCover = (ImageView) view.findViewById(R.id.imgCover);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
            txtPlayNumber = (TextView) view.findViewById(R.id.txtPlayNumber);
            txtLine = (TextView) view.findViewById(R.id.txtLine);
        }

        void bindDataView(final Video video) {
            txtTitle.setText(video.getTitle());
            txtTime.setText(video.getTime());
            // This is string concatenation, so a play count of null shows as "null" before the
            // suffix.
            txtPlayNumber.setText(video.getPlay() + "次播放");
            // A video without a cover shows no image. Rows are reused, so the image is shown again
            // for a video that has one.
            if (video.getCover() == null || video.getCover().isEmpty()) {
                imgCover.setVisibility(View.GONE);
            } else {
                imgCover.setVisibility(View.VISIBLE);
                // "isWifiPic" "0" always loads covers; otherwise they load only on Wi-Fi.
                if (Tool.getSharedPreferencesData("isWifiPic").equals("0") || Tool.isWifi(context))
                    imageLoader.displayImage(video.getCover(), imgCover);
                else
                    imgCover.setImageResource(R.drawable.volley_image_loading);
            }
            // A new listener is set on every bind and holds this row's current video, so a reused
            // row opens the video it now shows, not an earlier one.
            llVideoAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cleared so a second tap cannot open the video twice; set again on the next bind.
                    llVideoAll.setOnClickListener(null);
                    Intent intent = new Intent(context, VideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("video", video);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // Both branches set every color, so a reused row never keeps the other mode's colors;
            // "0" means day, as in BaseActivity.
            if (Tool.getSharedPreferencesData("isNight").equals("0")) {
                txtTitle.setTextColor(0xff555555);
                txtTime.setTextColor(0xff9c9c9c);
                txtPlayNumber.setTextColor(0xff9c9c9c);
                txtLine.setBackgroundColor(0xffe7e7e7);
                llVideoAll.setBackgroundColor(0xffffffff);
            } else {
                txtTitle.setTextColor(0xff9c9c9c);
                txtTime.setTextColor(0xff555555);
                txtPlayNumber.setTextColor(0xff555555);
                txtLine.setBackgroundColor(0xff666666);
                llVideoAll.setBackgroundColor(0xff2a2a2a);
            }
        }
    }
}
