/*
 * Drives the collection screen against records written straight into the app's local stores before
 * it opens: two news items, a video, two games and a forum board, then a thread added while it is
 * open. The first test opens the screen from the user page and taps each tab. For each pager page
 * it checks that the stored titles, or the page's empty label, appear, and that a resume re-reads
 * the thread store. The second test runs the screen through a quick pause, resume, pause, stop and
 * destroy, and passes when nothing throws. The helpers build the stored beans and read a page's
 * texts through the pager's adapter.
 */
package com.ws.wsapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import com.ws.wsapp.MainActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.bean.Forum;
import com.ws.wsapp.bean.ForumDetail;
import com.ws.wsapp.bean.Game;
import com.ws.wsapp.bean.News;
import com.ws.wsapp.bean.Video;
import com.ws.wsapp.sqlite.ForumDetailFile;
import com.ws.wsapp.sqlite.ForumFile;
import com.ws.wsapp.sqlite.GameFile;
import com.ws.wsapp.sqlite.NewsFile;
import com.ws.wsapp.sqlite.VideoFile;
import com.ws.wsapp.ui.CollectActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * "我的收藏": the five pages read the saved news, videos, games, boards and threads.
 */
public class CollectTest extends AccountBase {

    @Test
    public void collectPagesShowWhatIsSavedAndSayWhenNothingIs() {
        MainActivity main = startApp();
        NewsFile newsFile = new NewsFile(main);
        // With a null picture the helper stores type "0" and an empty photo list; with a picture
        // it stores type "1" and one photo. This puts one news item of each kind in the store.
        newsFile.add(news("1001", "塞尔达传说：旷野之息评测", null));
        newsFile.add(news("1002", "巫师3年度版发售", "http://m.gameforum.example/img/n1002.jpg"));
        Video video = new Video();
        video.setId("70001");
        video.setTitle("《巫师3：狂猎》次世代版实机演示");
        video.setCover("http://m.gameforum.example/img/v70001.jpg");
        video.setPlay("12345");
        new VideoFile(main).add(video);
        GameFile gameFile = new GameFile(main);
        gameFile.add(game("50001", "巫师3：狂猎"));
        gameFile.add(game("50002", "绝地求生"));
        Forum forum = new Forum();
        forum.setFid("2001");
        forum.setName("巫师3");
        forum.setRank("1");
        forum.setTodayposts("15");
        new ForumFile(main).add(forum);

        click(main, R.id.rlUser);
        click(main, R.id.rlCollect);
        CollectActivity collect = next(CollectActivity.class);
        settle();
        ViewPager pager = (ViewPager) collect.findViewById(R.id.mViewPager);
        // containsAll checks only that both titles are shown, not their order on the page.
        assertTrue(page(pager, 0).containsAll(Arrays.asList("巫师3年度版发售", "塞尔达传说：旷野之息评测")));
        // tabs[i] selects pager position i + 1, and shown[i] holds the texts that page must
        // contain. Position 0, the news page, is shown without a tap. The thread page expects its
        // empty label because no thread has been stored yet.
        int[] tabs = {R.id.txtVideo, R.id.txtGame, R.id.txtCover, R.id.txtPost};
        String[][] shown = {{"《巫师3：狂猎》次世代版实机演示"}, {"巫师3：狂猎", "绝地求生"}, {"巫师3"}, {"没有收藏的帖子"}};
        for (int i = 0; i < tabs.length; i++) {
            click(collect, tabs[i]);
            settle();
            // For example, tapping txtGame (i = 1) must make page 2 the current item.
            assertEquals(i + 1, pager.getCurrentItem());
            // The page's texts are the assertion message, so a failure shows what the page held.
            assertTrue(page(pager, i + 1).toString(), page(pager, i + 1).containsAll(Arrays.asList(shown[i])));
        }
        // The news page has rows, so its empty label must not be among its texts.
        assertFalse(page(pager, 0).contains("没有收藏的新闻"));

        // A thread saved meanwhile shows, with its pictures, when the screen comes back.
        ForumDetail thread = new ForumDetail();
        thread.setTid("300001");
        thread.setSubject("巫师3全支线任务攻略");
        thread.setArttype("2");
        thread.setLitpic(new ArrayList<String>(Arrays.asList("http://m.gameforum.example/img/t1.jpg",
                "http://m.gameforum.example/img/t2.jpg", "http://m.gameforum.example/img/t3.jpg")));
        new ForumDetailFile(main).add(thread);
        // Only the resume makes the screen read the thread store again. After it, page 4 lists the
        // thread and drops the empty label that was asserted before.
        resume(collect);
        assertTrue(page(pager, 4).contains("巫师3全支线任务攻略"));
        assertFalse(page(pager, 4).contains("没有收藏的帖子"));
    }

    @Test
    public void leavingTheCollectionRightAfterItResumesGoesWithoutACrash() {
        MainActivity main = startApp();
        click(main, R.id.rlUser);
        click(main, R.id.rlCollect);
        // Takes the intent the tap queued instead of the started activity, so the test can build
        // its own controller and drive each lifecycle step by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<CollectActivity> collect = Robolectric.buildActivity(CollectActivity.class, intent).setup();
        settle();
        // Pausing straight after the resume checks that work started on resume does not fail once
        // the screen is stopped and destroyed.
        collect.pause().resume().pause().stop().destroy();
        settle();
    }

    /**
     * Reads every text in the view of the fragment the pager's adapter returns for the position.
     */
    private static List<String> page(ViewPager pager, int position) {
        return texts(((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView());
    }

    /**
     * The picture argument alone decides the item's type and photo list.
     */
    private static News news(String id, String title, String picture) {
        News news = new News();
        news.setId(id);
        news.setTitle(title);
        news.setTime("2017-10-01");
        news.setType(picture == null ? "0" : "1");
        news.setPhoto(picture == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(picture)));
        // The article link and the comment id are both derived from the id; for example, "1001"
        // gives the comment id "news_1001".
        news.setArcurl("http://m.gameforum.example/article/" + id + ".html");
        news.setCyId("news_" + id);
        return news;
    }

    /**
     * Every game gets the same genre, and its cover link is derived from its id.
     */
    private static Game game(String id, String name) {
        Game game = new Game();
        game.setId(id);
        game.setName(name);
        game.setType("角色扮演");
        game.setCover("http://m.gameforum.example/img/g" + id + ".jpg");
        return game;
    }
}
