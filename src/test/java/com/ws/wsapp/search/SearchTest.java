/*
 * Robolectric tests open SearchActivity from the search bars of the News, Game and Forum tabs.
 * They check its history and hot-word panel, its five result pages, the activity each result
 * opens, paging and refresh, and the retry overlays. Helpers click a bottom-bar tab and wait for
 * its fragment, open the search through that tab's rlSearch bar, type a keyword and confirm it,
 * and reach a result page through its tab in the result bar and the pager adapter. History is set
 * and checked in the "historySearch" preference as a comma-separated list, newest first. Tests
 * that cut the server off save http.proxyPort and put it back in a finally block.
 */
package com.ws.wsapp.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.ws.wsapp.AppTest;
import com.ws.wsapp.MainActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.bean.ForumDetail;
import com.ws.wsapp.bean.Game;
import com.ws.wsapp.bean.News;
import com.ws.wsapp.bean.Video;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.ui.ForumActivity;
import com.ws.wsapp.ui.FragmentForum;
import com.ws.wsapp.ui.FragmentGame;
import com.ws.wsapp.ui.FragmentNews;
import com.ws.wsapp.ui.GameActivity;
import com.ws.wsapp.ui.NewsActivity;
import com.ws.wsapp.ui.PostActivity;
import com.ws.wsapp.ui.SearchActivity;
import com.ws.wsapp.ui.VideoActivity;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The search screen as opened from the search bars of the News, Game and Forum tabs. */
public class SearchTest extends AppTest {

    /**
     * Hot words expected in llHot, in this order, for every kind of search.
     */
    private static final List<String> HOT = Arrays.asList("巫师3", "绝地求生", "塞尔达", "怪物猎人", "刺客信条");
    /** Tab of the result bar for each page: news, videos, games, boards, posts. */
    private static final int[] TABS = {R.id.txtNews, R.id.txtVideo, R.id.txtCover, R.id.txtForum, R.id.txtPost};

    /**
     * Index i of TABS is also the result pager's position i.
     */
    @Test
    public void searchBarsOfTheTabsOpenSearchOfTheirKindWithHistoryAndHotWords() {
        // The stored history is shown in its stored order.
        Tool.setSharedPreferencesData("historySearch", "塞尔达,巫师3");
        MainActivity main = startApp();
        FragmentNews news = (FragmentNews) tab(main, 0, FragmentNews.class);
        SearchActivity search = openSearch(news);
        // The "search" extra carries the kind of search the bar started.
        assertEquals("news", search.getIntent().getStringExtra("search"));
        assertEquals(Arrays.asList("塞尔达", "巫师3"), texts(search.findViewById(R.id.llHistory)));
        assertEquals(HOT, texts(search.findViewById(R.id.llHot)));
        click(search.findViewById(R.id.txtSearchBack));
        assertTrue(search.isFinishing());
        // Brings MainActivity back to the foreground before its tab is used again.
        resume(main);

        // On a video channel of the News tab the search opens on its video results.
        ((ViewPager) news.getView().findViewById(R.id.mViewPager)).setCurrentItem(1);
        search = openSearch(news);
        assertEquals("video", search.getIntent().getStringExtra("search"));
        search(search, "巫师3");
        // The video search lands on result page 1, the video results.
        assertEquals(1, ((ViewPager) search.findViewById(R.id.mViewPager)).getCurrentItem());
        click(search.findViewById(R.id.imgReturn));
        assertTrue(search.isFinishing());

        String[] kinds = {"game", "forum"};
        Class<?>[] tabs = {FragmentGame.class, FragmentForum.class};
        // Bottom tab 1 is Game and tab 2 is Forum; each opens its own kind with the same hot
        // words.
        for (int i = 0; i < 2; i++) {
            search = openSearch(tab(main, i + 1, tabs[i]));
            assertEquals(kinds[i], search.getIntent().getStringExtra("search"));
            assertEquals(HOT, texts(search.findViewById(R.id.llHot)));
            click(search.findViewById(R.id.imgReturn));
            assertTrue(search.isFinishing());
        }
    }

