/*
 * Robolectric tests of the main screen's User tab and the screens it opens, settings, version
 * check, about and feedback, driven by clicks and checked through shared preferences, view colours
 * and texts, toasts, started intents and the feedback the test server keeps. signIn writes the
 * stored user fields the tab reads; a tab shows them only after it is selected again or the screen
 * resumes, so tests switch tabs after signing in. Switches are kept as "1" or "0" strings and
 * asserted that way. View and download helpers come from ShellTest, and the harness calls such as
 * startApp, next, resume and offline from AppTest.
 */
package com.ws.wsapp.shell;

import static com.ws.wsapp.shell.ShellTest.colour;
import static com.ws.wsapp.shell.ShellTest.icon;
import static com.ws.wsapp.shell.ShellTest.readApk;
import static com.ws.wsapp.shell.ShellTest.waitForStarted;
import static com.ws.wsapp.shell.ShellTest.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.message.PushAgent;
import com.ws.wsapp.AppTest;
import com.ws.wsapp.MainActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.application.AppApplication;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.ui.AboutActivity;
import com.ws.wsapp.ui.BindingActivity;
import com.ws.wsapp.ui.FragmentNews;
import com.ws.wsapp.ui.OpinionActivity;
import com.ws.wsapp.ui.SetupActivity;
import com.ws.wsapp.ui.VersionActivity;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The User tab and the screens it opens: settings (with about and version) and feedback. */
public class UserTest extends AppTest {

    /** Stores the user as the sign-in screen does, with the comment service's sign-in. */
    static void signIn(String score) {
        // The stored fields the User tab reads; a score of "-1" makes the tab show the not-bound
        // panel, as the second test shows.
        Tool.setSharedPreferencesData("userId", "20001");
        Tool.setSharedPreferencesData("userName", "白狼");
        Tool.setSharedPreferencesData("userPost", "12");
        Tool.setSharedPreferencesData("userLevel", "中级玩家");
        Tool.setSharedPreferencesData("userScore", score);
        Tool.setSharedPreferencesData("userFace", "http://user.gameforum.example/avatar.php?uid=20001&size=middle");
        signInComments("20001", "白狼");
    }

    /**
     * A fresh main screen with the User tab selected.
     */
    MainActivity userTab() {
        MainActivity main = startApp();
        click(main, R.id.rlUser);
        return main;
    }

    /**
     * Works only for plain colour backgrounds; any other drawable makes the cast throw.
     */
    static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * The image loader shows the avatar through a rounded drawable, so its presence means the
     * picture arrived; until then the placeholder is shown.
     */
    static boolean avatarLoaded(MainActivity main) {
        return ((ImageView) main.findViewById(R.id.imgFace)).getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable;
    }

    @Test
    public void userTabShowsStoredUserSwitchesAndSignsOut() {
        MainActivity main = userTab();
        assertTrue(visible(main, R.id.rlNoLogin));
        assertFalse(visible(main, R.id.rlLogin) || visible(main, R.id.txtLogin));

        // Signed in while the tab is showing, then switched away and back so the tab re-reads the
        // stored user.
        signIn("340");
        click(main, R.id.rlNews);
        click(main, R.id.rlUser);
        assertTrue(visible(main, R.id.rlLogin));
        assertFalse(visible(main, R.id.rlNoLogin));
        List<String> shown = texts(main.findViewById(R.id.svUser));
        assertTrue(shown.containsAll(Arrays.asList("白狼", "帖子：12", "等级：中级玩家", "积分：340", "退出登录")));
        // The avatar loads in the background, so it is polled for.
        waitUntil("the avatar", () -> avatarLoaded(main));

        // Night: stored, and the whole window (the hidden News tab too) takes the night colours at once.
        click(main.findViewById(R.id.svNight));
        assertEquals("1", Tool.getSharedPreferencesData("isNight"));
        assertEquals(0xff222222, background(main.findViewById(R.id.svUser)));
        assertEquals(0xffd7d7d7, colour(main, R.id.txtSetup));
        assertEquals(0xff222222, background(((ViewGroup) fragment(main, FragmentNews.class).getView()).getChildAt(0)));
        assertEquals(0xffe8433c, colour(main, R.id.txtUser));
        assertEquals(0xff555555, colour(main, R.id.txtNews));

        // Pictures only on Wi-Fi, and this is a mobile network: the avatar is not loaded.
        click(main.findViewById(R.id.svWifiPic));
        assertEquals("1", Tool.getSharedPreferencesData("isWifiPic"));
        assertEquals(R.drawable.volley_image_loading, icon(main, R.id.imgFace));

        // Each tap flips the stored value, "1" then "0".
        click(main.findViewById(R.id.svWifiVideo));
        assertEquals("1", Tool.getSharedPreferencesData("isWifiVideo"));
        click(main.findViewById(R.id.svWifiVideo));
        assertEquals("0", Tool.getSharedPreferencesData("isWifiVideo"));

        // Signing out stores "0" for the user id and name and clears the comment service's access
        // token.
        click(main, R.id.txtLogin);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(visible(main, R.id.rlNoLogin));
        assertFalse(visible(main, R.id.rlLogin));
        assertEquals("0", Tool.getSharedPreferencesData("userId"));
        assertEquals("0", Tool.getSharedPreferencesData("userName"));
        assertNull(AppApplication.getInstance().cyanSdk.getAccessToken());
    }

