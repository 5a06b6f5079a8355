/*
 * Robolectric tests that drive MainActivity, the update prompt and PushActivity through clicks and
 * simulated system answers, then read back views, toasts, started intents and posted
 * notifications. Small static helpers (visible, icon, colour, readApk, waitForStarted) turn views
 * and intents into plain values and are also imported by UserTest. Harness calls such as startApp,
 * click, waitUntil, offline and server come from AppTest. Each test gets a fresh FileProvider root
 * cache first, and tests that change the server's offered version put it back to 1.1 in a finally
 * block so later tests still see a newer version.
 */
package com.ws.wsapp.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.ws.wsapp.AppTest;
import com.ws.wsapp.MainActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.tool.VolleyTool;
import com.ws.wsapp.ui.FragmentForum;
import com.ws.wsapp.ui.FragmentGame;
import com.ws.wsapp.ui.FragmentNews;
import com.ws.wsapp.ui.FragmentUser;
import com.ws.wsapp.ui.GameActivity;
import com.ws.wsapp.ui.NewsActivity;
import com.ws.wsapp.ui.PostActivity;
import com.ws.wsapp.ui.PushActivity;
import com.ws.wsapp.ui.VideoActivity;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipFile;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's shell as a user meets it: the main screen's tabs, back and storage permission, the
 * update prompt and download, and items opened from a push notification.
 */
public class ShellTest extends AppTest {

