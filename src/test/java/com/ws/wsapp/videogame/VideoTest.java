/*
 * Drives the News tab's video channel and VideoActivity: listing, paging, refresh, the no-network
 * overlay and its retry, and on the video screen the player address, related videos, comments,
 * likes, replies, sharing, saving and the Wi-Fi-only setting. Screens are reached by tapping a row
 * or by building VideoActivity from an intent holding an id or a whole video. detail waits until
 * the related videos show before any screen is read. Comments go to a shared comment service, so a
 * test signs in with signInComments before sending and the base class signs out after each test.
 */
package com.ws.wsapp.videogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.ws.wsapp.MainActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.bean.Video;
import com.ws.wsapp.sqlite.VideoFile;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.ui.FragmentComments;
import com.ws.wsapp.ui.FragmentVideo;
import com.ws.wsapp.ui.FragmentVideoDetail;
import com.ws.wsapp.ui.VideoActivity;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Videos: the News tab's video channel and the video screen. */
public class VideoTest extends VideoGameTestBase {

    /** The video channel of the News tab, opened after its first page came (ten rows). */
    private RecyclerView videoChannel(MainActivity main) {
        tap(decor(main), "视频");
        RecyclerView list = list(page(main, FragmentVideo.class));
        waitUntil("the first page of videos", () -> items(list) == 10);
        settle();
        return list;
    }

    /**
     * The address last loaded into the screen's WebView; null means the player was given nothing.
     */
    private static String url(VideoActivity activity) {
        return shadowOf(find(decor(activity), WebView.class)).getLastLoadedUrl();
    }

    /** The video page (not the comments page) of the screen, once its related videos and comments came. */
    private static View detail(VideoActivity activity) {
        // The related-videos block turns visible only once they came, so it marks the page as
        // loaded; the page is looked up on each try because it may not exist yet.
        waitUntil("the related videos", () -> {
            FragmentVideoDetail page = shown(activity, FragmentVideoDetail.class);
            return page != null && page.getView().findViewById(R.id.rlRecommended).getVisibility() == View.VISIBLE;
        });
        settle();
        return page(activity, FragmentVideoDetail.class).getView();
    }

