/*
 * Drives the Game tab and the game screen through MainActivity and GameActivity, checking what a
 * user sees against the server's games and what the GameFile store holds. Each test opens the tab
 * with gameTab, then taps channels, rows and follow buttons, waiting for pages to arrive before
 * reading row texts. Follow state must agree across screens: a follow made in a list shows in the
 * game screen header, and an unfollow there shows in the list once the main screen is paused and
 * resumed. Network loss comes from serverUnreachable, whose restoring runnable runs in a finally
 * block before the no-network overlay is tapped to retry.
 */
package com.ws.wsapp.videogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import com.ws.wsapp.MainActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.bean.Game;
import com.ws.wsapp.sqlite.GameFile;
import com.ws.wsapp.ui.FragmentGame;
import com.ws.wsapp.ui.FragmentGameDetail;
import com.ws.wsapp.ui.FragmentNewsDetail;
import com.ws.wsapp.ui.FragmentVideo;
import com.ws.wsapp.ui.GameActivity;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Games: the Game tab's channels, lists and follows, and the game screen. */
public class GameTest extends VideoGameTestBase {

    /**
     * The name and five labelled facts of the first hot game; they lead both its list row and the
     * game screen header.
     */
    private static final List<String> WITCHER = Arrays.asList("巫师3：狂猎", "官方名称：The Witcher 3: Wild Hunt",
            "游戏类型：角色扮演", "发售日期：2015-05-19", "游戏平台：PC/PS4/XboxOne", "发行商家：CD Projekt");

    /**
     * Game names in the order the local follow store returns them; these tests show a later follow
     * listed first.
     */
    private static List<String> saved(Context context) {
        return new GameFile(context).query().stream().map(Game::getName).collect(Collectors.toList());
    }

    /** The Game tab, opened after the first page of its first channel came (ten rows). */
    private static RecyclerView gameTab(MainActivity main) {
        // The channel page exists only once the channels have come, so wait for it before looking
        // up its list.
        tap(decor(main), "游戏");
        waitUntil("the game channels", () -> shown(main, FragmentGameDetail.class) != null);
        RecyclerView list = list(page(main, FragmentGameDetail.class));
        waitUntil("the first page of games", () -> items(list) == 10);
        settle();
        return list;
    }

    /**
     * The first text of each shown row, so the footer row adds its "没有更多了".
     */
    private static List<String> titles(RecyclerView list) {
        return rows(list).stream().map(row -> row.get(0)).collect(Collectors.toList());
    }

    /**
     * The follow button's text: "关注" when unfollowed, "已关注" when followed.
     */
    private static String label(View row) {
        return texts(row.findViewById(R.id.txtAttention)).get(0);
    }

