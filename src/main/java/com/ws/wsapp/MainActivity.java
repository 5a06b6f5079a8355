/*
 * Runs a four-tab main screen. Tapping a tab container calls onCheckedChanged, which highlights
 * that tab's icon and label, records the tab in the shared AppApplication.mainPageFlag, and swaps
 * the visible fragment with hide/show transactions. onResume reads the flag back, so the last
 * chosen tab is selected again on every return. onCreate requests storage permissions, and either
 * outcome starts an update check when the network is up. The same onClick also drives the update
 * panel, the hint panel and the settings shortcut, and a back press exits only when repeated
 * within two seconds.
 */
package com.ws.wsapp;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ws.wsapp.application.AppApplication;
import com.ws.wsapp.function.UpdateFunction;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.ui.FragmentForum;
import com.ws.wsapp.ui.FragmentGame;
import com.ws.wsapp.ui.FragmentNews;
import com.ws.wsapp.ui.FragmentUser;

import java.util.ArrayList;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * The bound fields are filled by ButterKnife.bind in onCreate and must be set before init or
 * onResume touch them.
 */
public class MainActivity extends BaseActivity{

    @Bind(R.id.imgNews)
    ImageView imgNews;
    @Bind(R.id.imgGame)
    ImageView imgGame;
    @Bind(R.id.imgForum)
    ImageView imgForum;
    @Bind(R.id.imgUser)
    ImageView imgUser;
    @Bind(R.id.txtBg)
    TextView txtBg;
    @Bind(R.id.llUpdate)
    LinearLayout llUpdate;
    @Bind(R.id.rlHint)
    RelativeLayout rlHint;
    @Bind(R.id.txtContent)
    TextView txtContent;
    @Bind(R.id.txtSetup)
    TextView txtSetup;
    @Bind(R.id.txtNews)
    TextView txtNews;
    @Bind(R.id.txtGame)
    TextView txtGame;
    @Bind(R.id.txtUser)
    TextView txtUser;
    @Bind(R.id.txtForum)
    TextView txtForum;

    private UpdateFunction updateFunction;

    /**
     * Index into fragments and ids of the tab currently shown; it starts at 0, the news tab.
     */
    private int currentTab = 0;
    /**
     * Resource id of the last selected tab, used by onClick to ignore taps on the tab already
     * open.
     */
    private int beCheckedId;

    private long touchTime = 0;
    /**
     * Milliseconds within which a second back press exits.
     */
    private long waitTime = 2000;

    /**
     * Same order as fragments, so position i links a tab container to its fragment.
     */
    private int[] ids = {R.id.rlNews, R.id.rlGame, R.id.rlForum, R.id.rlUser};

    private ArrayList<Fragment> fragments= new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before init, because init selects a tab and writes to the bound views.
        ButterKnife.bind(this);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resets all four tabs first, and the flag checks below mark one again; a flag outside 1
        // to 4 leaves every tab unmarked.
        setNoClickMark();

