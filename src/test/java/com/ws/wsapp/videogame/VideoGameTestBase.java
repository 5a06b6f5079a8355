package com.ws.wsapp.videogame;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.ws.wsapp.AppTest;
import com.ws.wsapp.application.AppApplication;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/** Helpers for the video and game tests: finding shown pages, rows and texts, pulling. */
abstract class VideoGameTestBase extends AppTest {

    /** The comment service outlives the test: nobody stays signed in. */
    @After
    public void signOut() throws CyanException {
        AppApplication.getInstance().cyanSdk.logOut();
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

    /** The texts of each shown row of a list, footer included. */
    protected static List<List<String>> rows(RecyclerView list) {
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(texts(list.getChildAt(i)));
        }
        return out;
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
        list(page).scrollToPosition(0);
        settle();
        refresh(find(page.getView(), SwipeRefreshLayout.class));
    }

    protected static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
