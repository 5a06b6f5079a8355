package com.ws.wsapp.forum;


import android.support.design.widget.TabLayout;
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
import java.util.ArrayList;
import java.util.List;

/** What the forum tests share: the Forum tab, its pages and lists, and a pull. */
abstract class ForumAppTest extends AppTest {

    /** Starts the app and taps the Forum tab; returns once the group tabs and the first boards show. */
    MainActivity openForum() {
        MainActivity main = startApp();
        click(main.findViewById(R.id.rlForum));
        waitUntil("the forum groups", () -> tabs(main).getTabCount() > 0 && !rows(list(main, 0)).isEmpty());
        return main;
    }

    static FragmentForum forum(MainActivity main) {
        return fragment(main, FragmentForum.class);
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

    /** Whether the list's refresh spinner shows. */
    static boolean spinning(SwipeRefreshRecycleView list) {
        return ((SwipeRefreshLayout) list.getChildAt(0)).isRefreshing();
    }

    /** Pulls the list down as a finger does: its refresh layout tells its listener. */
    static void pull(SwipeRefreshRecycleView list) {
        refresh((SwipeRefreshLayout) list.getChildAt(0));
    }
}
