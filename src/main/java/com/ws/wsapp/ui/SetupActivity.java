/*
 * Runs the settings screen: it binds its views, sets the push switch from stored flags and shows
 * the current cache size, then handles taps through one onClick that switches on the view id.
 * Settings persist as "0" or "1" strings through Tool's shared preference helpers: isNight and
 * isPush in onCreate, and noPic, onePic and morePic in the image mode panel. The image mode
 * chooser and the cache hint are overlay layouts toggled between VISIBLE and GONE. onClick removes
 * the version listeners and onResume attaches them again, so that path relies on coming back from
 * the version screen.
 */
package com.ws.wsapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import com.umeng.message.IUmengCallback;
import com.ws.wsapp.BaseActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.application.AppApplication;
import com.ws.wsapp.tool.DataCleanManager;
import com.ws.wsapp.tool.Tool;

/**
 * 设置页面
 */
public class SetupActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Each field is filled by ButterKnife.bind in onCreate and must stay non-private for that
     * assignment; none may be read before bind runs.
     */
    @Bind(R.id.imgReturn)
    LinearLayout imgReturn;// 返回按钮
    @Bind(R.id.txtClean)
    TextView txtClean; // 清除缓存
    @Bind(R.id.txtCleanNumber)
    TextView txtCleanNumber;// 清除缓存数量
    @Bind(R.id.rlClean)
    RelativeLayout rlClean; // 清除缓存按钮
    @Bind(R.id.txtType)
    TextView txtType; // 图片加载模式
    @Bind(R.id.imgType)
    ImageView imgType; // 图片加载模式
    @Bind(R.id.txtVersion)
    TextView txtVersion; // 版本检测
    @Bind(R.id.imgVersion)
    ImageView imgVersion; // 版本检测
    @Bind(R.id.txtAbout)
    TextView txtAbout; // 关于我们
    @Bind(R.id.imgAbout)
    ImageView imgAbout; // 关于我们
    @Bind(R.id.txtHideClean)
    TextView txtHideClean; // 取消
    @Bind(R.id.txtEnsure)
    TextView txtEnsure; // 确定
    @Bind(R.id.rlCleanHint)
    RelativeLayout rlCleanHint; // 清除缓存弹出框
    @Bind(R.id.txtHide)
    TextView txtHide; //隐藏弹出框
    @Bind(R.id.txtSmall)
    TextView txtSmall; // 无图
    @Bind(R.id.imgSmall)
    ImageView imgSmall;
    @Bind(R.id.rlSmall)
    RelativeLayout rlSmall;
    @Bind(R.id.txtNormal)
    TextView txtNormal;
    @Bind(R.id.imgNormal)
    ImageView imgNormal;
    @Bind(R.id.rlNormal)
    RelativeLayout rlNormal;
    @Bind(R.id.txtBig)
    TextView txtBig; // 全部有图
    @Bind(R.id.imgBig)
    ImageView imgBig;
    @Bind(R.id.rlBig)
    RelativeLayout rlBig;
    @Bind(R.id.txtCancel)
    TextView txtCancel; //   取消
    @Bind(R.id.rlChangeTxt)
    RelativeLayout rlChangeTxt; // 图片加载模式弹出框
    @Bind(R.id.svPush)
    SwitchView svPush; // 推送开关

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        // Must follow setContentView, because binding looks the ids up in the layout just set, and
        // must come before any use of the fields below.
        ButterKnife.bind(this);

        // 设置开关状态
        if (Tool.getSharedPreferencesData("isNight").equals("0")) {
            // isNight "0" selects the brighter first color and any other value the darker one; the
            // second color is the same in both cases.
            svPush.setColor(0xffe8433c, 0xff9c9c9c);
        } else {
            svPush.setColor(0xffab2f2b, 0xff9c9c9c);
        }

        // isPush uses "0" for on: the switch starts on only when the flag equals "0".
        if (Tool.getSharedPreferencesData("isPush").equals("0")) {
            svPush.toggleSwitch(true);
        } else {
            svPush.toggleSwitch(false);
        }

        // Registered after the initial toggleSwitch calls, so setting the starting state cannot
        // run this listener's enable or disable.
        svPush.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {
                // The listener has to move the switch itself; the flag is then written before the
                // push agent is called, so the stored state follows the user's choice whatever the
                // callback reports.
                view.toggleSwitch(true);
                // 存入本地标示
                Tool.setSharedPreferencesData("isPush", "0");
                AppApplication.getInstance().mPushAgent.enable(new IUmengCallback() {

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure(String s, String s1) {
                    }
                });

            }

            @Override
            public void toggleToOff(SwitchView view) {
                // Mirrors toggleToOn, with "1" marking push as off.
                view.toggleSwitch(false);
                // 存入本地标示
                Tool.setSharedPreferencesData("isPush", "1");

                AppApplication.getInstance().mPushAgent.disable(new IUmengCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure(String s, String s1) {

                    }
                });

            }
        });

        // getCacheSize combines the internal and external cache directories into one display
        // string; if it throws, the label falls back to "0M".
        try {
            String cacheSize = DataCleanManager.getCacheSize(getCacheDir(),
                    getExternalCacheDir());
            txtCleanNumber.setText(cacheSize);
        } catch (Exception e) {

            txtCleanNumber.setText("0M");
        }


    }


    @Override
    public void onResume() {
        super.onResume();
        // Attached here so they are restored each time the screen comes back to the front after
        // onClick cleared them; this replaces the binder's debounced listener with the activity
        // itself.
        txtVersion.setOnClickListener(this);
        imgVersion.setOnClickListener(this);
        Tool.setSharedPreferencesData("isInformation", "0");
    }

    @Override
    @OnClick({R.id.imgReturn, R.id.txtClean, R.id.txtCleanNumber, R.id.rlClean, R.id.txtType, R.id.imgType, R.id.txtVersion, R.id.imgVersion, R.id.txtAbout, R.id.imgAbout, R.id.txtHideClean, R.id.txtEnsure, R.id.txtHide, R.id.txtSmall, R.id.imgSmall, R.id.rlSmall, R.id.txtNormal, R.id.imgNormal, R.id.rlNormal, R.id.txtBig, R.id.imgBig, R.id.rlBig, R.id.txtCancel})
    public void onClick(View view) {

        // Each group of cases holds the label, image and container of one row, so any of them acts
        // the same; ids without a listener, such as rlCleanHint, never arrive here.
        switch (view.getId()) {

            case R.id.imgReturn:
                finish();
                break;

            case R.id.txtType:
            case R.id.imgType:
                // Every row is first reset to gray text and the plain arrow, then each row whose
                // flag is "1" turns red; after choosing Normal, for example, onePic is "1" and
                // only txtNormal and imgNormal turn red. If no flag is "1", all three stay gray.
                txtBig.setTextColor(0xff555555);
                txtSmall.setTextColor(0xff555555);
                txtNormal.setTextColor(0xff555555);
                imgBig.setImageResource(R.drawable.next);
                imgSmall.setImageResource(R.drawable.next);
                imgNormal.setImageResource(R.drawable.next);

                if (Tool.getSharedPreferencesData("noPic").equals("1")) {
                    txtSmall.setTextColor(0xffe8433c);
                    imgSmall.setImageResource(R.drawable.next_red);
                }

                if (Tool.getSharedPreferencesData("onePic").equals("1")) {
                    txtNormal.setTextColor(0xffe8433c);
                    imgNormal.setImageResource(R.drawable.next_red);
                }

                if (Tool.getSharedPreferencesData("morePic").equals("1")) {
                    txtBig.setTextColor(0xffe8433c);
                    imgBig.setImageResource(R.drawable.next_red);
                }
                rlChangeTxt.setVisibility(View.VISIBLE);
                break;

            case R.id.txtHide:
            case R.id.txtCancel:
                rlChangeTxt.setVisibility(View.GONE);
                break;


            // =========图片加载模式设置=====================================
            case R.id.rlSmall:
            // Each choice writes all three flags with exactly one of them "1", so one row is
            // highlighted when the panel opens again.
            case R.id.txtSmall:
            case R.id.imgSmall:
                rlChangeTxt.setVisibility(View.GONE);
                Tool.setSharedPreferencesData("noPic", "1");
                Tool.setSharedPreferencesData("onePic", "0");
                Tool.setSharedPreferencesData("morePic", "0");
                break;
            case R.id.rlNormal:
            case R.id.txtNormal:
            case R.id.imgNormal:
                rlChangeTxt.setVisibility(View.GONE);
                Tool.setSharedPreferencesData("noPic", "0");
                Tool.setSharedPreferencesData("onePic", "1");
                Tool.setSharedPreferencesData("morePic", "0");
                break;
            case R.id.rlBig:
            case R.id.txtBig:
            case R.id.imgBig:
                rlChangeTxt.setVisibility(View.GONE);
                // 存入本地标示
                Tool.setSharedPreferencesData("noPic", "0");
                Tool.setSharedPreferencesData("onePic", "0");
                Tool.setSharedPreferencesData("morePic", "1");
                break;

            // 点击清楚缓存事件
            case R.id.rlClean:
            case R.id.txtClean:
            case R.id.txtCleanNumber:
                // The hint is shown and every cache is cleared in the same tap, before the user
                // answers; txtEnsure and txtHideClean below only hide the hint. The size is then
                // read again so the label shows what remains, with the same "0M" fallback as
                // onCreate.
                rlCleanHint.setVisibility(View.VISIBLE);
                // 清除磁盘缓存
                AppApplication.imageLoader.clearDiskCache();
                // 清除内存缓存
                AppApplication.imageLoader.clearMemoryCache();
                // 清除缓存
                DataCleanManager.cleanExternalCache(SetupActivity.this);
                DataCleanManager.cleanInternalCache(SetupActivity.this);
                try {
                    String cacheSize = DataCleanManager.getCacheSize(
                            getCacheDir(), getExternalCacheDir());
                    txtCleanNumber.setText(cacheSize);
                } catch (Exception e) {

                    txtCleanNumber.setText("0M");
                }

                break;


            case R.id.txtHideClean:
            case R.id.txtEnsure:
                rlCleanHint.setVisibility(View.GONE);
                break;


            // 版本检测
            case R.id.txtVersion:
            case R.id.imgVersion:
                // Removing both listeners stops a second tap from starting another VersionActivity
                // while it opens; onResume puts them back on return.
                txtVersion.setOnClickListener(null);
                imgVersion.setOnClickListener(null);
                Intent versionIntent = new Intent(SetupActivity.this,
                        VersionActivity.class);
                startActivity(versionIntent);

                break;

            // 关于我们
            case R.id.txtAbout:
            case R.id.imgAbout:
                Intent intent = new Intent(SetupActivity.this,
                        AboutActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

}