    @Test
    public void keywordShowsEveryKindOfResultAndTappingOneOpensIt() {
        SearchActivity search = openSearch(tab(startApp(), 0, FragmentNews.class));
        EditText input = search.findViewById(R.id.etSearchInput);
        input.setText("巫师3");
        // The keyboard's search action starts a search just as the confirm button does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("巫师3", Tool.getSharedPreferencesData("historySearch"));
        // The panel is hidden and the result bar's etSearch box shows the keyword.
        assertEquals(View.GONE, search.findViewById(R.id.mSearchView).getVisibility());
        assertEquals("巫师3", ((TextView) search.findViewById(R.id.etSearch)).getText().toString());

        // first holds the expected text of the first row on each page, in TABS order; rows holds
        // the view in that row to click.
        String[] first = {"《巫师3》MOD作者打造全新任务线", "《巫师3：狂猎》次世代版实机演示", "巫师3：狂猎", "巫师3", "巫师3全收集心得分享"};
        int[] rows = {R.id.llNews, R.id.llVideoAll, R.id.llGame, R.id.rlForum, R.id.rlNews};
        Class<?>[] opens = {NewsActivity.class, VideoActivity.class, GameActivity.class, ForumActivity.class, PostActivity.class};
        for (int i = 0; i < 5; i++) {
            Fragment page = showPage(search, i);
            int index = i;
            waitUntil("results on page " + i, () -> texts(page.getView()).contains(first[index]));
            click(list(page).getChildAt(0).findViewById(rows[i]));
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own click started.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(opens[i].getName(), opened.getComponent().getClassName());
            // Each kind passes its item differently: News and Video titles, the Game name, a plain
            // "name" string for a board, and the ForumDetail subject for a post.
            Object item = i == 0 ? ((News) opened.getSerializableExtra("news")).getTitle()
                    : i == 1 ? ((Video) opened.getSerializableExtra("video")).getTitle()
                    : i == 2 ? ((Game) opened.getSerializableExtra("game")).getName()
                    : i == 3 ? opened.getStringExtra("name") : ((ForumDetail) opened.getSerializableExtra("forum")).getSubject();
            assertEquals(first[i], item);
        }
        // The post result carries its picture (arttype 1).
        assertEquals(View.VISIBLE, list(page(search, 4)).getChildAt(0).findViewById(R.id.imgPicture).getVisibility());

        // A hot word tapped after emptying the box searches anew.
        click(search.findViewById(R.id.imgClean));
        tap(search.findViewById(R.id.llHot), "绝地求生");
        // The new keyword is stored ahead of the older one.
        assertEquals("绝地求生,巫师3", Tool.getSharedPreferencesData("historySearch"));
        // The post page, not shown again, also reloads and shows its empty text for the new
        // keyword.
        waitUntil("new post results", () -> texts(page(search, 4).getView()).contains("暂无帖子"));
        Fragment news = showPage(search, 0);
        waitUntil("new news results", () -> texts(news.getView()).contains("《绝地求生》新地图沙漠首曝 实机截图公开"));
        // No row left over from the earlier keyword may remain.
        assertTrue(texts(news.getView()).stream().noneMatch(text -> text.contains("巫师3")));
    }

    @Test
    public void clearingHistoryEmptiesItAndTheNextOpeningShowsNone() {
        MainActivity main = startApp();
        SearchActivity search = openSearch(tab(main, 0, FragmentNews.class));
        // Never written yet: no history entry at all.
        assertEquals(View.GONE, search.findViewById(R.id.rlHistoryTitle).getVisibility());
        assertEquals(Collections.emptyList(), texts(search.findViewById(R.id.llHistory)));
        // Tapping a hot word searches it and records it.
        tap(search.findViewById(R.id.llHot), "塞尔达");
        click(search.findViewById(R.id.imgClean));
        search(search, "怪物猎人");
        click(search.findViewById(R.id.imgClean));
        // Newest first: 怪物猎人 was searched after 塞尔达.
        assertEquals(Arrays.asList("怪物猎人", "塞尔达"), texts(search.findViewById(R.id.llHistory)));

        click(search.findViewById(R.id.txtClearHistory));
        assertEquals(View.GONE, search.findViewById(R.id.rlHistoryTitle).getVisibility());
        // Clearing stores an empty value and hides the history title.
        assertEquals("", Tool.getSharedPreferencesData("historySearch"));
        click(search.findViewById(R.id.txtSearchBack));
        resume(main);

        // Bottom tab 2 is the Forum tab; a search opened there shows no history either.
        search = openSearch(tab(main, 2, FragmentForum.class));
        assertEquals(View.GONE, search.findViewById(R.id.rlHistoryTitle).getVisibility());
        assertEquals(Collections.emptyList(), texts(search.findViewById(R.id.llHistory)));
        assertEquals(HOT, texts(search.findViewById(R.id.llHot)));
    }

