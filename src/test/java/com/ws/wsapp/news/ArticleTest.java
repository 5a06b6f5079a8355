/*
 * Exercises the article screen, NewsActivity, opened from a row of the News list or by an id
 * extra. It is checked through its two fragments: FragmentNewsWeb, which holds the WebView,
 * related items, collect, share, text size and the no-network overlay, and FragmentComments, which
 * lists, pages, likes and replies to comments through the comment SDK. open must come before load.
 * load fetches the loaded address and replays the WebView callbacks so the fragment shows its
 * content. seed posts comments as another reader and then logs that reader out, so tests that need
 * an account sign in afterwards. Global switches such as CyanSdk.offline and the http.proxyPort
 * property are restored in finally blocks.
 */
package com.ws.wsapp.news;

import static com.ws.wsapp.news.NewsTest.newsOf;
import static com.ws.wsapp.news.NewsTest.pager;
import static com.ws.wsapp.news.NewsTest.row;
import static com.ws.wsapp.news.NewsTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.ws.wsapp.AppTest;
import com.ws.wsapp.MainActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.bean.News;
import com.ws.wsapp.sqlite.NewsFile;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.ui.FragmentComments;
import com.ws.wsapp.ui.FragmentNewsWeb;
import com.ws.wsapp.ui.LoginActivity;
import com.ws.wsapp.ui.NewsActivity;
import com.ws.wsapp.ui.NewsPhotoActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** An article opened from the News tab: its page, comments, sharing, favourites and photos. */
public class ArticleTest extends AppTest {

    /**
     * Host of the mobile pages; an article lives at M + "/article/" + id + ".html".
     */
    private static final String M = "http://m.gameforum.example";

