/*
 * Builds the cells of a grid of tags whose order can be changed by dragging. Each string is
 * tilde-separated, and only its first part is shown. Dragging is driven through hideView to blank
 * the dragged cell, swapView to move it and save the new order, and showHideView to reveal it
 * again. strType "news" selects the preference keys chooseNews, drag and clickNews; any other
 * value selects chooseForum, forumDrag and clickForum. The cell whose full string equals the
 * stored choice is drawn in the highlight color.
 */
package com.ws.wsapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ws.wsapp.R;
import com.ws.wsapp.tool.Tool;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private List<String> strList;
    private Context context;
    /**
     * Position of the cell shown blank during a drag; -1 means no cell is hidden.
     */
    private int hidePosition = -1;
    private String strType;

    public GridViewAdapter(Context context, String strType, List<String> strList) {
        this.context = context;
        this.strList = strList;
        this.strType = strType;
    }

    public int getCount() {
        return strList.size();
    }

    public String getItem(int position) {
        return strList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view;
        if (convertView == null) {
            view = new TextView(context);
        } else {
            view = (TextView) convertView;
        }
        // The hidden cell keeps its slot but shows empty text, leaving a gap where the dragged
        // item will land.
        if (position != hidePosition) {
            view.setText(strList.get(position).split("~")[0]);
        } else {
            view.setText("");
        }
        // The view id is set to the cell's position.
        view.setId(position);
        view.setMaxLines(2);
        if (strType.equals("news")) {
            view.setHeight(80);
            // Compares the whole stored string, not just the shown label, so every tilde part must
            // match the stored choice.
            if (strList.get(position).equals(Tool.getSharedPreferencesData("chooseNews")))
                view.setTextColor(0xffe8433c);
            else
                view.setTextColor(0xff555555);
        } else {
            view.setHeight(80);
            if (strList.get(position).equals(Tool.getSharedPreferencesData("chooseForum")))
                view.setTextColor(0xffe8433c);
            else
                view.setTextColor(0xff555555);
        }
        view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        view.setBackgroundResource(R.drawable.tag_item_bg);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    public void hideView(int pos) {
        hidePosition = pos;
        notifyDataSetChanged();
    }

    public void showHideView() {
        hidePosition = -1;
        notifyDataSetChanged();
    }

    public void removeView(int pos) {
        strList.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Inserting before removing keeps the indices right. Moving 0 to 2 in [A,B,C,D] adds A at 3,
     * giving [A,B,C,A,D], then removes index 0, giving [B,C,A,D]. Moving 3 to 1 adds D at 1 and
     * removes index 4. Equal positions leave the list unchanged, but the order is still saved.
     */
    public void swapView(int draggedPos, int destPos) {
        if (draggedPos < destPos) {
            strList.add(destPos + 1, getItem(draggedPos));
            strList.remove(draggedPos);
        } else if (draggedPos > destPos) {
            strList.add(destPos, getItem(draggedPos));
            strList.remove(draggedPos + 1);
        }
        // Keeps the moved item's new cell blank while the drag goes on.
        hidePosition = destPos;
        String[] dragStr = new String[strList.size()];
        for (int i = 0; i < strList.size(); i++) {
            dragStr[i] = strList.get(i);
        }
        // The order is joined with commas and later split on commas, so the strings themselves
        // must not contain a comma.
        String str = "";
        for (int i = 0; i < dragStr.length; i++) {
            if (i == dragStr.length - 1)
                str = str + dragStr[i];
            else
                str = str + dragStr[i] + ",";
        }
        if (strType.equals("news")) {
            // A fixed first entry is prepended before saving, so clickNews counts it: the list
            // item at index 0 is saved as index 1. If nothing matches chooseNews, clickNews is
            // left as it was.
            Tool.setSharedPreferencesDataArray("drag", new StringBuilder(str).insert(0, "最新~1~0,").toString().split(","));
            for (int i = 0; i < Tool.getSharedPreferencesDataArray("drag").split(",").length; i++) {
                if (Tool.getSharedPreferencesData("chooseNews").equals(Tool.getSharedPreferencesDataArray("drag").split(",")[i]))
                    Tool.setSharedPreferencesData("clickNews", "" + i);
            }
        } else {
            // Character offset 11 is exactly the length of the first inserted entry, so the second
            // fixed entry follows it directly. clickForum therefore counts both fixed entries, and
            // list index 0 is saved as 2.
            Tool.setSharedPreferencesDataArray("forumDrag", new StringBuilder(str).insert(0, "热门游戏~441~0,").insert(11, "我的收藏~0~0,").toString().split(","));
            for (int i = 0; i < Tool.getSharedPreferencesDataArray("forumDrag").split(",").length; i++) {
                if (Tool.getSharedPreferencesData("chooseForum").equals(Tool.getSharedPreferencesDataArray("forumDrag").split(",")[i]))
                    Tool.setSharedPreferencesData("clickForum", "" + i);
            }
        }
        notifyDataSetChanged();
    }
}
