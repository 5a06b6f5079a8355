package com.ws.wsapp.forum;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.ws.wsapp.AppTest;
import com.ws.wsapp.MainActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.ui.FragmentForum;
import butterknife.internal.DebouncingOnClickListener;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;

/** What the forum tests share: the Forum tab, its pages and lists, a pull, a scroll and a dead network. */
abstract class ForumAppTest extends AppTest {

    /**
     * ButterKnife takes one click per frame: a click turns its static switch off until the main
     * looper runs again, and a test that ends right after a click would leave it off for the next.
     */
    @Before
    public void clicksTakenAgain() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Taps a view and lets the frame end, as a finger can't tap twice within one. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app and taps the Forum tab; returns once the group tabs and the first boards show. */
    MainActivity openForum() {
        MainActivity main = startApp();
        tap(main.findViewById(R.id.rlForum));
        waitUntil("the forum groups", () -> tabs(main).getTabCount() > 0 && !rows(list(main, 0)).isEmpty());
        return main;
    }

    static FragmentForum forum(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentForum) {
                return (FragmentForum) f;
            }
        }
        throw new AssertionError("no forum tab");
    }

    static TabLayout tabs(MainActivity main) {
        return (TabLayout) forum(main).getView().findViewById(R.id.mTabLayout);
    }

    static List<String> tabTitles(MainActivity main) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < tabs(main).getTabCount(); i++) {
            out.add(String.valueOf(tabs(main).getTabAt(i).getText()));
        }
        return out;
    }

    static ViewPager pager(MainActivity main) {
        return (ViewPager) forum(main).getView().findViewById(R.id.mViewPager);
    }

    /** The view of the group page at a position of the pager. */
    static View page(MainActivity main, int position) {
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager(main).getAdapter();
        return pages == null ? null : pages.getItem(position).getView();
    }

    static SwipeRefreshRecycleView list(MainActivity main, int position) {
        View page = page(main, position);
        return page == null ? null : (SwipeRefreshRecycleView) page.findViewById(R.id.mRecycleView);
    }

    /** The shown rows of a list, without its footer. */
    static List<View> rows(SwipeRefreshRecycleView list) {
        List<View> out = new ArrayList<View>();
        RecyclerView recycle = list == null ? null : list.getRecycle();
        for (int i = 0; recycle != null && i < recycle.getChildCount(); i++) {
            if (recycle.getChildAt(i) instanceof ViewGroup) {
                out.add(recycle.getChildAt(i));
            }
        }
        return out;
    }

    static List<String> titles(SwipeRefreshRecycleView list) {
        List<String> out = new ArrayList<String>();
        for (View row : rows(list)) {
            out.add(texts(row).get(0));
        }
        return out;
    }

    /** The shown row holding a text. */
    static View row(SwipeRefreshRecycleView list, String text) {
        for (View row : rows(list)) {
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + " in " + titles(list));
    }

    static String footer(SwipeRefreshRecycleView list) {
        RecyclerView recycle = list.getRecycle();
        View last = recycle.getChildAt(recycle.getChildCount() - 1);
        return texts(last).get(0);
    }

    /** Pulls the list down as a finger does: its refresh layout tells its listener. */
    static void pull(SwipeRefreshRecycleView list) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getChildAt(0);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Scrolls to the last row, which makes the list ask for more while the total is not reached. */
    static void scrollToEnd(SwipeRefreshRecycleView list) {
        RecyclerView recycle = list.getRecycle();
        recycle.scrollToPosition(recycle.getAdapter().getItemCount() - 1);
    }

    /** Runs an action while the server can't be reached (the proxy points at a closed port). */
    static void offline(Runnable action) throws Exception {
        String port = System.getProperty("http.proxyPort");
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            action.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