    @Test
    public void historyKeepsNewestFirstWithoutRepeatsAndAnEmptyKeywordStartsNoSearch() {
        SearchActivity search = openSearch(tab(startApp(), 2, FragmentForum.class));
        // A keyword of spaces starts no search: the panel stays, the pager stays hidden, and the
        // stored history reads "0" rather than the spaces.
        search(search, "   ");
        assertEquals(View.VISIBLE, search.findViewById(R.id.mSearchView).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.mViewPager).getVisibility());
        assertEquals("0", Tool.getSharedPreferencesData("historySearch"));

        search(search, "塞尔达");
        click(search.findViewById(R.id.imgClean));
        search(search, "阴阳师");
        click(search.findViewById(R.id.imgClean));
        // Tapping an existing entry searches it again and moves it to the front without repeating
        // it: 阴阳师,塞尔达 becomes 塞尔达,阴阳师.
        tap(search.findViewById(R.id.llHistory), "塞尔达");
        assertEquals("塞尔达,阴阳师", Tool.getSharedPreferencesData("historySearch"));
        // The forum search opens on its board results, for the keyword tapped last.
        assertEquals(3, ((ViewPager) search.findViewById(R.id.mViewPager)).getCurrentItem());
        Fragment boards = page(search, 3);
        waitUntil("board results", () -> texts(boards.getView()).contains("塞尔达传说"));
        assertFalse(texts(boards.getView()).contains("阴阳师"));
    }

    @Test
    public void resultPagesRefreshLoadMoreAndTellWhenNothingIsFound() {
        SearchActivity search = openSearch(tab(startApp(), 0, FragmentNews.class));
        // "《" matches 36 news and 15 videos; each first page shows 10, and one more load brings
        // news to 20 and videos to all 15.
        search(search, "《");
        int[] afterMore = {20, 15}; // of 36 news and 15 videos
        for (int i = 0; i < 2; i++) {
            Fragment page = showPage(search, i);
            waitUntil("first page " + i, () -> items(list(page)) == 10);
            loadMore(page, afterMore[i]);
        }
        // Clearing the toasts first means the wait sees only the refresh's toast.
        ShadowToast.reset();
        ((SwipeRefreshRecycleView.OnRefreshLoadMoreListener) page(search, 0)).onRefresh();
        waitUntil("refreshed", () -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, items(list(page(search, 0))));

        // "e" is in the names of twelve games only.
        click(search.findViewById(R.id.imgClean));
        // With "e", games show 10 and then all 12 after one more load; every other page shows its
        // empty text and no rows.
        search(search, "e");
        for (int i = 0; i < 5; i++) {
            Fragment page = showPage(search, i);
            if (i == 2) {
                waitUntil("games", () -> items(list(page)) == 10);
                loadMore(page, 12);
            } else {
                // The post page has its own empty text.
                String none = i == 4 ? "暂无帖子" : "没有相关数据";
                waitUntil("no results on page " + i, () -> texts(page.getView()).contains(none));
                assertEquals(0, items(list(page)));
            }
        }
    }

    @Test
    public void unreachableServerShowsRetryOverlaysThatRetryOnTap() throws Exception {
        // The app starts before the server is cut off, so the main screen loads normally.
        MainActivity main = startApp();
        String port = System.getProperty("http.proxyPort");
        try {
            serverUnreachable();
            // Clicks rlSearch directly rather than calling openSearch, whose wait for hot words
            // could not be met while the server is unreachable.
            click(tab(main, 0, FragmentNews.class).getView().findViewById(R.id.rlSearch));
            SearchActivity search = next(SearchActivity.class);
            View overlay = search.findViewById(R.id.rlNoNet);
            waitUntil("overlay", () -> overlay.getVisibility() == View.VISIBLE);
            assertEquals(Collections.emptyList(), texts(search.findViewById(R.id.llHot)));
            System.setProperty("http.proxyPort", port);
            // With the port restored, a tap on the overlay repeats the hot-word request.
            click(overlay);
            waitUntil("hot words", () -> texts(search.findViewById(R.id.llHot)).equals(HOT));
            assertEquals(View.GONE, overlay.getVisibility());

            // Cut off again before searching, so result page 0 fails and shows its own overlay.
            serverUnreachable();
            search(search, "巫师3");
            View pageOverlay = page(search, 0).getView().findViewById(R.id.rlNoNet);
            waitUntil("page overlay", () -> pageOverlay.getVisibility() == View.VISIBLE);
            System.setProperty("http.proxyPort", port);
            click(pageOverlay);
            waitUntil("results", () -> texts(page(search, 0).getView()).contains("《巫师3》昆特牌收集指南"));
            assertEquals(View.GONE, pageOverlay.getVisibility());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void theBarsSearchTakesTheTypedText() {
        SearchActivity search = openSearch(tab(startApp(), 0, FragmentNews.class));
        search(search, "巫师3");
        ((EditText) search.findViewById(R.id.etSearch)).setText("绝地求生");
        // After a first search, text typed into the result bar's etSearch and confirmed with
        // txtSearch is what gets searched.
        click(search, R.id.txtSearch);
        Fragment news = page(search, 0);
        // The view is checked for null first because the page may not have built it yet.
        waitUntil("the typed word's results", () -> news.getView() != null
                && texts(news.getView()).contains("《绝地求生》新地图沙漠首曝 实机截图公开"));
    }

    // ------------------------------------------------------------------------------------------ helpers

    /** Shows tab index of the main screen and returns its fragment once its search bar is there. */
    private static Fragment tab(MainActivity main, int index, Class<?> type) {
        // index picks rlNews, rlGame or rlForum in the bottom bar.
        click(main.findViewById(new int[]{R.id.rlNews, R.id.rlGame, R.id.rlForum}[index]));
        // A one-element array lets the lambda hand the found fragment back.
        Fragment[] found = new Fragment[1];
        waitUntil(type.getSimpleName(), () -> {
            // If several fragments match, the last one with a view wins.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        settle();
        return found[0];
    }

    /** Taps the tab's search bar; returns the search screen once it shows the hot words. */
    private SearchActivity openSearch(Fragment tab) {
        click(tab.getView().findViewById(R.id.rlSearch));
        SearchActivity search = next(SearchActivity.class);
        // Non-empty hot words show that the hot-word request has completed.
        waitUntil("hot words", () -> !texts(search.findViewById(R.id.llHot)).isEmpty());
        return search;
    }

    /** Types a keyword into the search panel and taps its 搜索. */
    private static void search(SearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.etSearchInput)).setText(keyword);
        // txtSearchConfirm sends the panel's keyword.
        click(search.findViewById(R.id.txtSearchConfirm));
    }

    private static void tap(View root, String text) {
        // Picks the first TextView, in depth-first order, whose text equals text exactly.
        View view = find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
        click(view);
    }

    private static Fragment page(SearchActivity search, int index) {
        // Takes the fragment from the adapter's getItem; callers read its view, so they count on
        // getItem returning the page the pager holds.
        return ((FragmentPagerAdapter) ((ViewPager) search.findViewById(R.id.mViewPager)).getAdapter()).getItem(index);
    }

    /** Taps the result bar's tab of that page and returns the page. */
    private static Fragment showPage(SearchActivity search, int index) {
        click(search.findViewById(TABS[index]));
        return page(search, index);
    }

    /** Scrolls to the end of the list and waits for the next page to be appended. */
    private static void loadMore(Fragment page, int expected) {
        scrollToEnd(list(page));
        // The wait needs the exact count, so a page that adds more or fewer rows fails here.
        waitUntil("more rows", () -> items(list(page)) == expected);
    }

    private static View find(View view, java.util.function.Predicate<View> test) {
        // Depth-first, parent before children; returns the first match, or null if there is none.
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
