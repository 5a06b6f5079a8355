/*
 * Shows a grid of saved entries for either the news or the forum section, chosen by the "type"
 * extra. It reads a comma-separated list from preferences, drops the leading fixed entries and
 * hands the rest to GridViewAdapter. Tapping a cell saves that entry's index in the full stored
 * list under a click key and closes the screen.
 */
package com.ws.wsapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ws.wsapp.BaseActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.adapter.GridViewAdapter;
import com.ws.wsapp.tool.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面拖动
 */
public class DragActivity extends BaseActivity {
    private String strType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drag);

        init();
    }

    private void init() {
        List<String> drag = new ArrayList<String>();

        //判断是什么类型的拖动
        if (getIntent().hasExtra("type")) {
            strType = getIntent().getStringExtra("type");
        }

        // Expects "type" to be "news" or "forum": news reads the "drag" list and forum reads the
        // "forumDrag" list.
        if (strType.equals("news")) {
            //新闻中的添加数据
            String[] dragTip = Tool.getSharedPreferencesDataArray("drag").split(",");
            String[] addTip = null;
            // split(",") on an empty string yields one empty element, which is the case this check
            // treats as no added items, leaving addTip null.
            if (Tool.getSharedPreferencesDataArray("add").split(",").length == 1 && Tool.getSharedPreferencesDataArray("add").split(",")[0].isEmpty()) {
            } else {
                addTip = Tool.getSharedPreferencesDataArray("add").split(",");
            }


            for (int i = 0; i < dragTip.length; i++) {
                drag.add(dragTip[i]);
            }
        }
        if (strType.equals("forum")) {
            //论坛中的添加数据
            String[] dragTip = Tool.getSharedPreferencesDataArray("forumDrag").split(",");
            String[] addTip = null;
            if (Tool.getSharedPreferencesDataArray("forumAdd").split(",").length == 1 && Tool.getSharedPreferencesDataArray("forumAdd").split(",")[0].isEmpty()) {
            } else {
                addTip = Tool.getSharedPreferencesDataArray("forumAdd").split(",");
            }


            for (int i = 0; i < dragTip.length; i++) {
                drag.add(dragTip[i]);
            }
        }
        // The first stored entry is never offered in the grid, and forum drops a second one as
        // well. For example, a forum list "a,b,c,d" shows only c and d.
        drag.remove(0);
        if (strType.equals("forum")) {
            drag.remove(0);

        }
        GridView gridView = (GridView) findViewById(R.id.drag_grid_view);

        GridViewAdapter mAdapter = new GridViewAdapter(DragActivity.this, strType, drag);

        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                finish();
                if (strType.equals("news")) {
                    // The offsets undo those removals, so the saved number indexes the full stored
                    // list. In the news grid position 0 saves "1", and in the forum grid position
                    // 0 saves "2". finish() only schedules closing, so these writes still run.
                    Tool.setSharedPreferencesData("clickNews", position + 1 + "");
                } else {
                    Tool.setSharedPreferencesData("clickForum", position + 2 + "");
                }
            }
        });

        findViewById(R.id.txtFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