    @Test
    public void gameTabListsChannelsPagesRefreshesRetriesAndFollows() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        RecyclerView hot = gameTab(main);
        assertEquals(Arrays.asList("热门游戏", "即将发售", "我收藏的"), texts(decor(main).findViewById(R.id.llAddView)));
        assertEquals(WITCHER, rows(hot).get(0).subList(0, 6));
        assertEquals("关注", label(hot.getChildAt(0)));
        scrollToEnd(hot);
        // Ten rows from the first page plus two from the second make twelve.
        waitUntil("the second page", () -> items(hot) == 12);
        pull(page(main, FragmentGameDetail.class));
        // A refresh drops back to the first page's ten rows and reports it in a toast.
        waitUntil("the refresh", () -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()) && items(hot) == 10);
        click(hot.getChildAt(0).findViewById(R.id.txtAttention));
        assertEquals("已关注", label(hot.getChildAt(0)));

        Runnable reachable = serverUnreachable();
        View noNet;
        try {
            tap(decor(main), "即将发售");
            noNet = page(main, FragmentGameDetail.class).getView().findViewById(R.id.rlNoNet);
            waitUntil("the no-network overlay", () -> noNet.getVisibility() == View.VISIBLE);
        } finally {
            // Reachability comes back in finally, so a failed wait still leaves the server usable
            // for the tests that follow.
            reachable.run();
        }
        // Tapping the overlay retries the channel's load.
        click(noNet);
        RecyclerView coming = list(page(main, FragmentGameDetail.class));
        waitUntil("the coming games", () -> items(coming) == 5);
        settle();
        assertEquals(Arrays.asList("战神", "漫威蜘蛛侠", "底特律：变人"), titles(coming).subList(0, 3));
        click(coming.getChildAt(0).findViewById(R.id.txtAttention));
        // The coming game's follow and the earlier hot-game follow are both stored, the later one
        // first.
        assertEquals(Arrays.asList("战神", "巫师3：狂猎"), saved(main));

        // the followed page lists the saved games when the screen is next shown
        controller.pause().resume();
        tap(decor(main), "我收藏的");
        RecyclerView followed = list(page(main, FragmentGameDetail.class));
        waitUntil("the followed games", () -> items(followed) == 2);
        settle();
        // Two saved games plus the footer row.
        assertEquals(Arrays.asList("战神", "巫师3：狂猎", "没有更多了"), titles(followed));
        assertEquals("已关注", label(followed.getChildAt(1)));
    }

    @Test
    public void gameScreenShowsHeaderAndPagesAndFollowsAsItsRow() {
        ActivityController<MainActivity> controller = startMain();
        RecyclerView hot = gameTab(controller.get());
        click(hot.getChildAt(0).findViewById(R.id.txtAttention));
        click(hot.getChildAt(0).findViewById(R.id.llGame));
        GameActivity game = next(GameActivity.class);
        View screen = decor(game);
        List<String> header = texts(screen.findViewById(R.id.id_stickynavlayout_topview));
        // Two texts precede the facts in the header, so the facts sit at positions 2 to 7 and the
        // follow button at 8; it reads "已收藏" because the row was followed in the list.
        assertEquals(WITCHER, header.subList(2, 8));
        assertEquals("已收藏", header.get(8));

        RecyclerView news = list(page(game, FragmentNewsDetail.class));
        waitUntil("the game's news", () -> items(news) == 2);
        settle();
        assertEquals(Arrays.asList("《巫师3》MOD作者打造全新任务线", "《巫师3：狂猎》年度版登陆新平台 画面全面升级", "没有更多了"),
                titles(news));
        tap(screen, "攻略");
        RecyclerView strategy = list(page(game, FragmentNewsDetail.class));
        waitUntil("the game's guides", () -> items(strategy) == 2);
        settle();
        assertEquals(Arrays.asList("《巫师3》昆特牌收集指南", "《巫师3：狂猎》全支线任务图文攻略", "没有更多了"), titles(strategy));
        tap(screen, "视频");
        RecyclerView videos = list(page(game, FragmentVideo.class));
        waitUntil("the game's videos", () -> items(videos) == 1);
        settle();
        assertEquals(Arrays.asList("《巫师3：狂猎》次世代版实机演示", "2017-10-02", "12345次播放"), rows(videos).get(0));

        // unfollowed here, the row says so when the list is shown again
        click(screen.findViewById(R.id.txtAttention));
        assertEquals("收藏", texts(screen.findViewById(R.id.txtAttention)).get(0));
        assertEquals(Collections.emptyList(), saved(game));
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(game.isFinishing());
        controller.pause().resume();
        settle();
        // After pause and resume the list row no longer shows the follow made before the screen
        // was opened.
        assertEquals("关注", label(hot.getChildAt(0)));
    }

    @Test
    public void gameTabRetriesWithoutNetworkAndAStaleFollowLabelOnlyResets() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        Runnable reachable = serverUnreachable();
        View noNet;
        try {
            tap(decor(main), "游戏");
            // Here the overlay belongs to the tab fragment itself, as its channels have not loaded
            // yet.
            noNet = page(main, FragmentGame.class).getView().findViewById(R.id.rlNoNet);
            waitUntil("the no-network overlay", () -> noNet.getVisibility() == View.VISIBLE);
        } finally {
            reachable.run();
        }
        click(noNet);
        waitUntil("the games", () -> shown(main, FragmentGameDetail.class) != null
                && items(list(shown(main, FragmentGameDetail.class))) == 10);
        settle();
        assertEquals(View.GONE, noNet.getVisibility());
        RecyclerView hot = list(page(main, FragmentGameDetail.class));
        click(hot.getChildAt(0).findViewById(R.id.txtAttention));

        // unfollowed on the followed page, the first page's row still says 已关注: a tap there only resets the label
        controller.pause().resume();
        tap(decor(main), "我收藏的");
        RecyclerView followed = list(page(main, FragmentGameDetail.class));
        waitUntil("the followed game", () -> items(followed) == 1);
        settle();
        click(followed.getChildAt(0).findViewById(R.id.txtAttention));
        assertEquals(Collections.emptyList(), saved(main));
        tap(decor(main), "热门游戏");
        assertEquals("已关注", label(hot.getChildAt(0)));
        click(hot.getChildAt(0).findViewById(R.id.txtAttention));
        assertEquals("关注", label(hot.getChildAt(0)));
        // That tap changed only the label; the store stays empty until the next tap follows again.
        assertEquals(Collections.emptyList(), saved(main));
        click(hot.getChildAt(0).findViewById(R.id.txtAttention));
        assertEquals("已关注", label(hot.getChildAt(0)));
        assertEquals(Arrays.asList("巫师3：狂猎"), saved(main));
    }

    @Test
    public void gameTabWithItsViewMadeAgainHasOnePagePerChannel() {
        MainActivity main = startApp();
        gameTab(main);
        // as a pager or a detach does: the same tab's view is made again, and the channels come again
        FragmentGame games = fragment(main, FragmentGame.class);
        // Detaching and attaching in one commitNow rebuilds the tab's view at once.
        main.getSupportFragmentManager().beginTransaction().detach(games).attach(games).commitNow();
        ViewPager pager = games.getView().findViewById(R.id.mViewPager);
        waitUntil("the channels again", () -> pager.getAdapter() != null);
        settle();
        assertEquals(Arrays.asList("热门游戏", "即将发售", "我收藏的"), texts(decor(main).findViewById(R.id.llAddView)));
        // Three labels and three pages, not a second set added to the first.
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void gameOpenedByIdLoadsItFirstAndLeavesToTheStart() {
        // as PushActivity opens it when the app was not running
        Intent push = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("id", "50013").putExtra("isShow", false).putExtra("isFinish", false);
        // Only the id is given, so the screen has to fetch the game before it can show it.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, push).setup().get();
        View header = decor(game).findViewById(R.id.id_stickynavlayout_topview);
        waitUntil("the game", () -> texts(header).contains("战神"));
        // With no follow yet, the last header text, the button, reads "收藏".
        assertEquals(Arrays.asList("战神", "官方名称：God of War", "游戏类型：动作冒险", "发售日期：2018-04-20", "游戏平台：PS4",
                "发行商家：索尼互动娱乐", "收藏"), texts(header).subList(2, 9));
        waitUntil("the game's news", () -> shown(game, FragmentNewsDetail.class) != null
                && items(list(shown(game, FragmentNewsDetail.class))) == 1);

        click(decor(game).findViewById(R.id.txtAttention));
        Game saved = new GameFile(game).query().get(0);
        // The stored row takes its id, names, platform and cover from the game loaded by id.
        assertEquals(Arrays.asList("50013", "战神", "God of War", "PS4", "http://m.gameforum.example/img/g50013.jpg"),
                Arrays.asList(saved.getId(), saved.getName(), saved.getOfficiaName(), saved.getPlatform(), saved.getCover()));

        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Opened this way, back starts the loading screen instead of only closing.
        assertEquals("com.ws.wsapp.ui.AppLoadingActivity", start.getComponent().getClassName());
        // The default of true would fail this check, so false shows the flag was passed on as
        // false.
        assertFalse(start.getBooleanExtra("isShow", true));
    }
}
