package com.ws.wsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.ws.wsapp.application.AppApplication;
import com.ws.wsapp.tool.VolleyTool;
import com.ws.wsapp.ui.AppLoadingActivity;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;
import server.ReplacementServer;

/**
 * Base of the tests that run the app as a user does: the replacement server answers its hosts,
 * and the helpers start screens, wait for answers and look at what is shown.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    protected static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = ReplacementServer.start();
        }
    }

    @After
    public void dropRequestQueue() {
        // ButterKnife takes no tap until a task it posted has run; later tests share its flag.
        shadowOf(Looper.getMainLooper()).idle();
        // The queue is a process-wide singleton holding the main looper of this test.
        VolleyTool tool = VolleyTool.getInstance(RuntimeEnvironment.getApplication());
        tool.getRequestQueue().stop();
        tool.release();
    }

    /** Starts the app from its launcher, as a user does, and returns the main screen. */
    protected MainActivity startApp() {
        Activity loading = Robolectric.buildActivity(AppLoadingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = next(MainActivity.class);
        settle();
        return main;
    }

    /** Starts the app as startApp() does, keeping the main screen's controller (to pause and resume it). */
    protected ActivityController<MainActivity> startMain() {
        Robolectric.buildActivity(AppLoadingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        return main;
    }

    /** Builds and shows the activity that the app asked to start last, checking its class. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets pending answers and delayed posts of the last second run. */
    protected static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews under a view, in tree order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    protected static boolean shows(Activity activity, String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** The text of a TextView of the activity. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A tap: the click, then what it posted on the main looper (a view bound by ButterKnife takes no
     * further tap, in any activity, until its posted re-enabling has run).
     */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the activity's view with that id. */
    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id) + " on " + activity, view);
        click(view);
    }

    /** Brings a screen back to the front, as closing the screen above it does: it pauses and resumes. */
    protected static void resume(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        settle();
    }

    /** The first added fragment of that class in the activity's own fragment manager (shown or hidden). */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The first view of that class under root, depth first, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list of a page (the first RecyclerView in its view). */
    protected static RecyclerView list(Fragment page) {
        return find(page.getView(), RecyclerView.class);
    }

    /** The number of data rows the list's adapter holds (its footer left out). */
    protected static int items(RecyclerView list) {
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        return Math.max(0, count - 1);
    }

    /** Scrolls the list to its last row (a paged list then asks for its next page). */
    protected static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    /** What a pull on the pull-to-refresh view does once the finger lifts: it calls its listener. */
    protected static void refresh(SwipeRefreshLayout layout) {
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(layout, "mListener");
        listener.onRefresh();
    }

    /** Points the app's proxy (its way to the server) at a closed port; the returned action points it back. */
    protected static Runnable serverUnreachable() {
        String before = System.getProperty("http.proxyPort");
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        System.setProperty("http.proxyPort", String.valueOf(closed));
        return () -> System.setProperty("http.proxyPort", before);
    }

    /** Runs the step while the server can't be reached. */
    protected static void offline(Runnable step) {
        Runnable reachable = serverUnreachable();
        try {
            step.run();
        } finally {
            reachable.run();
        }
    }

    /** What the server gives for an address, as the app's hosts are reached (through the proxy). */
    protected static String fetch(String address) throws IOException {
        try (InputStream in = new URL(address).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The server's answer to a JSON body posted to an address. */
    protected static String post(String address, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Signs a forum user in to the comment service, as the sign-in screen does after the server accepted it. */
    protected static void signInComments(String uid, String name) {
        AccountInfo account = new AccountInfo();
        account.isv_refer_id = uid;
        account.nickname = name;
        account.img_url = "http://user.gameforum.example/avatar.php?uid=" + uid + "&size=middle";
        AppApplication.getInstance().cyanSdk.setAccountInfo(account, new CallBack() {
            @Override
            public void success() {
            }

            @Override
            public void error(CyanException e) {
                throw new AssertionError(e);
            }
        });
        waitUntil("the sign-in", () -> AppApplication.getInstance().cyanSdk.getAccessToken() != null);
    }
}
