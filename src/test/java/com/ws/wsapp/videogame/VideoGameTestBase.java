package com.ws.wsapp.videogame;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import butterknife.internal.DebouncingOnClickListener;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.ws.wsapp.AppTest;
import com.ws.wsapp.MainActivity;
import com.ws.wsapp.application.AppApplication;
import com.ws.wsapp.ui.AppLoadingActivity;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Helpers for the video and game tests: finding shown pages, rows and texts, pulling, scrolling. */
abstract class VideoGameTestBase extends AppTest {

    /** Starts the app as startApp() does, keeping the main screen's controller (to leave and return to it). */
    protected ActivityController<MainActivity> startMain() {
        Robolectric.buildActivity(AppLoadingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        return main;
    }

    /** Signs the forum user in to the comment service, as the sign-in screen does after the server accepted it. */
    protected static void signIn(String uid, String name) {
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

    /** A tap: the click, then what it posted (ButterKnife's listeners ignore a second click before that). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** ButterKnife's click guard is shared by the process: one left closed by another test would ignore every tap. */
    @Before
    public void openClickGuard() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** The comment service outlives the test: nobody stays signed in. */
    @After
    public void signOut() throws CyanException {
        AppApplication.getInstance().cyanSdk.logOut();
    }

    /** What the server gives for an address, as the WebView would load it. */
    protected static String fetch(String address) throws IOException {
        try (InputStream in = new URL(address).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The component of the activity the app asked to start, or the action when it named none. */
    protected static String started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    /** The added, shown page of that class (the current page of its pager). */
    protected static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        T found = shown(activity, type);
        assertNotNull("no shown " + type.getSimpleName(), found);
        return found;
    }

    /** The added, shown page of that class, or null while there is none. */
    protected static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        return page(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T page(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (f == null || !f.isAdded() || f.isHidden() || !f.getUserVisibleHint()) {
                continue;
            }
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = page(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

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

    /** The list of a page (inside its pull-to-refresh view). */
    protected static RecyclerView list(Fragment page) {
        return find(page.getView(), RecyclerView.class);
    }

    /** The texts of each shown row of a list, footer included. */
    protected static List<List<String>> rows(RecyclerView list) {
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(texts(list.getChildAt(i)));
        }
        return out;
    }

    /** The number of data rows the list's adapter holds (its footer left out). */
    protected static int items(RecyclerView list) {
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        return Math.max(0, count - 1);
    }

    /** Taps the shown text, or the nearest clickable view holding it. */
    protected static void tap(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no text " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    protected static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Pulls the page's list down from its top, as a finger does: the pull-to-refresh view calls its listener. */
    protected static void pull(Fragment page) {
        RecyclerView list = list(page);
        list.scrollToPosition(0);
        settle();
        SwipeRefreshLayout swipe = find(page.getView(), SwipeRefreshLayout.class);
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipe, "mListener");
        listener.onRefresh();
    }

    /** Scrolls the list to its last row. */
    protected static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    /** Points the app's proxy at a closed port until the returned action runs. */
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

    protected static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
