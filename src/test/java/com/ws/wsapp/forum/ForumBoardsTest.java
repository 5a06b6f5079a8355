/*
 * Exercises the Forum tab's group tabs and board lists against the test server. The tests cover
 * the tab titles and board rows, and following and unfollowing boards, with the collection tab
 * following the local board store. They also cover the channel-order screen reordering the tabs
 * through the "forumDrag" preference, and the merge of stored groups with the server's groups when
 * the stored version differs. The remaining tests cover the no-network overlays and their retry
 * taps, refused answers, and boards arriving page by page. Tests that change the server through
 * refuseBbs or pageBoards reset it in a finally block, so later tests see the normal answers.
 */
package com.ws.wsapp.forum;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.ws.wsapp.MainActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.adapter.GridViewAdapter;
import com.ws.wsapp.bean.Forum;
import com.ws.wsapp.sqlite.ForumFile;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.ui.DragActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the Forum tab's groups and their boards, following boards, the collection page, the channel order. */
public class ForumBoardsTest extends ForumAppTest {

    @Test
    public void groupsListTheirBoardsAndFollowedBoardsFillTheCollection() throws Exception {
        MainActivity main = openForum();
        // The two fixed groups come first, followed by the server's groups.
        assertEquals(asList("热门游戏", "我的收藏", "手游圈", "主机圈"), tabTitles(main));
        SwipeRefreshRecycleView hot = list(main, 0);
        assertEquals(asList("巫师3", "绝地求生", "怪物猎人", "塞尔达传说"), titles(hot));
        // A board row reads: name, today's post count with rank, and the follow label. A board
        // with no rank shows "暂无排名" in place of the rank.
        assertEquals(asList("巫师3", "今日15     排名：1", "收藏"), texts(row(hot, "巫师3")));
        assertEquals(asList("塞尔达传说", "今日0     暂无排名", "收藏"), texts(row(hot, "塞尔达传说")));
        assertEquals(View.VISIBLE, row(hot, "巫师3").findViewById(R.id.imgCover).getVisibility());

        // Following 巫师3 and 怪物猎人 flips each row's label to "已收藏".
        click(row(hot, "巫师3").findViewById(R.id.txtCollect));
        click(row(hot, "怪物猎人").findViewById(R.id.txtCollect));
        assertEquals("已收藏", texts(row(hot, "怪物猎人")).get(2));
        // Following also writes a preference keyed by "forum" plus the board's fid.
        assertEquals("1", Tool.getSharedPreferencesData("forum2001"));

        tabs(main).getTabAt(1).select();
        // The collection lists the board followed last first, so 怪物猎人 comes before 巫师3.
        waitUntil("the followed boards", () -> titles(list(main, 1)).equals(asList("怪物猎人", "巫师3")));
        assertEquals(asList("怪物猎人", "今日5     排名：3", "已收藏"), texts(row(list(main, 1), "怪物猎人")));
        // unfollowing on the collection page removes the board there too once the page shows again
        click(row(list(main, 1), "巫师3").findViewById(R.id.txtCollect));
        // Unfollowing removes the board from the store at once, leaving only fid 2003.
        assertEquals(asList("2003"), fids(new ForumFile(main).query()));
        // Leaving the tab and selecting it again makes the collection page re-read the store and
        // drop 巫师3.
        tabs(main).getTabAt(0).select();
        tabs(main).getTabAt(1).select();
        waitUntil("the collection without 巫师3", () -> titles(list(main, 1)).equals(asList("怪物猎人")));

        tabs(main).getTabAt(2).select();
        waitUntil("the boards of 手游圈", () -> titles(list(main, 2)).equals(asList("王者荣耀", "阴阳师")));
        View phone = row(list(main, 2), "王者荣耀");
        // Rows of this group use the phone cover image and hide the wide one that hot-game rows
        // show.
        assertEquals(View.VISIBLE, phone.findViewById(R.id.imgPhoneCover).getVisibility());
        assertEquals(View.GONE, phone.findViewById(R.id.imgCover).getVisibility());

        // A pull reloads the same boards and reports success with a toast.
        pull(list(main, 2));
        waitUntil("the refresh", () -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(asList("王者荣耀", "阴阳师"), titles(list(main, 2)));
    }

    @Test
    public void theChannelButtonOpensTheOrderAndTheTabsFollowIt() {
        MainActivity main = openForum();
        click(forum(main).getView().findViewById(R.id.txtMore));
        DragActivity drag = next(DragActivity.class);
        GridView grid = (GridView) drag.findViewById(R.id.drag_grid_view);
        settle();
        // The order grid holds only the movable groups; the two fixed ones are not in it.
        assertEquals(asList("手游圈", "主机圈"), texts(grid));

        // a drag of 主机圈 onto 手游圈, as the grid's drag does it
        GridViewAdapter cells = (GridViewAdapter) grid.getAdapter();
        // The drag is replayed through the adapter's hide, swap and show calls, in that order. The
        // stored order then puts 主机圈 before 手游圈, while the fixed groups keep their places.
        cells.hideView(1);
        cells.swapView(1, 0);
        cells.showHideView();
        assertEquals("热门游戏~441~0,我的收藏~0~0,主机圈~443~0,手游圈~442~1", Tool.getSharedPreferencesDataArray("forumDrag"));
        settle();
        // Tapping a cell closes the order screen.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(drag.isFinishing());

        // On resume the tabs follow the stored order. The pager lands on 主机圈, the tapped cell, now
        // at position 2.
        resume(main);
        assertEquals(asList("热门游戏", "我的收藏", "主机圈", "手游圈"), tabTitles(main));
        assertEquals(2, pager(main).getCurrentItem());
        waitUntil("the boards of 主机圈", () -> titles(list(main, 2)).equals(asList("PS4综合讨论", "Switch综合讨论", "Xbox综合讨论")));
    }

    @Test
    public void aLaterRunMergesTheStoredGroupsWithTheServersAndTheSameVersionKeepsThem() {
        MainActivity main = startApp();
        // An earlier run stored two groups, one under an older name, and an older groups version
        // (the News tab has just stored the current one under the same key).
        Tool.setSharedPreferencesDataArray("forumDrag", new String[]{"热门游戏~441~0", "我的收藏~0~0", "手游天地~442~1"});
        // A version unlike the stored one makes the Forum tab merge the stored list with the
        // server's groups instead of keeping it.
        Tool.setSharedPreferencesData("newsVersion", "0.9");
        click(main.findViewById(R.id.rlForum));
        waitUntil("the merged groups", () -> tabTitles(main).contains("主机圈"));
        // After the merge, the stored entry takes the server's title and 主机圈 is appended last.
        assertEquals("热门游戏~441~0,我的收藏~0~0,手游圈~442~1,主机圈~443~0", Tool.getSharedPreferencesDataArray("forumDrag"));
        assertEquals(asList("热门游戏", "我的收藏", "手游圈", "主机圈"), tabTitles(main));
        tabs(main).getTabAt(3).select();
        waitUntil("the boards of 主机圈", () -> titles(list(main, 3)).contains("PS4综合讨论"));
        assertEquals(View.VISIBLE, row(list(main, 3), "PS4综合讨论").findViewById(R.id.imgCover).getVisibility());

        // With the version now the same, a fresh start keeps the stored order unchanged.
        MainActivity again = openForum();
        assertEquals(asList("热门游戏", "我的收藏", "手游圈", "主机圈"), tabTitles(again));
    }

    @Test
    public void withoutTheServerTheOverlaysShowAndATapRetries() throws Exception {
        MainActivity main = startApp();
        // Only the opening tap runs without the server, so the screen-wide overlay shows and no
        // tabs exist.
        offline(() -> {
            click(main.findViewById(R.id.rlForum));
            waitUntil("the overlay", () -> forum(main).getView().findViewById(R.id.rlNoNet).getVisibility() == View.VISIBLE);
        });
        assertEquals(0, tabs(main).getTabCount());
        // Tapping the overlay retries; the first boards load and the overlay hides.
        click(forum(main).getView().findViewById(R.id.rlNoNet));
        waitUntil("the groups", () -> !rows(list(main, 0)).isEmpty());
        assertEquals(View.GONE, forum(main).getView().findViewById(R.id.rlNoNet).getVisibility());

        offline(() -> {
            tabs(main).getTabAt(3).select();
            // A single group page without the server shows its own overlay and no rows, and a tap
            // on that overlay reloads its boards.
            waitUntil("the page's overlay", () -> page(main, 3).findViewById(R.id.rlNoNet).getVisibility() == View.VISIBLE);
        });
        assertTrue(rows(list(main, 3)).isEmpty());
        click(page(main, 3).findViewById(R.id.rlNoNet));
        waitUntil("the boards of 主机圈", () -> titles(list(main, 3)).contains("Switch综合讨论"));
    }

    @Test
    public void aRefusedAnswerShowsTheOverlayAndStopsTheSpinner() {
        MainActivity main = startApp();
        try {
            // Refused groups show the overlay. The retry then gets the groups while the board
            // request is refused, and the list's spinner must still stop.
            server.refuseBbs("groups");
            click(main.findViewById(R.id.rlForum));
            waitUntil("the overlay", () -> forum(main).getView().findViewById(R.id.rlNoNet).getVisibility() == View.VISIBLE);
            server.refuseBbs("forums");
            click(forum(main).getView().findViewById(R.id.rlNoNet));
            waitUntil("the groups", () -> tabs(main).getTabCount() == 4 && list(main, 0) != null);
            settle();
            assertFalse(spinning(list(main, 0)));
        } finally {
            // Passing null resets the server to answer normally.
            server.refuseBbs(null);
        }
    }

    @Test
    public void aGroupsBoardsComePageByPage() {
        // With two boards per page, the four hot boards need two requests.
        server.pageBoards(2);
        try {
            MainActivity main = openForum();
            // Scrolling to the end asks for the second page, which appends the other two boards in
            // the same order.
            scrollToEnd(list(main, 0).getRecycle());
            waitUntil("the second page", () -> titles(list(main, 0)).size() == 4);
            assertEquals(asList("巫师3", "绝地求生", "怪物猎人", "塞尔达传说"), titles(list(main, 0)));
        } finally {
            server.pageBoards(0);
        }
    }

    /**
     * Collects the fid of each board in the list's order.
     */
    static List<String> fids(List<Forum> boards) {
        List<String> out = new ArrayList<String>();
        for (Forum f : boards) {
            out.add(f.getFid());
        }
        return out;
    }
}
