package com.ws.wsapp.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ws.wsapp.BaseActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.function.UpdateFunction;

import org.json.JSONObject;

/**
 * 版本检测: shows the installed version and asks the server for a newer one, as the app's start
 * does; a newer one gets the same prompt and download as on the main screen.
 */
public class VersionActivity extends BaseActivity implements View.OnClickListener {

    private UpdateFunction updateFunction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        String strVersion;
        try {
            strVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            strVersion = "";
        }
        ((TextView) findViewById(R.id.txtVersion)).setText("当前版本：" + strVersion);

        final LinearLayout llUpdate = (LinearLayout) findViewById(R.id.llUpdate);
        final TextView txtNewest = (TextView) findViewById(R.id.txtNewest);
        // As on the main screen, a refused storage permission makes Update show the hint.
        boolean refused = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
        updateFunction = new UpdateFunction(this, refused, (TextView) findViewById(R.id.txtBg),
                (TextView) findViewById(R.id.txtContent), llUpdate) {
            @Override
            public void onResponse(JSONObject jsonObject) {
                super.onResponse(jsonObject);
                if (jsonObject.optString("code").equals("1") && llUpdate.getVisibility() != View.VISIBLE) {
                    txtNewest.setText("已是最新版本");
                }
            }
        };
        updateFunction.checkForUpdate();

        for (int id : new int[]{R.id.imgReturn, R.id.txtUpdate, R.id.txtBg, R.id.txtIgnore, R.id.txtSetup, R.id.txtCancel}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imgReturn) {
            finish();
            return;
        }
        // As on the main screen: Update may show the permission hint, any other tap closes it.
        if (id == R.id.txtUpdate) {
            updateFunction.updateAPK();
        } else {
            findViewById(R.id.rlHint).setVisibility(View.GONE);
        }
        findViewById(R.id.txtBg).setVisibility(View.GONE);
        findViewById(R.id.llUpdate).setVisibility(View.GONE);
        if (id == R.id.txtSetup) {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
        }
    }
}