        // On first start init has already set the flag to 1, so news is selected a second time
        // here.
        if (AppApplication.getInstance().mainPageFlag == 1) {
            onCheckedChanged(R.id.rlNews);
        }
        if (AppApplication.getInstance().mainPageFlag == 2) {
            onCheckedChanged(R.id.rlGame);
        }
        if (AppApplication.getInstance().mainPageFlag == 3) {
            onCheckedChanged(R.id.rlForum);
        }
        if (AppApplication.getInstance().mainPageFlag == 4) {
            onCheckedChanged(R.id.rlUser);
        }
    }

    /**
     * An id outside the four tabs falls to default and changes neither the marks nor the flag, and
     * changeFragment then finds no match and does nothing; beCheckedId is still overwritten.
     */
    public void onCheckedChanged(int checkedId){
        beCheckedId = checkedId;
        switch(checkedId){
            case R.id.rlNews:
                setNewsMark();

                // Kept on the application object so onResume can restore this selection after the
                // activity is left and resumed.
                AppApplication.getInstance().mainPageFlag = 1;

                break;
            case R.id.rlGame:
                setGameMark();

                AppApplication.getInstance().mainPageFlag = 2;

                break;
            case R.id.rlForum:
                setForumMark();

                AppApplication.getInstance().mainPageFlag = 3;

                break;
            case R.id.rlUser:
                setUserMark();

                AppApplication.getInstance().mainPageFlag = 4;

                break;
            default:
                break;
        }

        changeFragment(checkedId);
    }

    /**
     * Maps the id to its position in ids. For example, R.id.rlForum gives i = 2, so
     * fragments.get(2), the forum fragment, is shown and fragments.get(currentTab) is hidden.
     */
    private void changeFragment(int checkedId) {
        for(int i=0; i<ids.length; i++) {
            if(ids[i] == checkedId) {
                Fragment fragmentNow = fragments.get(i);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                Fragment fragmentOld = fragments.get(currentTab);

                // When the tab already shown is chosen again, old and new are the same fragment,
                // which is hidden and shown again in one transaction.
                if (fragmentOld != null && fragmentOld.isAdded()) {
                    fragmentOld.onPause();
                    ft.hide(fragmentOld);
                }

                // A fragment is added to flMain only on its first selection; later selections just
                // show it, so its views are kept rather than rebuilt.
                if (fragmentNow.isAdded()) {
                    fragmentNow.onResume();
                    ft.show(fragmentNow);
                } else {
                    ft.add(R.id.flMain, fragmentNow);
                }
                currentTab = i;
                // Allowing state loss lets the switch go through even after instance state is
                // saved, at the cost of that change not being in the saved state.
                ft.commitAllowingStateLoss();
                break;
            }
        }
    }

    /**
     * The grey label colour depends on the stored "isNight" value: "0" gives one shade and any
     * other value gives the darker one. All icons switch to their unselected images.
     */
    private void setNoClickMark() {
        if (Tool.getSharedPreferencesData("isNight").equals("0")) {
            txtNews.setTextColor(0xff9c9c9c);
            txtGame.setTextColor(0xff9c9c9c);
            txtUser.setTextColor(0xff9c9c9c);
            txtForum.setTextColor(0xff9c9c9c);
        }else{
            txtNews.setTextColor(0xff555555);
            txtGame.setTextColor(0xff555555);
            txtUser.setTextColor(0xff555555);
            txtForum.setTextColor(0xff555555);
        }

        imgNews.setImageResource(R.drawable.new_noclick);
        imgGame.setImageResource(R.drawable.game_noclick);
        imgUser.setImageResource(R.drawable.mine_noclick);
        imgForum.setImageResource(R.drawable.forum_noclick);
    }

    /**
     * Each mark method clears all tabs first so that only one tab is highlighted, then sets its
     * own icon and label to the highlight colour.
     */
    private void setNewsMark() {
        setNoClickMark();

        imgNews.setImageResource(R.drawable.new_click);
        txtNews.setTextColor(0xffe8433c);
    }

    private void setGameMark() {
        setNoClickMark();

        imgGame.setImageResource(R.drawable.game_click);
        txtGame.setTextColor(0xffe8433c);
    }

    private void setForumMark() {
        setNoClickMark();

        imgForum.setImageResource(R.drawable.forum_click);
        txtForum.setTextColor(0xffe8433c);
    }

    private void setUserMark() {
        setNoClickMark();

        imgUser.setImageResource(R.drawable.mine_click);
        txtUser.setTextColor(0xffe8433c);
    }

    private void init() {
        // These app id preferences are written on every creation, overwriting earlier values.
        Tool.setSharedPreferencesData("newsAppid", "1");
        Tool.setSharedPreferencesData("videoAppid", "2");
        Tool.setSharedPreferencesData("gameAppid", "1");
        Tool.setSharedPreferencesData("forumAppid", "1");

        // Tabs restored after a recreation are removed first, so only the new ones below are shown.
        for (Fragment old : getSupportFragmentManager().getFragments()) getSupportFragmentManager().beginTransaction().remove(old).commitNow();

        fragments.add(new FragmentNews());
        fragments.add(new FragmentGame());
        fragments.add(new FragmentForum());
        fragments.add(new FragmentUser());

        // Selecting news here runs changeFragment with currentTab 0 while the news fragment is not
        // yet added, so nothing is hidden and news is added to flMain.
        beCheckedId = R.id.rlNews;

        onCheckedChanged(beCheckedId);

        //动态请求权限
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
    }

    /**
     * Example: a first press at 10000 ms with touchTime 0 gives 10000 ≥ 2000, so only the toast
     * shows and touchTime becomes 10000. A press at 11500 then gives 1500 < 2000 and exits.
     */
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if((currentTime - touchTime)>= waitTime) {
            Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
            touchTime = currentTime;
        } else {
            super.onBackPressed();

            this.finish();
            // After finishing, the whole process is killed, so state held by AppApplication,
            // including mainPageFlag, ends with it.
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * One handler serves all nine clickable views and dispatches on view id; the ifs are
     * independent, and each id matches at most one branch.
     */
    @OnClick({R.id.rlNews, R.id.rlGame, R.id.rlForum, R.id.rlUser, R.id.txtUpdate, R.id.txtBg, R.id.txtIgnore, R.id.txtSetup, R.id.txtCancel})
    public void onClick(View view) {
        int id = view.getId();
        // A tap on the tab already open does nothing.
        if(id == beCheckedId) {
            return;
        }

        if (id == R.id.rlNews || id == R.id.rlGame || id == R.id.rlForum) {
            onCheckedChanged(id);
        }

        if (id == R.id.rlUser) {
            onCheckedChanged(id);
        }

        // updateFunction is assigned only in the permission callbacks when a network is connected.
        // This branch hides the background and the update panel but leaves rlHint as it is.
        if (id == R.id.txtUpdate) {
            updateFunction.updateAPK();

            txtBg.setVisibility(View.GONE);
            llUpdate.setVisibility(View.GONE);
        }

        // Tapping the background, ignore or cancel dismisses every overlay at once.
        if (id == R.id.txtBg || id == R.id.txtIgnore || id == R.id.txtCancel) {
            txtBg.setVisibility(View.GONE);
            rlHint.setVisibility(View.GONE);
            llUpdate.setVisibility(View.GONE);
        }

        if (id == R.id.txtSetup) {
            txtBg.setVisibility(View.GONE);
            rlHint.setVisibility(View.GONE);
            llUpdate.setVisibility(View.GONE);

            // Opens the system app-details screen for this package, where the user can change its
            // permissions.
            Uri packageURI = Uri.parse("package:com.ws.wsapp");
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            startActivity(intent);
        }
    }

    /**
     * Results are passed to PermissionGen, which calls the method annotated for the matching
     * request code, 100 here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * The granted and refused paths differ only in the boolean passed to UpdateFunction; without a
     * network no check runs and updateFunction is not assigned.
     */
    @PermissionSuccess(requestCode = 100)
    public void onStoragePermissionGranted() {
        if(Tool.isNetworkConnected(this)) {
            updateFunction = new UpdateFunction(this, false, txtBg, txtContent, llUpdate);
            updateFunction.checkForUpdate();
        }
    }

    /**
     * Runs when storage access is denied, so the update check still happens when the network is
     * up.
     */
    @PermissionFail(requestCode = 100)
    public void onStoragePermissionRefused() {
        if(Tool.isNetworkConnected(this)) {
            updateFunction = new UpdateFunction(this, true, txtBg, txtContent, llUpdate);
            updateFunction.checkForUpdate();
        }
    }
}