    @Test
    public void notBoundUserWifiAvatarAndNightFollowedByOtherTabsAndScreens() {
        signIn("-1");
        MainActivity main = userTab();
        // With score "-1" neither the signed-in nor the signed-out panel shows, only the binding
        // prompt, which opens BindingActivity.
        assertTrue(visible(main, R.id.rlNoRegister));
        assertFalse(visible(main, R.id.rlLogin) || visible(main, R.id.rlNoLogin));
        assertTrue(shows(main, "账号尚未绑定论坛，点击绑定"));
        click(main, R.id.rlNoRegister);
        next(BindingActivity.class);

        // On Wi-Fi the avatar loads although pictures are limited to Wi-Fi.
        signIn("340");
        Tool.setSharedPreferencesData("isWifiPic", "1");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network, so the Wi-Fi-only picture setting lets the avatar
        // load.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Switching away and back makes the tab re-read the user and the network type.
        click(main, R.id.rlGame);
        click(main, R.id.rlUser);
        waitUntil("the avatar", () -> avatarLoaded(main));

        click(main.findViewById(R.id.svNight));
        // The tab bar's parent gets the night colour 0xff2a2a2a.
        assertEquals(0xff2a2a2a, background((View) main.findViewById(R.id.rlNews).getParent()));
        click(main, R.id.rlNews);
        // In night mode the selected tab keeps its red and the others take 0xff555555.
        assertEquals(0xffe8433c, colour(main, R.id.txtNews));
        assertEquals(0xff555555, colour(main, R.id.txtUser));
        click(main, R.id.rlUser);
        click(main, R.id.txtSetup);
        SetupActivity setup = next(SetupActivity.class);
        // A screen opened while night mode is on starts with the night background on its content
        // root.
        assertEquals(0xff222222, background(((ViewGroup) setup.findViewById(android.R.id.content)).getChildAt(0)));

        // The main screen's views are still live, so the switch can be turned off from there; the
        // day colours return: 0xfff4f4f4 for the page and 0xff555555 for the setup text.
        click(main.findViewById(R.id.svNight));
        assertEquals("0", Tool.getSharedPreferencesData("isNight"));
        assertEquals(0xfff4f4f4, background(main.findViewById(R.id.svUser)));
        assertEquals(0xff555555, colour(main, R.id.txtSetup));
    }

    @Test
    public void versionCheckOffersANewerVersionAndOtherwiseSaysTheInstalledIsNewest() throws Exception {
        // Granted up front so tapping update goes straight to the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = userTab();
        click(main, R.id.txtSetup);
        SetupActivity setup = next(SetupActivity.class);
        click(setup, R.id.txtVersion);
        VersionActivity newer = next(VersionActivity.class);
        // VersionActivity asks the server itself, so its prompt is waited for like the main
        // screen's.
        waitUntil("the update prompt", () -> visible(newer, R.id.llUpdate));
        assertTrue(text(newer, R.id.txtContent).startsWith("1.新增论坛搜索"));
        click(newer, R.id.txtUpdate);
        assertFalse(visible(newer, R.id.llUpdate));
        assertTrue(readApk(waitForStarted(Intent.ACTION_VIEW)).contains("App-Version: 1.1"));

        try {
            server.offerVersion("1.0");
            // Brings the settings screen back to the front before it is tapped again.
            resume(setup);
            click(setup, R.id.txtVersion);
            VersionActivity same = next(VersionActivity.class);
            // With equal versions the screen fills in its newest-version text instead of offering
            // an update.
            waitUntil("the answer", () -> text(same, R.id.txtNewest).equals("已是最新版本"));
            assertFalse(visible(same, R.id.llUpdate) || visible(same, R.id.txtBg));
        } finally {
            server.offerVersion("1.1");
        }
    }

