package com.ws.wsapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ws.wsapp.BaseActivity;
import com.ws.wsapp.MainActivity;
import com.ws.wsapp.R;

/**
 * 启动页: shows the logo briefly, then opens MainActivity. With "isShow" false it goes to
 * MainActivity at once.
 */
public class AppLoadingActivity extends BaseActivity {

    private Handler handler = new Handler();

    private Runnable openMain = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(AppLoadingActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getIntent().getBooleanExtra("isShow", true)) {
            openMain.run();
            return;
        }
        setContentView(R.layout.activity_app_loading);
        handler.postDelayed(openMain, 1500);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early must not open MainActivity afterwards.
        handler.removeCallbacks(openMain);
        super.onDestroy();
    }
}