    /**
     * isShown is true only if this view and every ancestor up to the window are VISIBLE, so a view
     * inside a hidden tab or closed panel reads false even when its own visibility is VISIBLE.
     */
    static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /**
     * Compares icons by the resource id Robolectric's shadow recorded when the drawable was
     * created, so a test can tell a highlighted icon from a plain one without comparing pixels;
     * the view must be an ImageView or the cast throws.
     */
    static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The ARGB int the TextView is drawn with right now, for example 0xffe8433c for the selected
     * tab and 0xff9c9c9c for an unselected one by day.
     */
    static int colour(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Fragment.isVisible needs the fragment to be added, not hidden, and its view attached and
     * visible, so a tab that was switched away from reads false.
     */
    static boolean showing(MainActivity main, Class<? extends Fragment> type) {
        return fragment(main, type).isVisible();
    }

    /**
     * The shadow lets tests list and inspect the notifications the app has posted, such as the
     * failed-download notice.
     */
    static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Waits for the app to start an activity with this action, from any thread. */
    static Intent waitForStarted(String action) {
        // A one-element array lets the lambda hand the intent back, because a local captured by a
        // lambda must be effectively final.
        Intent[] found = new Intent[1];
        waitUntil("an activity for " + action, () -> {
            // Peeking leaves the queue alone until its head has the wanted action; only then is
            // the intent taken off with getNextStartedActivity, so the result is the exact intent
            // that matched.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && action.equals(next.getAction())) {
                found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The file the installer is given (the provider's "apk" root is the app's external files folder). */
    static String readApk(Intent install) throws Exception {
        // Checks the install intent the way the package installer receives it: the APK MIME type,
        // the app's FileProvider authority, and a read grant on the content URI.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.ws.wsapp.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Maps the content URI back to a real file by putting its last path segment under
        // getExternalFilesDir(null), where the provider's apk root points.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null),
                install.getData().getLastPathSegment());
        // An APK is a zip archive, so its manifest entry can be read to find the App-Version
        // header; try-with-resources closes the archive even when an assertion later fails.
        try (ZipFile zip = new ZipFile(file)) {
            return new String(zip.getInputStream(zip.getEntry("META-INF/MANIFEST.MF")).readAllBytes(),
                    StandardCharsets.UTF_8);
        }
    }

    /**
     * Runs before each test: FileProvider holds a static map of path strategies per authority, so
     * without clearing it a test would resolve URIs against the folders of an earlier test.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The provider keeps its roots per process, but each test has its own folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Answers MainActivity's storage permission request as the system does. */
    static void answerPermission(MainActivity main, boolean grant) {
        // Robolectric records the last requestPermissions call; 100 is the request code
        // MainActivity asks with, and the helper fails fast if another request came last.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        // A new int array is filled with 0, which is PERMISSION_GRANTED, so the grant path needs
        // no fill; a denial fills each slot with PERMISSION_DENIED.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            // The grant is also recorded on the shadow application, so later checkSelfPermission
            // calls agree with the result passed to the callback.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(request.requestedPermissions);
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // Called directly, as the system would call it once the dialog is answered.
        main.onRequestPermissionsResult(100, request.requestedPermissions, results);
    }

    @Test
    public void tabsSwitchHighlightRestoreAndBackTwiceLeaves() throws Exception {
        MainActivity main = startApp();
        assertTrue(showing(main, FragmentNews.class));
        // On start the News tab is the selected one: highlighted icon and red text.
        assertEquals(R.drawable.new_click, icon(main, R.id.imgNews));
        assertEquals(0xffe8433c, colour(main, R.id.txtNews));

        // Each tab switch shows one fragment, hides the one before and swaps both icons between
        // their highlighted and plain drawables.
        click(main, R.id.rlGame);
        assertTrue(showing(main, FragmentGame.class));
        assertFalse(showing(main, FragmentNews.class));
        assertEquals(R.drawable.game_click, icon(main, R.id.imgGame));
        assertEquals(R.drawable.new_noclick, icon(main, R.id.imgNews));
        assertEquals(0xffe8433c, colour(main, R.id.txtGame));
        assertEquals(0xff9c9c9c, colour(main, R.id.txtNews));
        click(main, R.id.rlForum);
        assertTrue(showing(main, FragmentForum.class));
        assertFalse(showing(main, FragmentGame.class));
        assertEquals(R.drawable.forum_click, icon(main, R.id.imgForum));
        assertEquals(R.drawable.game_noclick, icon(main, R.id.imgGame));

        click(main, R.id.rlUser);
        assertTrue(showing(main, FragmentUser.class));
        assertTrue(visible(main, R.id.rlNoLogin));
        // Tapping the current tab does nothing: the tab does not even re-read the stored user.
        Tool.setSharedPreferencesData("userId", "20001");
        click(main, R.id.rlUser);
        assertTrue(visible(main, R.id.rlNoLogin));

        // Back from another screen, the main screen shows the tab chosen before, now re-reading the user.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(showing(main, FragmentUser.class));
        assertEquals(R.drawable.mine_click, icon(main, R.id.imgUser));
        assertEquals(R.drawable.new_noclick, icon(main, R.id.imgNews));
        assertTrue(visible(main, R.id.rlLogin));

        // Only toasts shown from here on are counted, so toasts from earlier steps do not matter.
        int toasts = ShadowToast.shownToastCount();
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the screen reads the wall clock
        main.onBackPressed();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // This press comes right after the one before, so the screen finishes and the process is
        // killed.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aRecreatedMainScreenShowsOneTab() {
        // The controller keeps the lifecycle in the test's hands so the activity can be recreated
        // as on a configuration change.
        ActivityController<MainActivity> controller = startMain();
        click(controller.get(), R.id.rlGame);
        MainActivity main = controller.recreate().get();
        settle();
        // After recreation exactly one fragment is visible and it is News: the Game tab chosen
        // before is not restored, and fragments brought back by the fragment manager do not show
        // on top of each other.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
        assertTrue(showing(main, FragmentNews.class));
    }

    @Test
    public void refusedStoragePermissionStillChecksUpdateAndHintOpensSettings() {
        MainActivity main = startApp();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // containsAll lets the request carry more permissions than the two storage ones.
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        answerPermission(main, false);
        // The version check still runs and its prompt still appears after the permission was
        // denied.
        waitUntil("the update prompt", () -> visible(main, R.id.llUpdate));

        // Without storage permission, tapping update shows the permission hint instead of
        // downloading.
        click(main, R.id.txtUpdate);
        assertTrue(visible(main, R.id.rlHint));
        assertTrue(shows(main, "存储权限未开启，请到设置中开启权限"));
        click(main, R.id.txtSetup);
        assertFalse(visible(main, R.id.rlHint));
        // The setup button opens the system's details page for this app's package.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.ws.wsapp", settings.getDataString());
    }

    @Test
    public void newerVersionPromptDownloadsApkAndHandsItToInstaller() throws Exception {
        MainActivity main = startApp();
        // Granting up front lets the update button go straight to the download.
        answerPermission(main, true);
        waitUntil("the update prompt", () -> visible(main, R.id.llUpdate));
        assertTrue(visible(main, R.id.txtBg));
        // The prompt shows the change notes the test server sends with the newer version.
        assertTrue(text(main, R.id.txtContent).startsWith("1.新增论坛搜索"));

        click(main, R.id.txtUpdate);
        assertFalse(visible(main, R.id.llUpdate));
        assertFalse(visible(main, R.id.txtBg));
        // The downloaded file reaches the installer and its manifest names version 1.1, the one
        // the server offers.
        assertTrue(readApk(waitForStarted(Intent.ACTION_VIEW)).contains("App-Version: 1.1"));
        // A download that succeeds leaves no notification behind.
        assertEquals(0, notifications().getAllNotifications().size());
    }

    @Test
    public void updatePromptClosesFailedDownloadRetriesAndEqualVersionShowsNothing() throws Exception {
        // Granted before start, so the app's permission request needs no answer in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity first = startApp();
        waitUntil("the update prompt", () -> visible(first, R.id.llUpdate));
        // The ignore button closes the prompt together with its backdrop.
        click(first, R.id.txtIgnore);
        assertFalse(visible(first, R.id.llUpdate) || visible(first, R.id.txtBg));

        MainActivity second = startApp();
        waitUntil("the update prompt", () -> visible(second, R.id.llUpdate));
        // The download is started while the network is cut, and the wait sits inside the same
        // block so the failure happens before the network comes back.
        offline(() -> {
            click(second, R.id.txtUpdate);
            waitUntil("the failure notification", () -> notifications().getAllNotifications().size() == 1);
        });
        // The notification as the shade shows it; its restart button downloads again.
        View shown = notifications().getAllNotifications().get(0).contentView.apply(
                RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertTrue(texts(shown).contains("下载失败"));
        // By now the network is back, so the restart downloads the same APK and the failure
        // notification is removed.
        click(shown.findViewById(R.id.btn_restar));
        assertTrue(readApk(waitForStarted(Intent.ACTION_VIEW)).contains("App-Version: 1.1"));
        assertEquals(0, notifications().getAllNotifications().size());

        MainActivity third = startApp();
        waitUntil("the update prompt", () -> visible(third, R.id.llUpdate));
        // Tapping the dim backdrop also dismisses the prompt.
        click(third, R.id.txtBg);
        assertFalse(visible(third, R.id.llUpdate) || visible(third, R.id.txtBg));

        try {
            server.offerVersion("1.0");
            AtomicBoolean answered = new AtomicBoolean();
            // The listener latches: compareAndSet(false, …) only ever changes false, so answered
            // turns true on the first finished request to the version endpoint and stays true.
            VolleyTool.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue()
                    .addRequestFinishedListener(r -> answered.compareAndSet(false, r.getUrl().endsWith("/ajaxappversion.php")));
            MainActivity fourth = startApp();
            // Waiting for the version answer rather than the prompt, because with equal versions
            // there is no prompt to wait for.
            waitUntil("the version answer", answered::get);
            assertFalse(visible(fourth, R.id.llUpdate) || visible(fourth, R.id.txtBg));
        } finally {
            // Restores the newer offer so later tests still get the update prompt.
            server.offerVersion("1.1");
        }
    }

    /** The running task as the system reports it: PushActivity alone (cold start) or above the app's screens. */
    static void runningActivities(int count) {
        // Only numActivities is set; 1 stands for PushActivity alone in its task after a cold
        // start, and more for a task where the app's screens lie beneath it.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = count;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /**
     * Starts PushActivity as the push service does for a tapped notification. The extras are put
     * type first: PushActivity takes them in the Bundle's key order (by key hash), not as put.
     */
    static PushActivity push(String id, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushActivity.class);
        // With a null id no extras are put, which gives the bare intent used for the no-item case.
        if (id != null) {
            intent.putExtra("type", type).putExtra("id", id);
        }
        // setup() runs create, start and resume, so PushActivity has already acted on its extras
        // when it is returned.
        return Robolectric.buildActivity(PushActivity.class, intent).setup().get();
    }

    @Test
    public void pushedGameOpensItsScreenForThatItem() {
        runningActivities(1);
        PushActivity push = push("50001", "游戏库");
        // PushActivity closes itself once it has forwarded the item.
        assertTrue(push.isFinishing());
        // Peeking leaves the intent queued, so next() can still start the game screen from it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("50001", started.getStringExtra("id"));
        // The fallback true means these asserts also fail if the extra is missing; on a cold start
        // both flags are false.
        assertFalse(started.getBooleanExtra("isShow", true));
        assertFalse(started.getBooleanExtra("isFinish", true));
        GameActivity game = next(GameActivity.class);
        // The game screen loads the pushed item from the test server, so its title appears after a
        // wait.
        waitUntil("the pushed game", () -> shows(game, "巫师3：狂猎"));
    }

    @Test
    public void pushedNewsVideoThreadAndLinkOpenTheirScreens() {
        // Three activities in the task means the app is already running below PushActivity.
        runningActivities(3);
        // Each row holds the pushed id, the pushed type and the class of the screen that type must
        // open.
        String[][] items = {{"100002", "新闻", NewsActivity.class.getName()}, {"70001", "视频", VideoActivity.class.getName()},
                {"300001", "帖子", PostActivity.class.getName()}};
        for (String[] item : items) {
            push(item[0], item[1]);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(item[2], started.getComponent().getClassName());
            assertEquals(item[0], started.getStringExtra("id"));
            // With the app already running, isFinish is true, the opposite of the cold start in
            // the game test; the fallback false makes a missing extra fail.
            assertTrue(started.getBooleanExtra("isFinish", false));
        }

        // For a link the pushed id is the address itself.
        push("http://www.gamesite.example/app.html", "链接");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.gamesite.example/app.html", browser.getDataString());
        // The link opens the browser first and then MainActivity, in that order.
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Started without an item (no extras), it opens nothing.
        PushActivity empty = push(null, null);
        // With no extras PushActivity neither finishes nor starts any activity.
        assertFalse(empty.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
