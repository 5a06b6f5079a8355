/*
 * Binds a list of News items to a RecyclerView in four row layouts picked from each item's type
 * string: text only, one picture on the right, three pictures, or one picture on the left. The
 * screen name and app id given to the constructor decide whether pictures come from a
 * "~"-separated URL string or from the photo list, and whether a banner carousel fills the first
 * row. Each holder's bindDataView hands the shared work to bindRow, which fills time and title,
 * sets up or hides the banner, wires a tap that opens NewsActivity with the item, and applies day
 * or night colors. onViewHolderCreate stores the Context that the binds and taps later use, so it
 * has to run before any bind.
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
import com.ws.wsapp.bean.News;
import com.ws.wsapp.tool.BannerTool;
import com.ws.wsapp.tool.GlideTool;
import com.ws.wsapp.tool.InitImageLoader;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.ui.NewsActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RefreshRecycleAdapter<News> {
    /**
     * One loader shared by the right-picture and three-picture rows; the left-picture row loads
     * through GlideTool instead.
     */
    InitImageLoader imageLoader;
    /**
     * Null until the first holder is created; afterwards it feeds GlideTool and every Intent
     * started from a row or banner.
     */
    Context context;
    /**
     * Compared with "CollectActivity", "GameActivity" and "SearchActivity"; equals is called on
     * it, so it must not be null, and any other value takes the banner branch in bindRow.
     */
    String strType;
    /**
     * Only the value "1" lets the first row show the banner.
     */
    String strAppId;

    public NewsAdapter(String strType, String strAppId) {
        super();
        this.strType = strType;
        this.strAppId = strAppId;
        imageLoader = new InitImageLoader();
    }

    @Override
    public RecyclerView.ViewHolder onViewHolderCreate(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Types 0, 1 and 2 get their own layouts; any other number, such as 3 or -1, gets the
        // left-picture layout, the same fallback the bind switch uses. Inflating with a null
        // parent leaves the layout root's own layout parameters unapplied.
        return (viewType == 0) ? new MyViewHolderNoPic(LayoutInflater.from(context).inflate(R.layout.adapter_news_no_pic, null)) :
                (viewType == 1) ? new MyViewHolderOneRightPic(LayoutInflater.from(context).inflate(R.layout.adapter_news_one_right_pic, null)) :
                        (viewType == 2) ? new MyViewHolderMorePic(LayoutInflater.from(context).inflate(R.layout.adapter_news_more_pic, null)) :
                                new MyViewHolderOneLeftPic(LayoutInflater.from(context).inflate(R.layout.adapter_news_one_left_pic, null));
        //返回每个ITEM
    }

    @Override
    public int getItemViewTypes(int position) {
        // Null, empty or the literal text "null" map to 0; otherwise the trimmed text is parsed,
        // so " 2 " gives 2 and "7" gives 7, and text that is not a number makes parseInt throw
        // NumberFormatException.
        return list.get(position).getType() == null || list.get(position).getType().isEmpty() || list.get(position).getType().equals("null") ? 0 : Integer.parseInt(list.get(position).getType().trim());
        //多条目的关键
    }

    /**
     * Each cast matches the holder built for the same view type, so every item is bound: a null
     * type or " 1" with spaces as its holder was made, 3 or any higher number as the left picture.
     */
    @Override
    public void onViewHolderBind(RecyclerView.ViewHolder holder, int position) {
        //给每个ITEM设置数据
        switch (getItemViewTypes(position)) {
            case 0:
                ((MyViewHolderNoPic) holder).bindDataView(position, list.get(position));
                break;
            case 1:
                ((MyViewHolderOneRightPic) holder).bindDataView(position, list.get(position));
                break;
            case 2:
                ((MyViewHolderMorePic) holder).bindDataView(position, list.get(position));
                break;
            default:
                ((MyViewHolderOneLeftPic) holder).bindDataView(position, list.get(position));
                break;
        }
    }

    class MyViewHolderNoPic extends RecyclerView.ViewHolder {
        Banner banner;
        LinearLayout llNews;
        TextView txtLine, txtTime, txtTitle;

        MyViewHolderNoPic(View view) {
            super(view);
            AutoUtils.autoSize(view);
            // Every layout has a banner view; bindRow decides per bind whether it shows.
            banner = (Banner) view.findViewById(R.id.banner);
            llNews = (LinearLayout) view.findViewById(R.id.llNews);
            txtLine = (TextView) view.findViewById(R.id.txtLine);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        }

        void bindDataView(int position, News news) {
            bindRow(txtTime, txtTitle, txtLine, llNews, banner, position, news);
        }
    }

    class MyViewHolderOneRightPic extends RecyclerView.ViewHolder {
        Banner banner;
        LinearLayout llNews;
        ImageView imgPicture;
        TextView txtLine, txtTime, txtTitle;

        MyViewHolderOneRightPic(View view) {
            super(view);
            AutoUtils.autoSize(view);
            banner = (Banner) view.findViewById(R.id.banner);
            llNews = (LinearLayout) view.findViewById(R.id.llNews);
            imgPicture = (ImageView) view.findViewById(R.id.imgPicture);
            txtLine = (TextView) view.findViewById(R.id.txtLine);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        }

        void bindDataView(int position, News news) {
            bindRow(txtTime, txtTitle, txtLine, llNews, banner, position, news);
            // On the collection screen the picture is the first "~" segment of imgUrl, so
            // "a.jpg~b.jpg" gives "a.jpg"; elsewhere the photo list must hold at least one entry.
            if (strType.equals("CollectActivity"))
                imageLoader.displayImage(news.getImgUrl().split("~")[0], imgPicture);
            else
                imageLoader.displayImage(news.getPhoto().get(0), imgPicture);
        }
    }

    class MyViewHolderMorePic extends RecyclerView.ViewHolder {
        Banner banner;
        LinearLayout llNews;
        ImageView imgArrayOne, imgArrayTwo, imgArrayThree;
        TextView txtLine, txtTime, txtTitle;

        MyViewHolderMorePic(View view) {
            super(view);
            AutoUtils.autoSize(view);
            banner = (Banner) view.findViewById(R.id.banner);
            llNews = (LinearLayout) view.findViewById(R.id.llNews);
            imgArrayOne = (ImageView) view.findViewById(R.id.imgArrayOne);
            imgArrayTwo = (ImageView) view.findViewById(R.id.imgArrayTwo);
            imgArrayThree = (ImageView) view.findViewById(R.id.imgArrayThree);
            txtLine = (TextView) view.findViewById(R.id.txtLine);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        }

        void bindDataView(int position, News news) {
            bindRow(txtTime, txtTitle, txtLine, llNews, banner, position, news);
            // Needs at least three "~" segments, as in "a~b~c"; with fewer, indexing the split
            // array throws ArrayIndexOutOfBoundsException. The other branch likewise needs three
            // photos in the list.
            if (strType.equals("CollectActivity")) {
                imageLoader.displayImage(news.getImgUrl().split("~")[0], imgArrayOne);
                imageLoader.displayImage(news.getImgUrl().split("~")[1], imgArrayTwo);
                imageLoader.displayImage(news.getImgUrl().split("~")[2], imgArrayThree);
            } else {
                imageLoader.displayImage(news.getPhoto().get(0), imgArrayOne);
                imageLoader.displayImage(news.getPhoto().get(1), imgArrayTwo);
                imageLoader.displayImage(news.getPhoto().get(2), imgArrayThree);
            }
        }
    }

    class MyViewHolderOneLeftPic extends RecyclerView.ViewHolder {
        Banner banner;
        LinearLayout llNews;
        ImageView imgPicture;
        TextView txtLine, txtTime, txtTitle;

        MyViewHolderOneLeftPic(View view) {
            super(view);
            AutoUtils.autoSize(view);
            banner = (Banner) view.findViewById(R.id.banner);
            llNews = (LinearLayout) view.findViewById(R.id.llNews);
            imgPicture = (ImageView) view.findViewById(R.id.imgPicture);
            txtLine = (TextView) view.findViewById(R.id.txtLine);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        }

        void bindDataView(int position, News news) {
            bindRow(txtTime, txtTitle, txtLine, llNews, banner, position, news);
            // Unlike the other picture rows, this one loads through GlideTool using the Context
            // stored at holder creation.
            if (strType.equals("CollectActivity"))
                new GlideTool(context, news.getImgUrl().split("~")[0], imgPicture);
            else
                new GlideTool(context, news.getPhoto().get(0), imgPicture);
        }
    }

    /**
     * Holders are recycled, so every visual state (banner visibility, listener, colors) is set
     * again on each bind rather than only when it changes.
     */
    private void bindRow(final TextView txtTime, final TextView txtTitle, final TextView txtLine, final LinearLayout llNews, Banner banner, int position, final News news) {
        txtTime.setText(news.getTime());
        txtTitle.setText(news.getTitle());
        // These three screens never show the banner, whatever the app id or position.
        if (strType.equals("GameActivity") || strType.equals("SearchActivity") || strType.equals("CollectActivity")) {
            banner.setVisibility(View.GONE);
        } else if (strAppId.equals("1")) {
            // Outside position 0 the banner is set to GONE explicitly, because a holder that
            // showed it at position 0 can be reused for a later row.
            if (position == 0) {
                banner.setVisibility(View.VISIBLE);
                // Titles and image URLs are read from listBanner in the same order, so index i in
                // both lists and in listBanner refers to one banner entry.
                List<String> title = new ArrayList<>();
                for (int i = 0; i < news.getListBanner().size(); i++)
                    title.add(news.getListBanner().get(i).getTitle());
                List<String> img = new ArrayList<>();
                for (int i = 0; i < news.getListBanner().size(); i++)
                    img.add(news.getListBanner().get(i).getImgUrl());
                new BannerTool(banner, title, img).setBanner();
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        Intent intent = new Intent(context, NewsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("news", news.getListBanner().get(position));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            } else
                banner.setVisibility(View.GONE);
        } else
            banner.setVisibility(View.GONE);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only taps on the llNews row open the article; any other view id falls through
                // and does nothing.
                switch (view.getId()) {
                    case R.id.llNews:
                        // Removing the listener means further taps on this row do nothing until it
                        // is bound again, when the listener is set anew.
                        llNews.setOnClickListener(null);
                        Intent intent = new Intent(context, NewsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("news", news);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        break;
                }
            }
        };
        llNews.setOnClickListener(onClickListener);
        // The stored value "0" selects the light palette and any other value the dark one; equals
        // is called on the result, so the lookup must not return null.
        if (Tool.getSharedPreferencesData("isNight").equals("0")) {
            txtTitle.setTextColor(0xff555555);
            txtTime.setTextColor(0xff9c9c9c);
            llNews.setBackgroundColor(0xffffffff);
            txtLine.setBackgroundColor(0xffe7e7e7);
        } else {
            // The dark palette swaps the title and time colors of the light one and darkens the
            // row background and divider line.
            txtTitle.setTextColor(0xff9c9c9c);
            txtTime.setTextColor(0xff555555);
            llNews.setBackgroundColor(0xff2a2a2a);
            txtLine.setBackgroundColor(0xff666666);
        }
    }
}