    static boolean pushOn() throws Exception {
        // The push agent's enabled flag is private, so it is read by reflection on the instance
        // the application holds.
        Field enabled = PushAgent.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        return enabled.getBoolean(AppApplication.getInstance().mPushAgent);
    }

    @Test
    public void settingsPushPictureModeCacheVersionAndAbout() throws Exception {
        // A 3 MiB file in the cache folder makes the reported cache size at least 3.0M.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        MainActivity main = userTab();
        click(main, R.id.txtSetup);
        SetupActivity setup = next(SetupActivity.class);

        View push = setup.findViewById(R.id.svPush);
        click(push);
        // A stored "1" goes with push turned off, and "0" with it turned back on.
        assertEquals("1", Tool.getSharedPreferencesData("isPush"));
        assertFalse(pushOn());
        click(push);
        assertEquals("0", Tool.getSharedPreferencesData("isPush"));
        assertTrue(pushOn());

        click(setup, R.id.txtType);
        assertTrue(visible(setup, R.id.rlChangeTxt));
        // The panel opens with the normal size highlighted and the others in grey.
        assertEquals(0xffe8433c, colour(setup, R.id.txtNormal));
        assertEquals(0xff555555, colour(setup, R.id.txtSmall));
        click(setup, R.id.txtBig);
        assertFalse(visible(setup, R.id.rlChangeTxt));
        // The choice is stored as two flags and the panel closes.
        assertEquals("1", Tool.getSharedPreferencesData("morePic"));
        assertEquals("0", Tool.getSharedPreferencesData("onePic"));

        // The size text ends in M, for example 3.0M, so the M is stripped before parsing.
        assertTrue(Double.parseDouble(text(setup, R.id.txtCleanNumber).replace("M", "")) >= 3.0);
        ImageLoader loader = AppApplication.imageLoader;
        String face = "http://user.gameforum.example/avatar.php?uid=20002&size=middle";
        // Entries are put in both the loader's memory cache and disk cache under the same key, so
        // the clean can be checked on each.
        loader.getMemoryCache().put(face, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        loader.getDiskCache().save(face, new ByteArrayInputStream(new byte[4096]), null);
        click(setup, R.id.rlClean);
        assertTrue(visible(setup, R.id.rlCleanHint));
        // After cleaning the size reads 0.0M, the junk file is gone, and the loader's memory and
        // disk entries are removed.
        assertEquals("0.0M", text(setup, R.id.txtCleanNumber));
        assertFalse(junk.exists());
        assertNull(loader.getMemoryCache().get(face));
        File cached = loader.getDiskCache().get(face);
        assertTrue(cached == null || !cached.exists());
        click(setup, R.id.txtEnsure);
        assertFalse(visible(setup, R.id.rlCleanHint));

        click(setup, R.id.txtVersion);
        VersionActivity version = next(VersionActivity.class);
        assertTrue(shows(version, "当前版本：1.0"));
        // A second tap before returning opens nothing more.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // forget what was started before
        }
        // Tapped again without returning from VersionActivity, the version row starts nothing.
        click(setup, R.id.imgVersion);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        click(setup, R.id.txtAbout);
        AboutActivity about = next(AboutActivity.class);
        click(about, R.id.txtWeb);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.gamesite.example/app.html", web.getDataString());
        click(about, R.id.imgXl);
        // The other icon on the about screen opens a web page; only its address prefix is checked.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString()
                .startsWith("http://weibo.com/"));
    }

    static int pictureRows(MainActivity main) {
        // Only children laid out right now are counted, so rows scrolled off screen do not count.
        RecyclerView list = findList(main.getWindow().getDecorView());
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row counts if it holds either the single-picture view or the picture-array view.
            if (row.findViewById(R.id.imgPicture) != null || row.findViewById(R.id.imgArrayOne) != null) {
                rows++;
            }
        }
        return rows;
    }

    static RecyclerView findList(View view) {
        // Depth-first, in child order; isShown skips lists inside hidden tabs, and null comes back
        // when no shown list exists.
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pictureModeChosenInSettingsShapesTheNewsList() {
        // Each mode gets its own run: set in settings, then read by a newly started main screen.
        for (int mode : new int[]{R.id.rlBig, R.id.imgSmall}) {
            MainActivity main = userTab();
            click(main, R.id.txtSetup);
            SetupActivity setup = next(SetupActivity.class);
            click(setup, R.id.imgType);
            click(setup, mode);
            click(setup, R.id.imgReturn);
            // The return button closes the settings screen.
            assertTrue(setup.isFinishing());

            MainActivity again = startApp();
            click(again, R.id.rlNews);
            // More than one child means the news rows have arrived, not just a header or a loading
            // row.
            waitUntil("the news list", () -> findList(again.getWindow().getDecorView()) != null
                    && findList(again.getWindow().getDecorView()).getChildCount() > 1);
            if (mode == R.id.rlBig) {
                // In big mode at least one row shows the picture array; in small mode no row has
                // either picture view.
                assertTrue(findList(again.getWindow().getDecorView()).findViewById(R.id.imgArrayOne) != null);
            } else {
                assertEquals(0, pictureRows(again));
            }
        }
    }

    /**
     * Opens feedback from the User tab and fills the title and content fields.
     */
    OpinionActivity feedbackScreen(String title, String content) {
        MainActivity main = userTab();
        click(main, R.id.txtIdea);
        OpinionActivity opinion = next(OpinionActivity.class);
        ((EditText) opinion.findViewById(R.id.etTitle)).setText(title);
        ((EditText) opinion.findViewById(R.id.etContent)).setText(content);
        return opinion;
    }

    @Test
    public void feedbackIsSentKeptAndClosesTheScreen() {
        // The nano time makes the content unique, so the test can pick out its own entry among all
        // the feedback the server keeps.
        String content = "夜间模式下正文太暗 " + System.nanoTime();
        OpinionActivity opinion = feedbackScreen("夜间模式", content);
        ((EditText) opinion.findViewById(R.id.etQQ)).setText("10001");
        ((EditText) opinion.findViewById(R.id.etForum)).setText("白狼");
        click(opinion, R.id.txtSubmit);
        waitUntil("the screen to close", opinion::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> kept = null;
        // The last entry with this exact content wins.
        for (Map<String, String> f : server.feedback()) {
            if (content.equals(f.get("msg"))) {
                kept = f;
            }
        }
        assertEquals("夜间模式", kept.get("title"));
        assertEquals("10001", kept.get("user_qq"));
        assertEquals("白狼", kept.get("user_uid"));
        // The app sends its own version and the device model along with the text.
        assertEquals("1.0", kept.get("app_version"));
        assertEquals(Build.MODEL, kept.get("mobile_model"));
    }

    @Test
    public void feedbackRefusesEmptyTextAndReportsUnreachableServer() throws Exception {
        int before = server.feedback().size();
        // Whitespace-only content is refused like empty content, and so is an empty title below.
        OpinionActivity opinion = feedbackScreen("标题", "   ");
        click(opinion, R.id.txtSubmit);
        assertEquals("标题或内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) opinion.findViewById(R.id.etContent)).setText("内容");
        ((EditText) opinion.findViewById(R.id.etTitle)).setText("");
        click(opinion, R.id.txtSubmit);
        // Both refusals show a toast, two in all, and nothing reaches the server.
        assertEquals(2, ShadowToast.shownToastCount());
        // Lets any pending request finish before the server's feedback count is compared.
        settle();
        assertEquals(before, server.feedback().size());
        assertFalse(opinion.isFinishing());

        ((EditText) opinion.findViewById(R.id.etTitle)).setText("标题");
        // With the server unreachable the failure toast shows, the screen stays open and nothing
        // is kept.
        offline(() -> {
            click(opinion, R.id.txtSubmit);
            waitUntil("the failure message", () -> "网络请求失败，请确保网络开启".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(opinion.isFinishing());
        assertEquals(before, server.feedback().size());

        // the button works again once the server is back
        click(opinion, R.id.txtSubmit);
        waitUntil("the screen to close", opinion::isFinishing);
    }
}
