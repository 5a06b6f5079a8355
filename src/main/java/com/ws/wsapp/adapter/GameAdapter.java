/*
 * Lists games in a single row layout, showing each game's details, a follow toggle and a cover
 * image, with colors for day or night mode. The follow state is kept in two places that the toggle
 * updates together: the preference "game" plus the game id ("0" not followed, "1" followed), and
 * the GameFile store, where the game is added or deleted. Context, GameFile and imageLoader are
 * only created in onViewHolderCreate, so binding depends on a holder having been created first.
 * Tapping a row opens GameActivity with the game passed as a Serializable extra.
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
import com.ws.wsapp.bean.Game;
import com.ws.wsapp.sqlite.GameFile;
import com.ws.wsapp.tool.InitImageLoader;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.ui.GameActivity;
import com.zhy.autolayout.utils.AutoUtils;

public class GameAdapter extends RefreshRecycleAdapter<Game> {

    Context context;
    GameFile gameCollectFile;
    InitImageLoader imageLoader;
    String strType;

    public GameAdapter(String strType) {
        this.strType = strType;
    }

    @Override
    public RecyclerView.ViewHolder onViewHolderCreate(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Recreated each time a holder is created. The most recent GameFile and image loader serve
        // every row, because the holders read these adapter fields.
        gameCollectFile = new GameFile(context);
        imageLoader = new InitImageLoader();
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_game, null));
    }

    @Override
    public void onViewHolderBind(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).bindDataView(position, list.get(position));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llGame;
        ImageView imgCover;
        TextView txtName;
        TextView txtType;
        TextView txtTime;
        TextView txtPlatform;
        TextView txtPublisher;
        TextView txtAttention;
        TextView txtLine;
        TextView txtOfficialName;

        MyViewHolder(View view) {
            super(view);
            // itemView is the view that was just passed to super, so the whole row is handed to
            // autoSize.
            AutoUtils.autoSize(itemView);
            llGame = (LinearLayout) view.findViewById(R.id.llGame);
            imgCover = (ImageView) view.findViewById(R.id.imgCover);
            txtLine = (TextView) view.findViewById(R.id.txtLine);
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtType = (TextView) view.findViewById(R.id.txtType);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
            txtPlatform = (TextView) view.findViewById(R.id.txtPlatform);
            txtPublisher = (TextView) view.findViewById(R.id.txtPublisher);
            txtAttention = (TextView) view.findViewById(R.id.txtAttention);
            txtOfficialName = (TextView) view.findViewById(R.id.txtOfficialName);
        }

        void bindDataView(int position, final Game game) {
            txtName.setText(game.getName());
            txtTime.setText("发售日期：" + game.getTime());
            txtType.setText("游戏类型：" + game.getType());
            txtPlatform.setText("游戏平台：" + game.getPlatform());
            txtPublisher.setText("发行商家：" + game.getPublisher());
            txtOfficialName.setText("官方名称：" + game.getOfficiaName());
            // Follow state is the preference "game" + id, as on GameActivity. "0" means not followed.
            if (Tool.getSharedPreferencesData("game" + game.getId()).equals("0")) {
                txtAttention.setText("关注");
            } else txtAttention.setText("已关注");
            // When "isWifiPic" is "0", covers always load. Otherwise they load only when
            // Tool.isWifi is true, and on other networks the row shows the volley_image_loading
            // drawable instead.
            if (Tool.getSharedPreferencesData("isWifiPic").equals("0"))
                imageLoader.displayImage(game.getCover(), imgCover);
            else {
                if (Tool.isWifi(context))
                    imageLoader.displayImage(game.getCover(), imgCover);
                else
                    imgCover.setImageResource(R.drawable.volley_image_loading);
            }
            // One listener serves both the row and the follow label and tells them apart by view
            // id. It is rebuilt on each bind so that it captures the game currently in the row.
            View.OnClickListener listener = new View.OnClickListener() {
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.llGame:
                            // Clearing the listener before starting GameActivity stops repeated
                            // taps from opening it again. bindDataView re-attaches the listener on
                            // the next bind.
                            llGame.setOnClickListener(null);
                            Intent intent = new Intent(context, GameActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("game", game);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            break;
                        // The stored preference decides the branch, and the label text is checked
                        // second. If the label already disagrees with storage, the tap only
                        // corrects the label and stores nothing. Example: the preference is "0"
                        // and the label reads "关注", so the game is added to GameFile, the
                        // preference becomes "1" and the label reads "已关注".
                        case R.id.txtAttention:
                            if (Tool.getSharedPreferencesData("game" + game.getId()).equals("0")) {
                                if (txtAttention.getText().toString().trim().equals("已关注")) {
                                    txtAttention.setText("关注");
                                } else {
                                    gameCollectFile.add(game);
                                    Tool.setSharedPreferencesData("game" + game.getId(), "1");
                                    txtAttention.setText("已关注");
                                }
                            } else {
                                if (txtAttention.getText().toString().trim().equals("关注")) {
                                    txtAttention.setText("已关注");
                                } else {
                                    gameCollectFile.delete(game.getId());
                                    Tool.setSharedPreferencesData("game" + game.getId(), "0");
                                    txtAttention.setText("关注");
                                }
                            }
                            break;
                    }
                }
            };
            llGame.setOnClickListener(listener);
            txtAttention.setOnClickListener(listener);
            // Both palettes are applied on every bind because recycled rows keep the colors set by
            // their previous bind. When "isNight" is "0" the day colors are used; any other value
            // swaps the greys and darkens the background.
            if (Tool.getSharedPreferencesData("isNight").equals("0")) {
                txtName.setTextColor(0xff555555);
                txtType.setTextColor(0xff9c9c9c);
                txtTime.setTextColor(0xff9c9c9c);
                txtPlatform.setTextColor(0xff9c9c9c);
                txtPublisher.setTextColor(0xff9c9c9c);
                txtOfficialName.setTextColor(0xff9c9c9c);
                txtLine.setBackgroundColor(0xffe7e7e7);
                llGame.setBackgroundColor(0xffffffff);
            } else {
                txtName.setTextColor(0xff9c9c9c);
                txtType.setTextColor(0xff555555);
                txtTime.setTextColor(0xff555555);
                txtPlatform.setTextColor(0xff555555);
                txtPublisher.setTextColor(0xff555555);
                txtOfficialName.setTextColor(0xff555555);
                txtLine.setBackgroundColor(0xff666666);
                llGame.setBackgroundColor(0xff2a2a2a);
            }
        }
    }
}
