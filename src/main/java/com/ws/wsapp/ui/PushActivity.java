/*
 * Trampoline activity for push messages. In onResume it reads an id and a type from the extras and
 * starts the matching detail screen (news, video, post or game library) with that id, then
 * finishes. For any other type it opens MainActivity and then a view intent on the id parsed as a
 * URI. It sets isFinish false when it is the only activity in its task, so the target screen
 * returns through AppLoadingActivity.
 */
package com.ws.wsapp.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ws.wsapp.BaseActivity;
import com.ws.wsapp.MainActivity;
import com.ws.wsapp.R;

import java.util.Set;

public class PushActivity extends BaseActivity {
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_push);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle bun = this.getIntent().getExtras();
        if (bun != null) {
            Set<String> strData = bun.keySet();
            Intent intent = null;
            String strId = null;
            String strType = null;
            int intNumber = 0;
            // 第一个附加值为id，第二个为类型
            for (String strKey : strData) {
                if (intNumber == 0) {
                    strId = bun.getString(strKey);
                }
                if (intNumber == 1) {
                    strType = bun.getString(strKey);
                }
                intNumber++;
            }
            if (strType.equals("新闻")) {
                intent = new Intent(mContext, NewsActivity.class);
            }
            else if (strType.equals("视频")) {
                intent = new Intent(mContext, VideoActivity.class);
            }
            else if (strType.equals("帖子")) {
                intent = new Intent(mContext, PostActivity.class);
            }
            else if (strType.equals("游戏库")) {
                intent = new Intent(mContext, GameActivity.class);
            }
            else {
                Uri uri = Uri.parse(strId);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                // MainActivity starts first, then the ACTION_VIEW intent below, which carries the
                // same id and flags.
                startActivity(new Intent(mContext, MainActivity.class));
            }
            intent.putExtra("id", strId);
            intent.putExtra("isShow", false);
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Looks only at the top task; numActivities counts this activity too, so 1 means
            // nothing lies beneath it.
            ActivityManager.RunningTaskInfo rti = am.getRunningTasks(1).get(0);
            if (rti.numActivities > 1) {
                intent.putExtra("isFinish", true);
            }
            else {
                intent.putExtra("isFinish", false);
            }
            startActivity(intent);
            finish();
        }
    }

}
