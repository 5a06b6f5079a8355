/*
 * Robolectric tests drive the News tab of MainActivity and compare what it shows with the expected
 * data parsed from the resource news.json. Each test starts the app through AppTest helpers and
 * waits until the tab's ViewPager has channel pages. It then reads tab titles, list rows and
 * overlays through the static helpers at the end, which find pages by their FragmentPagerAdapter
 * tag, scroll rows into view and send touch gestures for dragging grid cells and pulling to
 * refresh. Preferences such as "drag", "newsVersion", "onePic" and "morePic" are set or read
 * directly through Tool. Tests that cut the server off or change its answers put http.proxyPort or
 * the server stubs back in finally blocks.
 */
package com.ws.wsapp.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.GridView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.ws.wsapp.AppTest;
import com.ws.wsapp.MainActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.ui.DragActivity;
import com.ws.wsapp.ui.FragmentNews;
import com.ws.wsapp.ui.FragmentVideo;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The News tab: channels, their lists, the channel order, and the no-network overlay. */
public class NewsTest extends AppTest {

    @Test
    public void channelsFillTheTabsAndEachListPagesRefreshesAndShowsTheBanner() {
        // startApp returns the launched activity; pager(main) blocks until the channel adapter has
        // at least one page, so the tab titles are compared only after the channel list has
        // arrived.
        MainActivity main = startApp();
        ViewPager pager = pager(main);
        // The tabs must match the "channels" array of news.json, in its order.
        assertEquals(channelTitles(), tabTitles(main));

        RecyclerView list = list(pager, 0);
        // latest is channel "1" sorted newest first, the order the rows are checked against.
        List<JsonObject> latest = newsOf("1");
        // A page holds ten rows, so ten items means exactly the first page has loaded.
        waitUntil("page 1", () -> items(list) == 10);
        View banner = row(list, 0).findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner must contain the title of the item whose id is the first entry of the
        // "banner" array.
        assertTrue(texts(banner).contains(title(newsById(data().getAsJsonArray("banner").get(0).getAsString()))));
        // Each row shows its item, with a picture where the item has one: the start stored the normal picture mode.
        assertEquals("1", Tool.getSharedPreferencesData("onePic"));
        // Samples the first, second and last row of page 1.
        for (int i : new int[]{0, 1, 9}) {
            assertTrue(texts(row(list, i)).containsAll(List.of(title(latest.get(i)), latest.get(i).get("date").getAsString())));
            View picture = row(list, i).findViewById(R.id.imgPicture);
            // The picture must be shown exactly when the item's "art" is non-zero; a row without
            // an imgPicture view counts as showing none.
            assertEquals(latest.get(i).get("art").getAsInt() != 0, picture != null && picture.isShown());
        }

        // Scrolling to the end loads the next page until the total (25).
        list.scrollToPosition(items(list));
        // Each scroll to the adapter count asks for the next page: 10 rows become 20, then 25.
        waitUntil("page 2", () -> items(list) == 20);
        list.scrollToPosition(items(list));
        waitUntil("page 3", () -> items(list) == 25);
        list.scrollToPosition(items(list));
        // A third scroll past row 25 must add nothing; after settle the count still equals the
        // channel's 25 items.
        settle();
        assertEquals(latest.size(), items(list));
        assertTrue(texts(row(list, 24)).contains(title(latest.get(24))));

        // Pulling down reloads page 1.
        list.scrollToPosition(0);
        settle();
        // The list's parent is the SwipeRefreshLayout that reacts to the pull; scrolling to the
        // top first lets the drag start a refresh rather than a scroll.
        pull((ViewGroup) list.getParent());
        waitUntil("the refreshed page 1", () -> items(list) == 10);
        assertEquals(main.getString(R.string.refresh_warn), ShadowToast.getTextOfLatestToast());

        // Another news channel lists its own items, without the banner.
        tabView(main, 2).performClick();
        RecyclerView guides = list(pager, 2);
        waitUntil("the 攻略 list", () -> items(guides) == newsOf("13").size());
        assertTrue(texts(row(guides, 0)).contains(title(newsOf("13").get(0))));
        // The banner view exists in the row but is hidden on this channel.
        assertEquals(View.GONE, row(guides, 0).findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void channelOrderIsMovedInDragActivityStoredAndFollowedByTheTabs() {
        // The controller is kept so MainActivity can be paused and resumed later, which makes the
        // tab rebuild its pages from the stored order.
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        pager(main);
        newsTab(main).getView().findViewById(R.id.txtMore).performClick();
        DragActivity drag = next(DragActivity.class);
        GridView grid = drag.findViewById(R.id.drag_grid_view);
        // The grid has four cells: 最新 is not among them and stays first in the stored order.
        waitUntil("the channel cells", () -> grid.getChildCount() == 4);
        assertEquals(List.of("视频", "攻略", "评测", "预告"), texts(grid));

        // A long press picks 视频 up; moved over 评测 it goes there. Then 预告 goes to the front.
        move(grid, 0, 2);
        assertEquals(List.of("攻略", "评测", "视频", "预告"), texts(grid));
        move(grid, 3, 0);
        assertEquals(List.of("预告", "攻略", "评测", "视频"), texts(grid));
        // Each stored entry reads title~id~flag; the id becomes the page's "appid" argument, and
        // the flag is 1 for 视频 and 预告, whose page is later checked to be a FragmentVideo.
        assertEquals("最新~1~0,预告~15~1,攻略~13~0,评测~14~0,视频~2~1", Tool.getSharedPreferencesDataArray("drag"));
        drag.findViewById(R.id.txtFinish).performClick();
        assertTrue(drag.isFinishing());

        // Back on the tab the pages follow the stored order: a video page for 预告, a news page for 攻略.
        controller.pause().resume();
        // The pager is looked up again after the resume, since the tab has rebuilt its pages.
        ViewPager pager = pager(main);
        assertEquals(List.of("最新", "预告", "攻略", "评测", "视频"), tabTitles(main));
        assertTrue(page(pager, 1) instanceof FragmentVideo);
        assertEquals("15", page(pager, 1).getArguments().getString("appid"));
        assertEquals("13", page(pager, 2).getArguments().getString("appid"));
        assertEquals("2", page(pager, 4).getArguments().getString("appid"));

        // Tapping a channel there opens its page.
        newsTab(main).getView().findViewById(R.id.txtMore).performClick();
        DragActivity again = next(DragActivity.class);
        GridView cells = again.findViewById(R.id.drag_grid_view);
        waitUntil("the channel cells", () -> cells.getChildCount() == 4);
        // Cell 2 is 评测 in the new order; because 最新 holds tab 0 ahead of the grid's cells, the
        // pager must land on item 2 + 1 = 3.
        cells.performItemClick(cells.getChildAt(2), 2, 2);
        assertTrue(again.isFinishing());
        controller.pause().resume();
        settle();
        assertEquals(3, pager(main).getCurrentItem());
        RecyclerView reviews = list(pager(main), 3);
        // Page 3 lists channel "14".
        waitUntil("the 评测 list", () -> items(reviews) == newsOf("14").size());
    }

    @Test
    public void aChangedServerChannelListIsMergedIntoTheStoredOrder() {
        // An earlier run stored its own order of an older channel list (version "0"): 评测 under an old name
        // before 攻略, and a channel the server no longer has.
        Tool.setSharedPreferencesData("newsVersion", "0");
        Tool.setSharedPreferencesDataArray("drag", new String[]{"最新~1~0", "老评测~14~0", "旧频道~99~0", "攻略~13~0"});
        MainActivity main = startApp();
        pager(main);
        // The old channel is gone, 评测 has the server's name, the new channels come last, and the order is kept.
        assertEquals(List.of("最新", "评测", "攻略", "视频", "预告"), tabTitles(main));
        assertEquals("最新~1~0,评测~14~0,攻略~13~0,视频~2~1,预告~15~1", Tool.getSharedPreferencesDataArray("drag"));
        assertEquals("1", Tool.getSharedPreferencesData("newsVersion"));
    }

    @Test
    public void unreachableServerShowsTheOverlayAndATapRetries() throws Exception {
        // Setting http.proxyPort back to this saved value is how the test makes the server
        // reachable again; the finally block does the same even when an assertion fails.
        String port = System.getProperty("http.proxyPort");
        try {
            serverUnreachable();
            MainActivity main = startApp();
            // The tab has its own rlNoNet overlay, shown before any channel page exists.
            View noNet = newsTab(main).getView().findViewById(R.id.rlNoNet);
            waitUntil("the tab's no-network overlay", noNet::isShown);
            assertEquals(R.drawable.no_net, shadowOf(((ImageView) noNet).getDrawable()).getCreatedFromResId());
            System.setProperty("http.proxyPort", port);
            // With the port restored, the tap repeats the channel request.
            noNet.performClick();
            ViewPager pager = pager(main);
            assertEquals(channelTitles(), tabTitles(main));
            RecyclerView list = list(pager, 0);
            waitUntil("page 1", () -> items(list) == 10);
            assertTrue(!noNet.isShown());

            // A refresh that fails shows the list's overlay; a tap on it loads the list again.
            settle();
            serverUnreachable();
            pull((ViewGroup) list.getParent());
            // This overlay belongs to page 0, not to the tab.
            View listNoNet = page(pager, 0).getView().findViewById(R.id.rlNoNet);
            waitUntil("the list's no-network overlay", listNoNet::isShown);
            System.setProperty("http.proxyPort", port);
            listNoNet.performClick();
            // Both conditions are needed: the overlay hidden and a full first page of ten rows.
            waitUntil("the list again", () -> !listNoNet.isShown() && items(list) == 10);
            assertTrue(texts(row(list, 0)).contains(title(newsOf("1").get(0))));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void aRowOfAPictureTypeAboveThreeShowsItsItem() {
        // The three-picture mode keeps the server's arttype as the row's type.
        Tool.setSharedPreferencesData("onePic", "0");
        Tool.setSharedPreferencesData("morePic", "1");
        JsonObject item = newsOf("1").get(1);
        // The server answers arttype 4 for the second item of channel "1"; the finally block
        // resets it to null and 0, so later tests get the file's types.
        server.offerArtType(item.get("id").getAsString(), 4);
        try {
            RecyclerView list = list(pager(startApp()), 0);
            waitUntil("page 1", () -> items(list) == 10);
            // Passing means a row of type 4 still renders its item's title.
            assertTrue(texts(row(list, 1)).contains(title(item)));
        } finally {
            server.offerArtType(null, 0);
        }
    }

    @Test
    public void answersWithoutCodeOneShowTheRetryViewsAndATapRetries() {
        // failApi names the API whose answers lack code 1; here it is the channel list, so the tab
        // shows its retry image.
        server.failApi("ajaxappchannels");
        try {
            MainActivity main = startApp();
            View noNet = newsTab(main).getView().findViewById(R.id.rlNoNet);
            waitUntil("the tab's retry image", noNet::isShown);
            // Failing only the single-channel API lets the tap load the channel list while the
            // first page's list request fails.
            server.failApi("ajaxappchannel");
            click(noNet);
            RecyclerView list = list(pager(main), 0);
            View listNoNet = page(pager(main), 0).getView().findViewById(R.id.rlNoNet);
            waitUntil("the list's retry view", listNoNet::isShown);
            settle();
            // After the failed load the refresh spinner must not keep spinning.
            assertFalse(((SwipeRefreshLayout) list.getParent()).isRefreshing());
            // A null name ends the failures, so the next tap loads page 1.
            server.failApi(null);
            click(listNoNet);
            waitUntil("page 1", () -> items(list) == 10);
        } finally {
            server.failApi(null);
        }
    }

    // ------------------------------------------------------------------------------------ helpers

    /** A finger holding the cell at from until it is picked up, moving it over the cell at to, and lifting. */
    private static void move(GridView grid, int from, int to) {
        // t is the down time shared by every event of the gesture.
        long t = SystemClock.uptimeMillis();
        View a = grid.getChildAt(from), b = grid.getChildAt(to);
        // The 5 px offset puts the touch inside the cell, near its top-left corner.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a.getLeft() + 5, a.getTop() + 5, 0));
        // Idling the main looper for one second lets the grid's long-press fire, so the cell is
        // picked up before the finger moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Event times continue past the second spent idling.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_MOVE, b.getLeft() + 5, b.getTop() + 5, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, b.getLeft() + 5, b.getTop() + 5, 0));
        settle();
    }

    /** The fragment that the pager shows at i. */
    static Fragment page(ViewPager pager, int i) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds page i in the tab's child fragment manager once that page has been created.
        for (Fragment f : newsTab((MainActivity) pager.getContext()).getChildFragmentManager().getFragments()) {
            if (("android:switcher:" + pager.getId() + ":" + i).equals(f.getTag())) {
                return f;
            }
        }
        // Thrown when no fragment carries that tag.
        throw new AssertionError("no page " + i);
    }

    static JsonObject data() {
        // The file is parsed again on each call, so each caller gets its own tree.
        return JsonParser.parseReader(new InputStreamReader(NewsTest.class.getResourceAsStream("/serverdata/news.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The news of a channel as the server orders them, newest first. */
    static List<JsonObject> newsOf(String channel) {
        List<JsonObject> out = new ArrayList<>();
        data().getAsJsonArray("news").forEach(e -> {
            if (e.getAsJsonObject().get("ch").getAsString().equals(channel)) {
                out.add(e.getAsJsonObject());
            }
        });
        // Sorts by descending string order of "date"; List.sort is stable, so items with equal
        // dates keep their file order.
        out.sort(Comparator.comparing((JsonObject o) -> o.get("date").getAsString()).reversed());
        return out;
    }

    static JsonObject newsById(String id) {
        for (var e : data().getAsJsonArray("news")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        // Returns null when no item has that id.
        return null;
    }

    static String title(JsonObject item) {
        return item.get("title").getAsString();
    }

    static List<String> channelTitles() {
        List<String> out = new ArrayList<>();
        data().getAsJsonArray("channels").forEach(e -> out.add(e.getAsJsonObject().get("title").getAsString()));
        return out;
    }

    static FragmentNews newsTab(MainActivity main) {
        return fragment(main, FragmentNews.class);
    }

    static ViewPager pager(MainActivity main) {
        ViewPager pager = newsTab(main).getView().findViewById(R.id.mViewPager);
        // Waits until the adapter is set and has at least one page, that is, until the channel
        // list has loaded.
        waitUntil("the channel pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return pager;
    }

    static List<String> tabTitles(MainActivity main) {
        TabLayout tabs = newsTab(main).getView().findViewById(R.id.mTabLayout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a tab without text into "null".
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }

    static View tabView(MainActivity main, int index) {
        TabLayout tabs = newsTab(main).getView().findViewById(R.id.mTabLayout);
        // The TabLayout's first child is the strip that holds one view per tab; index picks the
        // view to click.
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(index);
    }

    /** The list of channel page i. */
    static RecyclerView list(ViewPager pager, int i) {
        Fragment page = page(pager, i);
        // The page's view may not exist yet right after the page is created.
        waitUntil("page " + i + " view", () -> page.getView() != null);
        // The SwipeRefreshRecycleView wraps the RecyclerView; callers pass that RecyclerView's
        // parent to pull() to refresh.
        return ((SwipeRefreshRecycleView) page.getView().findViewById(R.id.id_stickynavlayout_innerscrollview)).getRecycle();
    }

    /** The row view at adapter position i, scrolled into view. */
    static View row(RecyclerView list, int i) {
        // The row's view holder exists only once the row has been laid out, hence the scroll
        // followed by the wait.
        list.scrollToPosition(i);
        waitUntil("row " + i, () -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A finger pulling the list down by 600 px, and the frames drawn while the spinner moves into place. */
    static void pull(ViewGroup layout) {
        long t = SystemClock.uptimeMillis();
        // The drag runs down the horizontal middle of the layout.
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 60 px, 10 ms apart, take the finger from y 10 to y 610, a 600 px drag
            // released at t + 120.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, 10 + 60 * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 610, 0));
        // Robolectric draws no frames, so the spinner's animation never reports its end, which starts the refresh.
        try {
            // View.onAnimationEnd is protected, so it is called by reflection on every child that
            // still has an animation.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (layout.getChildAt(i).getAnimation() != null) {
                    end.invoke(layout.getChildAt(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            // A failed reflection call fails the test.
            throw new AssertionError(e);
        }
    }
}