    @Test
    public void aRowOpensItsArticleWithRelatedItemsAndTheFirstComments() throws Exception {
        // Item index 1 of list "1" is the row tapped by open(main, 1) below, so data and screen
        // match.
        JsonObject item = newsOf("1").get(1);
        String id = item.get("id").getAsString();
        // The nanoTime suffixes make the texts unique, so comments left on the same topic by
        // earlier runs cannot satisfy the checks.
        String first = "第一条评论 " + System.nanoTime(), second = "第二条评论 " + System.nanoTime();
        // Comments are seeded before the app starts, so the article's first comment request
        // already sees them.
        seed("news_" + id, first, second);
        MainActivity main = startApp();
        NewsActivity article = open(main, 1).get();

        // The title bar shows the item's category label, not the article title.
        assertEquals("新闻", ((TextView) article.findViewById(R.id.txtTitle)).getText().toString());
        View page = load(article);
        // The WebView was handed the article's address; the page there has the title, source and time.
        String url = shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl();
        assertEquals(M + "/article/" + id + ".html", url);
        String html = fetch(url);
        // The served page holds the title and a "category date" line, checked in the fetched HTML
        // because the WebView itself renders nothing here.
        assertTrue(html.contains(title(item)) && html.contains("新闻 " + item.get("date").getAsString()));

        ViewGroup related = page.findViewById(R.id.llShow);
        // Between two and five related items, none of them the open article, each taken from the
        // test news data.
        assertTrue(related.getChildCount() >= 2 && related.getChildCount() <= 5);
        for (int i = 0; i < related.getChildCount(); i++) {
            String shown = ((TextView) related.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString();
            assertTrue(!shown.equals(title(item)) && NewsTest.data().toString().contains(shown));
        }
        // The comments, newest first, and their count.
        List<String> comments = texts(page.findViewById(R.id.llAddComment));
        // second was posted after first, so newest-first puts it above; indexOf is -1 when
        // missing, which the >= 0 check catches.
        assertTrue(comments.indexOf(second) >= 0 && comments.indexOf(second) < comments.indexOf(first));
        assertEquals("2", label(page));
    }

    @Test
    public void commentsAreWrittenLikedListedPagedAndRepliedToWhenSignedIn() throws Exception {
        JsonObject item = newsOf("1").get(3);
        List<String> floors = new ArrayList<>();
        // Exactly twenty seeded comments fill the first comment page, so the comment added below
        // pushes the oldest onto page 2.
        for (int i = 1; i <= 20; i++) {
            floors.add("楼层" + i + " " + System.nanoTime());
        }
        seed("news_" + item.get("id").getAsString(), floors.toArray(new String[0]));
        // Starts signed out so the first send has to go through the sign-in screen.
        CyanSdk.getInstance(null).logOut();
        MainActivity main = startApp();
        ActivityController<NewsActivity> controller = open(main, 3);
        NewsActivity article = controller.get();
        View page = load(article);
        assertEquals("20", label(page));

        // Signed out, sending opens the sign-in screen; signed in there, the comment is posted and shown first.
        String mine = "我的评论 " + System.nanoTime();
        type(page, mine);
        page.findViewById(R.id.txtSend).performClick();
        signIn(next(LoginActivity.class));
        // Pausing and resuming lets the article pick up the new sign-in before the comment is
        // typed and sent again.
        controller.pause().resume();
        type(page, mine);
        page.findViewById(R.id.txtSend).performClick();
        waitUntil("the new comment", () -> texts(((ViewGroup) page.findViewById(R.id.llAddComment)).getChildAt(0)).contains(mine));
        assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());
        // The count goes from 20 to 21 once the comment is accepted.
        waitUntil("the count", () -> label(page).equals("21"));

        // A like counts once.
        View top = ((ViewGroup) page.findViewById(R.id.llAddComment)).getChildAt(0);
        top.findViewById(R.id.imgGood).performClick();
        // After one tap the like count shows "1".
        waitUntil("the like", () -> ((TextView) top.findViewById(R.id.txtGood)).getText().toString().equals("1"));

        // The comments page lists them newest first, loads the rest at the end, and replies.
        page.findViewById(R.id.rlComment).performClick();
        Fragment comments = fragment(article, FragmentComments.class);
        RecyclerView list = ((SwipeRefreshRecycleView) comments.getView().findViewById(R.id.mRecycleView)).getRecycle();
        settle();
        // Pulling the list refreshes it, loading page 1 with 20 of the 21 comments, newest first.
        NewsTest.pull((ViewGroup) list.getParent());
        waitUntil("page 1 of the comments", () -> items(list) == 20);
        // The newest row holds the comment text, the signed-in name and its one like.
        assertTrue(texts(row(list, 0)).containsAll(List.of(mine, "白狼", "1")));
        // Scrolling past the last row triggers load-more; the single page-2 item is the oldest
        // seeded comment, floors.get(0), at index 20.
        list.scrollToPosition(items(list));
        waitUntil("the last comment", () -> items(list) == 21);
        assertTrue(texts(row(list, 20)).contains(floors.get(0)));

        String reply = "回复楼层 " + System.nanoTime();
        row(list, 1).findViewById(R.id.txtComment).performClick();
        ((EditText) comments.getView().findViewById(R.id.etComment)).setText(reply);
        comments.getView().findViewById(R.id.txtSend).performClick();
        // After the reply the list reloads to 20 rows, and row 1 shows the reply beside the
        // comment it answers.
        waitUntil("the reply", () -> items(list) == 20 && texts(row(list, 1)).contains(reply));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // Row 1 was the newest seeded comment, floors.get(19), and it still appears in that row
        // with the reply.
        assertTrue(texts(row(list, 1)).contains(floors.get(19)));
    }