    @Test
    public void videoChannelListsPagesRefreshesAndRetriesWithoutNetwork() {
        MainActivity main = startApp();
        // Cut off before the channel is first opened, so its very first load fails.
        Runnable reachable = serverUnreachable();
        View noNet;
        try {
            tap(decor(main), "视频");
            noNet = page(main, FragmentVideo.class).getView().findViewById(R.id.rlNoNet);
            waitUntil("the no-network overlay", () -> noNet.getVisibility() == View.VISIBLE);
        } finally {
            reachable.run();
        }
        click(noNet);
        FragmentVideo page = page(main, FragmentVideo.class);
        RecyclerView list = list(page);
        waitUntil("the first page", () -> items(list) == 10);
        settle();
        assertEquals(View.GONE, noNet.getVisibility());
        assertEquals(list.getWidth(), list.getChildAt(0).getWidth()); // rows fill the width
        assertEquals(Arrays.asList("东京电玩展2017现场速览", "2017-10-24", "30123次播放"), rows(list).get(0));
        assertEquals(Arrays.asList("《生化危机7》DLC试玩视频", "2017-10-22", "11234次播放"), rows(list).get(1));

        scrollToEnd(list);
        waitUntil("the second page", () -> items(list) == 12);
        settle();
        // The new rows and the footer lie below the old end, so scroll again to bring them into
        // view.
        scrollToEnd(list);
        settle();
        List<List<String>> shown = rows(list);
        // The second-to-last shown row is the twelfth video; the last is the footer.
        assertEquals(Arrays.asList("《巫师3：狂猎》次世代版实机演示", "2017-10-02", "12345次播放"), shown.get(shown.size() - 2));
        assertEquals(Arrays.asList("没有更多了"), shown.get(shown.size() - 1));

        pull(page);
        waitUntil("the refresh", () -> items(list) == 10);
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoScreenShowsRelatedCommentsLikesSharesSavesAndOpensRelated() throws Exception {
        RecyclerView list = videoChannel(startApp());
        click(list.getChildAt(1).findViewById(R.id.llVideoAll));
        VideoActivity activity = next(VideoActivity.class);
        View screen = detail(activity);
        ViewGroup related = screen.findViewById(R.id.llShow);
        // Five related videos are listed under this one.
        assertEquals(5, related.getChildCount());

        // the player is given the video's page: its title, play count and description
        assertEquals("http://m.gameforum.example/video/70011.html", url(activity));
        // Fetching the page given to the player shows it carries this video's own title, count and
        // description.
        String shown = fetch(url(activity));
        assertTrue(shown.contains("《生化危机7》DLC试玩视频") && shown.contains("11234次播放") && shown.contains("新剧情开场二十分钟。"));
        assertEquals(Arrays.asList("《超级马力欧 奥德赛》全流程视频第一期", "2017-10-12", "45678次播放"), texts(related.getChildAt(0)));

        // a comment, signed in, then its like
        TextView count = screen.findViewById(R.id.txtComment);
        // Read before sending, so the count after sending can be checked as exactly one more, e.g.
        // 7 before gives "8".
        int before = Integer.parseInt(count.getText().toString());
        signInComments("20001", "玩家A");
        // nanoTime makes the text unique: the comment service keeps comments between runs, and a
        // repeated text could match an old one.
        String text = "画面真好 " + System.nanoTime();
        ((EditText) screen.findViewById(R.id.etComment)).setText(text);
        click(screen.findViewById(R.id.txtSend));
        ViewGroup comments = screen.findViewById(R.id.llAddComment);
        waitUntil("the new comment", () -> texts(comments).contains(text));
        settle();
        assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        // The new comment is the first row.
        View row = comments.getChildAt(0);
        assertTrue(texts(row).containsAll(Arrays.asList("玩家A", text)));
        click(row.findViewById(R.id.imgGood));
        waitUntil("the like", () -> ((TextView) row.findViewById(R.id.txtGood)).getText().toString().equals("1"));

        // the comments button turns to the comments page, which lists it once pulled
        click(screen.findViewById(R.id.rlComment));
        ViewPager pages = activity.findViewById(R.id.vpVideo);
        // Page 1 of the screen's pager is the comments page.
        assertEquals(1, pages.getCurrentItem());
        FragmentComments page = page(activity, FragmentComments.class);
        // The comments page lists the new comment only after a pull reloads it.
        pull(page);
        waitUntil("the comments page", () -> texts(page.getView()).contains(text));
        pages.setCurrentItem(0);

        // sharing hands title, description and address to the share sheet
        click(screen.findViewById(R.id.imgShare));
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        tap(share.getContentView(), "微信好友");
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The shared text joins title, description and page address with newlines, inside the
        // chooser's EXTRA_INTENT.
        assertEquals("《生化危机7》DLC试玩视频\n新剧情开场二十分钟。\nhttp://m.gameforum.example/video/70011.html",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        waitUntil("the share result", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(share.isShowing());

        // the favourite button saves the video and a second tap removes it
        click(screen.findViewById(R.id.imgCollect));
        // Only this video is stored after the first tap.
        assertEquals(Arrays.asList("70011"), new VideoFile(activity).query().stream().map(Video::getId).collect(Collectors.toList()));
        click(screen.findViewById(R.id.imgCollect));
        assertTrue(new VideoFile(activity).query().isEmpty());

        // a related video opens in place of this one
        click(related.getChildAt(0).findViewById(R.id.llVideoAll));
        // A related video replaces the current screen, which finishes.
        assertTrue(activity.isFinishing());
        VideoActivity other = next(VideoActivity.class);
        View otherScreen = detail(other);
        assertEquals("http://m.gameforum.example/video/70006.html", url(other));

        // with videos limited to Wi-Fi, on this mobile network the next one's player is not loaded
        Tool.setSharedPreferencesData("isWifiVideo", "1");
        click(((ViewGroup) otherScreen.findViewById(R.id.llShow)).getChildAt(0).findViewById(R.id.llVideoAll));
        VideoActivity mobile = next(VideoActivity.class);
        detail(mobile);
        assertNull(url(mobile));
        assertEquals("当前不是Wi-Fi网络，已设置仅在Wi-Fi下播放视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoOpenedByIdLoadsItFirstAndAsksForSignInAndText() throws Exception {
        // as PushActivity opens it when the app was not running
        Intent push = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("id", "70013").putExtra("isShow", false).putExtra("isFinish", false);
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, push).setup();
        VideoActivity activity = controller.get();
        View screen = detail(activity);
        ViewGroup related = screen.findViewById(R.id.llShow);
        assertEquals("http://m.gameforum.example/video/70013.html", url(activity));
        // Four related videos here, against five for 70011.
        assertEquals(4, related.getChildCount());
        assertEquals("《漫威蜘蛛侠》预告片", texts(related.getChildAt(0)).get(0));

        // signed out, sending opens the sign-in screen
        ((EditText) screen.findViewById(R.id.etComment)).setText("好看");
        click(screen.findViewById(R.id.txtSend));
        // Signed out, sending starts the sign-in screen and posts nothing.
        assertEquals("com.ws.wsapp.ui.LoginActivity", started());
        signInComments("20002", "玩家B");
        // Pause and resume so the screen picks up the sign-in made after it was shown.
        controller.pause().resume();
        // signed in, a blank comment is refused
        ((EditText) screen.findViewById(R.id.etComment)).setText("    ");
        click(screen.findViewById(R.id.txtSend));
        settle();
        // Text of only spaces counts as empty.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        // back from the comments page goes to the video, and from there to the app's start
        click(screen.findViewById(R.id.rlComment));
        // The first back turns the pager from comments to the video instead of leaving.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.vpVideo)).getCurrentItem());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second back, as for a game opened by id, starts the loading screen and finishes this
        // one.
        assertEquals("com.ws.wsapp.ui.AppLoadingActivity", started());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void replySentAsTheKeyboardClosesIsToldAsAReply() {
        RecyclerView list = videoChannel(startApp());
        click(list.getChildAt(2).findViewById(R.id.llVideoAll));
        View screen = detail(next(VideoActivity.class));
        signInComments("20001", "玩家A");
        EditText input = screen.findViewById(R.id.etComment);
        input.setText("先说一句");
        click(screen.findViewById(R.id.txtSend));
        ViewGroup comments = screen.findViewById(R.id.llAddComment);
        waitUntil("the comment", () -> comments.getChildCount() > 0);
        click(comments.getChildAt(0).findViewById(R.id.txtComment));
        input.setText("回一句");
        // performClick sends at once, with no settle between the send and the layout change below.
        screen.findViewById(R.id.txtSend).performClick();
        // the keyboard closes before the answer comes: the screen grows back
        View all = screen.findViewById(R.id.rlAllComment);
        // The growth: 600 pixels more at the bottom, laid out before settle lets the send's answer
        // be handled.
        all.layout(all.getLeft(), all.getTop(), all.getRight(), all.getBottom() + 600);
        settle();
        // Even so, the answer is reported as a reply and not as a new comment.
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoWithoutACommentTopicStillShowsRelatedAndShare() {
        // the comment service has no topic for a video without its id: the topic load fails
        Video video = new Video();
        video.setId("70011");
        video.setTitle("《生化危机7》DLC试玩视频");
        video.setVideourl("http://m.gameforum.example/video/70011.html");
        video.setDescription("");
        video.setCyId("");
        // The whole Video goes in the "video" extra instead of an id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("video", video);
        View screen = detail(Robolectric.buildActivity(VideoActivity.class, intent).setup().get());
        // The loading view is hidden even though the topic load failed.
        assertEquals(View.GONE, screen.findViewById(R.id.loadView).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llShare).getVisibility());
        // The related videos still come, five of them.
        assertEquals(5, ((ViewGroup) screen.findViewById(R.id.llShow)).getChildCount());
    }

    @Test
    public void videoScreenWithoutNetworkShowsOverlayAndRetries() {
        RecyclerView list = videoChannel(startApp());
        Runnable reachable = serverUnreachable();
        View screen;
        VideoActivity activity;
        try {
            click(list.getChildAt(0).findViewById(R.id.llVideoAll));
            activity = next(VideoActivity.class);
            // The page is taken at once, since the overlay shows in place of its content.
            screen = page(activity, FragmentVideoDetail.class).getView();
            waitUntil("the no-network overlay", () -> screen.findViewById(R.id.rlNoNet).getVisibility() == View.VISIBLE);
        } finally {
            reachable.run();
        }
        // While the overlay shows, the content is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.rlContent).getVisibility());
        click(screen.findViewById(R.id.rlNoNet));
        // Waits until the retried load has brought the related videos.
        detail(activity);
        assertEquals(View.GONE, screen.findViewById(R.id.rlNoNet).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlContent).getVisibility());
        assertEquals(5, ((ViewGroup) screen.findViewById(R.id.llShow)).getChildCount());
    }
}
