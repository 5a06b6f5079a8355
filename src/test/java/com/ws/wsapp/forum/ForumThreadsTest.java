/*
 * Opens boards from the Forum tab and checks their thread lists. It covers the pinned thread's
 * texts and the row holder chosen by the picture-mode preferences. It also covers loading in steps
 * of ten up to the server's total, the end footer, the empty-board label, and the offline overlay
 * with its retry. The search test opens the same thread twice with a resume between the taps. It
 * then detaches the search pager's two fragments and feeds each an error response, passing when
 * nothing throws.
 */
package com.ws.wsapp.forum;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.android.volley.VolleyError;
import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.ws.wsapp.MainActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.ui.ForumActivity;
import com.ws.wsapp.ui.FragmentForumDetail;
import com.ws.wsapp.ui.FragmentPost;
import com.ws.wsapp.ui.PostActivity;
import com.ws.wsapp.ui.SearchActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 2: a board's threads, in the four picture layouts, refreshed and loaded page by page. */
public class ForumThreadsTest extends ForumAppTest {

    @Test
    public void aBoardListsItsThreadsInTheirLayoutsAndLoadsMoreUntilTheTotal() throws Exception {
        // The board screen's title must be the name of the tapped row.
        ForumActivity board = openBoard("巫师3");
        assertEquals("巫师3", ((TextView) board.findViewById(R.id.txtTitle)).getText().toString());
        SwipeRefreshRecycleView threads = (SwipeRefreshRecycleView) board.findViewById(R.id.mRecycleView);
        waitUntil("the first threads", () -> !rows(threads).isEmpty());
        List<String> pinned = texts(rows(threads).get(0));
        // The pinned thread shows its author, time, subject, pin label and the "1" it carries.
        assertTrue(pinned.toString(), pinned.containsAll(asList("版主小白", "2017-09-01 09:00", "【公告】本版版规（新人必读）", "置顶", "1")));
        // the normal picture mode: a thread with pictures shows one on the left
        assertEquals(asList("NoPic", "OneLeftPic", "OneLeftPic", "NoPic"), layouts(threads, 4));
        // Ten threads plus the footer make 11 items.
        assertEquals(11, threads.getRecycle().getAdapter().getItemCount());

        scrollToEnd(threads.getRecycle());
        // Each scroll to the end loads ten more threads. 20 plus the footer make 21, and the last
        // page brings five, giving 26, so the total is 25.
        waitUntil("the second page", () -> threads.getRecycle().getAdapter().getItemCount() == 21);
        scrollToEnd(threads.getRecycle());
        waitUntil("the last page", () -> threads.getRecycle().getAdapter().getItemCount() == 26);
        scrollToEnd(threads.getRecycle());
        settle();
        // Once the total is reached, a further scroll only shows the end label.
        assertEquals("没有更多了", footer(threads));
        assertTrue(texts(row(threads, "巫师3全收集心得分享")).contains("精华"));

        // with several pictures chosen (as the setup screen stores it) a refresh lays them out so
        Tool.setSharedPreferencesData("onePic", "0");
        Tool.setSharedPreferencesData("morePic", "1");
        pull(threads);
        waitUntil("the refresh", () -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        threads.getRecycle().scrollToPosition(0);
        settle();
        // The refresh drops the loaded pages, leaving ten threads and the footer.
        assertEquals(11, threads.getRecycle().getAdapter().getItemCount());
        assertEquals(asList("NoPic", "MorePic", "OneRightPic", "NoPic"), layouts(threads, 4));
    }

    @Test
    public void aBoardWithoutThreadsSaysSoAndTheOverlayRetries() throws Exception {
        MainActivity main = openForum();
        // 塞尔达传说 has no threads, so its board shows the empty label with no rows and a stopped
        // spinner.
        click(row(list(main, 0), "塞尔达传说").findViewById(R.id.rlForum));
        ForumActivity empty = next(ForumActivity.class);
        waitUntil("the empty label", () -> empty.findViewById(R.id.txtNoPost).getVisibility() == View.VISIBLE);
        assertTrue(rows((SwipeRefreshRecycleView) empty.findViewById(R.id.mRecycleView)).isEmpty());
        settle();
        assertFalse(spinning((SwipeRefreshRecycleView) empty.findViewById(R.id.mRecycleView)));

        // A one-element array lets the lambda hand the opened board out.
        ForumActivity[] board = new ForumActivity[1];
        offline(() -> {
            click(row(list(main, 0), "绝地求生").findViewById(R.id.rlForum));
            board[0] = next(ForumActivity.class);
            waitUntil("the overlay", () -> board[0].findViewById(R.id.rlNoNet).getVisibility() == View.VISIBLE);
        });
        click(board[0].findViewById(R.id.rlNoNet));
        SwipeRefreshRecycleView threads = (SwipeRefreshRecycleView) board[0].findViewById(R.id.mRecycleView);
        // The retry brings four threads, with no overlay or empty label, and the end footer right
        // away.
        waitUntil("the threads", () -> rows(threads).size() == 4);
        assertEquals(View.GONE, board[0].findViewById(R.id.rlNoNet).getVisibility());
        assertEquals(View.GONE, board[0].findViewById(R.id.txtNoPost).getVisibility());
        assertEquals("没有更多了", footer(threads));
    }

    @Test
    public void searchedThreadsOpenAgainAfterBackAndLateAnswersFindNoView() {
        MainActivity main = openForum();
        click(forum(main).getView().findViewById(R.id.rlSearch));
        SearchActivity search = next(SearchActivity.class);
        ((EditText) search.findViewById(R.id.etSearchInput)).setText("巫师3");
        click(search.findViewById(R.id.txtSearchConfirm));
        click(search.findViewById(R.id.txtPost));
        FragmentPost threads = fragment(search, FragmentPost.class);
        SwipeRefreshRecycleView list = (SwipeRefreshRecycleView) threads.getView().findViewById(R.id.mRecycleView);
        waitUntil("the threads", () -> !rows(list).isEmpty());
        click(row(list, "巫师3全收集心得分享").findViewById(R.id.rlNews));
        next(PostActivity.class);
        // Opening the thread also queues a permission request; clearing the queue lets the next
        // lookup after the second tap find the thread screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // its permission request
        // The resume stands in for coming back to the search screen, whose list must still open
        // the thread.
        resume(search);
        click(row(list, "巫师3全收集心得分享").findViewById(R.id.rlNews));
        next(PostActivity.class);

        // a pager page far from the shown one loses its view but stays in its activity
        FragmentForumDetail boards = fragment(search, FragmentForumDetail.class);
        // Detaching drops both fragments' views while they stay in the manager. Late error answers
        // must then find no view without throwing.
        search.getSupportFragmentManager().beginTransaction().detach(boards).detach(threads).commitNow();
        boards.onErrorResponse(new VolleyError());
        threads.onErrorResponse(new VolleyError());
        settle();
    }

    ForumActivity openBoard(String name) {
        MainActivity main = openForum();
        // Tapping the row's board area opens that board's screen.
        click(row(list(main, 0), name).findViewById(R.id.rlForum));
        return next(ForumActivity.class);
    }

    /** The layouts of the first shown rows: the names of their holders without "MyViewHolder". */
    static List<String> layouts(SwipeRefreshRecycleView list, int count) {
        RecyclerView recycle = list.getRecycle();
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // The layout name is the holder's simple class name with "MyViewHolder" removed; for
            // example, "OneLeftPicMyViewHolder" gives "OneLeftPic".
            out.add(recycle.getChildViewHolder(recycle.getChildAt(i)).getClass().getSimpleName().replace("MyViewHolder", ""));
        }
        return out;
    }
}