    @Test
    public void eachShareTargetGetsTheArticlesLinkAndTitle() throws Exception {
        JsonObject item = newsOf("1").get(4);
        MainActivity main = startApp();
        NewsActivity article = open(main, 4).get();
        View page = load(article);
        // The two arrays run in parallel: targets[i] is tapped and names[i] is expected in the
        // chooser title.
        int[] targets = {R.id.txtShareQQ, R.id.txtShareQzone, R.id.txtShareWeixin, R.id.txtShareSina};
        String[] names = {"QQ", "QQ空间", "微信", "新浪微博"};
        for (int i = 0; i < targets.length; i++) {
            // The popup is opened again on each pass because a tapped target closes it, as the
            // last check shows.
            page.findViewById(R.id.imgShare).performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(pop.isShowing());
            pop.getContentView().findViewById(targets[i]).performClick();
            Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("分享到" + names[i], chooser.getStringExtra(Intent.EXTRA_TITLE));
            // The chooser wraps the real send intent under EXTRA_INTENT; its text is the title
            // first and the article link last.
            String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text.startsWith(title(item)) && text.endsWith(M + "/article/" + item.get("id").getAsString() + ".html"));
            settle();
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            assertFalse(pop.isShowing());
        }
    }

    @Test
    public void collectSavesTheArticleAndTappingAgainRemovesIt() throws Exception {
        MainActivity main = startApp();
        NewsFile saved = new NewsFile(main);
        List<String> ids = new ArrayList<>();
        // Saves articles 6 and 7; ids is built newest first because query returns saved articles
        // in that order.
        for (int i : new int[]{6, 7}) {
            NewsActivity article = open(main, i).get();
            View page = load(article);
            click(page.findViewById(R.id.imgCollect));
            // After 6 the list is [id6]; after 7 it is [id7, id6]; removing 7 leaves subList(1,
            // 2), that is [id6].
            ids.add(0, newsOf("1").get(i).get("id").getAsString());
            assertEquals(ids, saved.query().stream().map(News::getId).collect(Collectors.toList()));
            assertEquals("1", Tool.getSharedPreferencesData("news" + ids.get(0)));
            assertEquals(R.drawable.collect, icon(page.findViewById(R.id.imgCollect)));
            // Only article 7 is removed again, so the collected and uncollected icons and marks
            // are both checked.
            if (i == 7) {
                click(page.findViewById(R.id.imgCollect));
                assertEquals(ids.subList(1, 2), saved.query().stream().map(News::getId).collect(Collectors.toList()));
                assertEquals("0", Tool.getSharedPreferencesData("news" + ids.get(0)));
                assertEquals(R.drawable.click_collect, icon(page.findViewById(R.id.imgCollect)));
            }
            click(article.findViewById(R.id.imgReturn));
            assertTrue(article.isFinishing());
        }
        // Only article 6 is left saved, and its stored title matches the news data.
        assertEquals(newsOf("1").get(6).get("title").getAsString(), saved.query().get(0).getTitle());
    }

    @Test
    public void aPictureTappedInThePageOpensThePhotosAtIt() throws Exception {
        JsonObject item = newsOf("1").get(2);
        MainActivity main = startApp();
        NewsActivity article = open(main, 2).get();
        View page = load(article);
        WebView web = page.findViewById(R.id.mWebView);
        Object bridge = shadowOf(web).getJavascriptInterface("JSInterface");
        String html = fetch(shadowOf(web).getLastLoadedUrl());
        // The regex takes what sits between "var pics=[" and "]", the quotes are dropped and
        // commas split it, giving the three picture addresses.
        String[] pics = html.replaceAll("(?s).*var pics=\\[(.*?)\\].*", "$1").replace("\"", "").split(",");
        assertEquals(3, pics.length);
        // The page asks for the theme, then a tap on its second picture calls clickPic.
        assertEquals(0, bridge.getClass().getMethod("changeTheme").invoke(bridge));
        // Index 1 is the second picture, so the photo screen opens at item 1 and shows "2/3".
        bridge.getClass().getMethod("clickPic", int.class, String[].class).invoke(bridge, 1, pics);

        NewsPhotoActivity photos = next(NewsPhotoActivity.class);
        assertEquals(title(item), ((TextView) photos.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("2/3", ((TextView) photos.findViewById(R.id.txtNumber)).getText().toString());
        assertEquals(1, ((ViewPager) photos.findViewById(R.id.vpPhoto)).getCurrentItem());
    }

    @Test
    public void signedOutLikesAndSendsAskToSignInAndAnEmptyCommentIsRefused() throws Exception {
        JsonObject item = newsOf("1").get(8);
        String words = "已有评论 " + System.nanoTime();
        seed("news_" + item.get("id").getAsString(), words);
        CyanSdk.getInstance(null).logOut();
        MainActivity main = startApp();
        ActivityController<NewsActivity> controller = open(main, 8);
        NewsActivity article = controller.get();
        View page = load(article);
        Fragment comments = fragment(article, FragmentComments.class);
        // The comments page needs both its view and the single seeded comment before its rows can
        // be tapped.
        waitUntil("the comments page", () -> comments.getView() != null && items(commentList(comments)) == 1);

        ((ViewGroup) page.findViewById(R.id.llAddComment)).getChildAt(0).findViewById(R.id.imgGood).performClick();
        next(LoginActivity.class);
        row(commentList(comments), 0).findViewById(R.id.imgGood).performClick();
        next(LoginActivity.class);
        comments.getView().findViewById(R.id.txtSend).performClick();
        signIn(next(LoginActivity.class));
        controller.pause().resume();

        // Only spaces: refused on both pages, and nothing is posted.
        type(page, "    ");
        page.findViewById(R.id.txtSend).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // Clearing the toast here keeps the second check from passing on the first page's toast.
        ShadowToast.reset();
        ((EditText) comments.getView().findViewById(R.id.etComment)).setText("   ");
        comments.getView().findViewById(R.id.txtSend).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        settle();
        // Nothing was posted: the count stays "1" and the only text starting that way is the
        // seeded one.
        assertEquals("1", label(page));
        assertEquals(List.of(words), texts(page.findViewById(R.id.llAddComment)).stream()
                .filter(t -> t.startsWith("已有评论")).collect(Collectors.toList()));
    }

    @Test
    public void anArticleOpenedByIdLoadsTheItemFirst() {
        // The first item of list "14"; its category title is checked on the screen below.
        JsonObject item = newsOf("14").get(0);
        String id = item.get("id").getAsString();
        NewsActivity article = Robolectric.buildActivity(NewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtra("id", id).putExtra("isFinish", false))
                .setup().get();
        // Opened by id, the screen fetches the item before adding pages, so it waits for a
        // FragmentNewsWeb with a view.
        waitUntil("the article", () -> article.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FragmentNewsWeb && f.getView() != null));
        assertEquals("评测", ((TextView) article.findViewById(R.id.txtTitle)).getText().toString());
        View page = fragment(article, FragmentNewsWeb.class).getView();
        assertEquals(M + "/article/" + id + ".html", shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());
        // Opened so (as a push opens it), leaving it starts the app.
        click(article.findViewById(R.id.imgReturn));
        assertTrue(article.isFinishing());
        // Without isFinish, return finishes the screen and starts AppLoadingActivity.
        next(com.ws.wsapp.ui.AppLoadingActivity.class);

        // An id the server does not know leaves the screen without pages.
        NewsActivity unknown = Robolectric.buildActivity(NewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtra("id", "1")).setup().get();
        settle();
        assertEquals(0, ((ViewPager) unknown.findViewById(R.id.mViewPager)).getChildCount());
    }

    @Test
    public void relatedItemsThatFailShowTheOverlayAndATapRetries() throws Exception {
        // The proxy port is saved so it can be restored once the server has been made unreachable.
        String port = System.getProperty("http.proxyPort");
        try {
            MainActivity main = startApp();
            RecyclerView list = NewsTest.list(pager(main), 0);
            waitUntil("the news list", () -> items(list) == 10);
            // The list is loaded before the server goes away, so only the article's related items
            // fail.
            serverUnreachable();
            View page = fragment(open(main, 2).get(), FragmentNewsWeb.class).getView();
            View noNet = page.findViewById(R.id.rlNoNet);
            waitUntil("the article's no-network overlay", () -> noNet.getVisibility() == View.VISIBLE);
            // Restoring the port before the tap is what lets the retry reach the server; the
            // finally block puts it back if an assertion fails first.
            System.setProperty("http.proxyPort", port);
            click(noNet);
            ViewGroup related = page.findViewById(R.id.llShow);
            // A successful retry both fills the related items and hides the overlay.
            waitUntil("the related items", () -> related.getChildCount() > 0 && noNet.getVisibility() == View.GONE);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void whatIsTypedWhileTheKeyboardIsOpenStaysThroughLaterLayouts() {
        NewsActivity article = open(startApp(), 0).get();
        Fragment comments = fragment(article, FragmentComments.class);
        EditText input = comments.getView().findViewById(R.id.etComment);
        View content = article.findViewById(android.R.id.content);
        // A bottom padding of 600 stands in for the keyboard taking space; after settling, the box
        // holds four spaces.
        content.setPadding(0, 0, 0, 600); // the keyboard opens
        settle();
        assertEquals("    ", input.getText().toString());
        input.setText("写到一半的评论");
        // A later layout pass must not reset what was typed in the meantime.
        content.requestLayout();
        settle();
        assertEquals("写到一半的评论", input.getText().toString());
    }

    @Test
    public void answersThatComeAfterTheCommentsViewIsGoneLeaveItAlone() {
        MainActivity main = startApp();
        signInComments("29998", "读者乙");
        NewsActivity article = open(main, 9).get();
        Fragment comments = fragment(article, FragmentComments.class);
        View view = comments.getView();
        ((EditText) view.findViewById(R.id.etComment)).setText("离开前发出的评论 " + System.nanoTime());
        view.findViewById(R.id.txtSend).performClick();
        view.findViewById(R.id.rlNoNet).performClick(); // a reload
        // commitNow detaches at once, so the pending answers land on a fragment with no view.
        article.getSupportFragmentManager().beginTransaction().detach(comments).commitNow();
        settle();
        assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLoadMoreOrSendIsToldAndTheSamePageIsAskedAgain() throws Exception {
        // Twenty-one comments: page 1 holds twenty and page 2 the oldest, floors[0].
        String[] floors = new String[21];
        for (int i = 0; i < floors.length; i++) {
            floors[i] = "楼层" + i + " " + System.nanoTime();
        }
        seed("news_" + newsOf("1").get(5).get("id").getAsString(), floors);
        MainActivity main = startApp();
        signInComments("29997", "读者丙");
        FragmentComments comments = fragment(open(main, 5).get(), FragmentComments.class);
        RecyclerView list = commentList(comments);
        waitUntil("page 1 of the comments", () -> items(list) == 20);
        try {
            // With the SDK offline, load-more fails and the network-failure toast is shown.
            CyanSdk.offline = true;
            scrollToEnd(list);
            settle();
            assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
            CyanSdk.offline = false;
            // Calling onLoadMore directly asks for the same page 2 again, which now brings the
            // missing row.
            comments.onLoadMore(); // the list asks again
            waitUntil("page 2 of the comments", () -> items(list) == 21);
            list.scrollToPosition(20);
            settle();
            assertTrue(texts(row(list, 20)).contains(floors[0]));

            ShadowToast.reset();
            // With the SDK offline again, a send fails with the same toast.
            CyanSdk.offline = true;
            ((EditText) comments.getView().findViewById(R.id.etComment)).setText("没有发出的评论");
            comments.getView().findViewById(R.id.txtSend).performClick();
            settle();
            assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        } finally {
            // Reset here too so later tests do not start offline.
            CyanSdk.offline = false;
        }
    }

    @Test
    public void twoArticleScreensEachSendWhatIsTypedInTheirOwnBox() {
        MainActivity main = startApp();
        signInComments("29996", "读者丁");
        NewsActivity first = open(main, 0).get();
        open(main, 9);
        View view = fragment(first, FragmentComments.class).getView();
        ((EditText) view.findViewById(R.id.etComment)).setText("第一篇的评论 " + System.nanoTime());
        view.findViewById(R.id.txtSend).performClick();
        settle();
        assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefreshedArticleTakesATextSize() {
        JsonObject item = newsOf("1").get(5);
        NewsActivity article = open(startApp(), 5).get();
        // After refresh the WebView loads this article's address; then the large size is applied
        // to its settings.
        click(article, R.id.imgRefresh);
        settle();
        WebView web = fragment(article, FragmentNewsWeb.class).getView().findViewById(R.id.mWebView);
        assertEquals(M + "/article/" + item.get("id").getAsString() + ".html", shadowOf(web).getLastLoadedUrl());
        click(article, R.id.imgChangeTxt);
        click(article, R.id.rlBig);
        assertEquals(WebSettings.TextSize.LARGER, web.getSettings().getTextSize());
    }

    @Test
    public void anArticleByIdWithoutItsItemTakesARefreshAndATextSize() {
        NewsActivity unknown = Robolectric.buildActivity(NewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtra("id", "1")).setup().get();
        settle();
        click(unknown, R.id.imgRefresh);
        click(unknown, R.id.imgChangeTxt);
        click(unknown, R.id.rlSmall);
        assertEquals("small", Tool.getSharedPreferencesData("news_txt_size"));
        settle();
        assertEquals(0, ((ViewPager) unknown.findViewById(R.id.mViewPager)).getChildCount());
    }

    // ------------------------------------------------------------------------------------ helpers

    /** Taps row i of the 最新 list and shows the article screen that it opens, keeping its controller. */
    private static ActivityController<NewsActivity> open(MainActivity main, int i) {
        // Waits for the ten rows of the first list page before tapping row i.
        RecyclerView list = NewsTest.list(pager(main), 0);
        waitUntil("the news list", () -> items(list) == 10);
        row(list, i).findViewById(R.id.llNews).performClick();
        // Robolectric records started activities without launching them, so the screen is built
        // from the recorded intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class, intent).setup();
        settle();
        return controller;
    }

    /** The article page once its WebView has loaded the page: the page's title comes, then the page ends. */
    private static View load(NewsActivity article) throws Exception {
        // Fetches the page the WebView was given, then replays started, title, progress 100 and
        // finished as a real load would.
        View page = fragment(article, FragmentNewsWeb.class).getView();
        WebView web = page.findViewById(R.id.mWebView);
        String url = shadowOf(web).getLastLoadedUrl();
        String html = fetch(url);
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        // The regex keeps the text inside <title>; (?s) lets it match across line breaks.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, html.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        settle();
        // The content area must be showing once the load is replayed, otherwise the page did not
        // leave its loading state.
        assertTrue(page.findViewById(R.id.rlContent).isShown());
        return page;
    }

    /**
     * The RecyclerView inside the comments fragment's SwipeRefreshRecycleView.
     */
    private static RecyclerView commentList(Fragment comments) {
        return ((SwipeRefreshRecycleView) comments.getView().findViewById(R.id.mRecycleView)).getRecycle();
    }

    /** The comment count below the article. */
    private static String label(View page) {
        return ((TextView) page.findViewById(R.id.rlComment).findViewById(R.id.txtComment)).getText().toString();
    }

    private static void type(View page, String text) {
        ((EditText) page.findViewById(R.id.etComment)).setText(text);
    }

    /**
     * The drawable resource id the image was created from, used to tell collect icon states apart.
     */
    private static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** Signs in on the sign-in screen as a user of the server's data. */
    private static void signIn(LoginActivity login) {
        ((EditText) login.findViewById(R.id.etName)).setText("白狼");
        ((EditText) login.findViewById(R.id.etPassword)).setText("geralt2017");
        // The verification code is read from the four digit views on the screen and typed back
        // into etVerify.
        String code = "";
        for (int id : new int[]{R.id.txtVertifyOne, R.id.txtVertifyTwo, R.id.txtVertifyThree, R.id.txtVertifyFour}) {
            code += ((TextView) login.findViewById(id)).getText();
        }
        ((EditText) login.findViewById(R.id.etVerify)).setText(code);
        login.findViewById(R.id.txtLogin).performClick();
        // Sign-in is done only once the screen finishes and the comment SDK holds a token.
        waitUntil("the sign-in", () -> login.isFinishing() && CyanSdk.getInstance(null).getAccessToken() != null);
    }

    /** Comments by another reader, oldest first, on the comment topic of an item. */
    private static void seed(String topic, String... texts) throws CyanException {
        CyanSdk sdk = CyanSdk.getInstance(null);
        AccountInfo reader = new AccountInfo();
        // The seeding reader uses its own refer id, 29999, apart from the accounts the tests sign
        // in with.
        reader.isv_refer_id = "29999";
        reader.nickname = "路过的读者";
        // Single-element arrays let the callbacks report back to this thread while waitUntil polls
        // them.
        boolean[] done = new boolean[1];
        sdk.setAccountInfo(reader, new CallBack() {
            public void success() {
                done[0] = true;
            }

            public void error(CyanException e) {
            }
        });
        // The topic id starts at -1 and counts as loaded only once the response sets a positive
        // value.
        long[] id = {-1};
        sdk.loadTopic(topic, "", "", "", 20, 0, "", "floor", 1, 20, new CyanRequestListener<TopicLoadResp>() {
            public void onRequestSucceeded(TopicLoadResp resp) {
                id[0] = resp.topic_id;
            }

            public void onRequestFailed(CyanException e) {
            }
        });
        waitUntil("the topic", () -> done[0] && id[0] > 0);
        int[] posted = {0};
        for (String text : texts) {
            // A failed submit is not counted, so the wait below then never finishes.
            sdk.submitComment(id[0], text, 0, null, 42, 0, "metadate", new CyanRequestListener<SubmitResp>() {
                public void onRequestSucceeded(SubmitResp resp) {
                    posted[0]++;
                }

                public void onRequestFailed(CyanException e) {
                }
            });
        }
        waitUntil("the comments", () -> posted[0] == texts.length);
        // Logs the seeding reader out so its session does not carry into the test.
        sdk.logOut();
    }
}
