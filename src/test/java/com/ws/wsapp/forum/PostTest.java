/*
 * Drives the forum thread screen, PostActivity, against a server. It is opened either from a board
 * row or by an id extra. The tests check that its WebView loads the thread address carrying the
 * signed-in session cookie. They toggle the collect button, which writes both a ForumDetailFile
 * row and a "forumDetail<tid>" preference, and call the page's "JSInterface" bridge to sign
 * accounts in and out. The static signIn helper must run before a screen is built if that screen's
 * cookies are to hold the session. prefs gathers several preference values into one list so a
 * whole account state is compared in one assertion.
 */
package com.ws.wsapp.forum;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.ws.wsapp.MainActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.bean.ForumDetail;
import com.ws.wsapp.sqlite.ForumDetailFile;
import com.ws.wsapp.tool.HttpTool;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.ui.AppLoadingActivity;
import com.ws.wsapp.ui.ForumActivity;
import com.ws.wsapp.ui.PostActivity;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 3: a thread's page, its collect button, opening it by id, and the page's sign-in calls. */
public class PostTest extends ForumAppTest {

    /**
     * Goes from the forum list through a board to a thread, then checks the page address, its
     * cookies, the collect toggle in both directions and the refresh button.
     */
    @Test
    public void aThreadOpensItsPageWithTheUsersCookiesAndTheCollectButtonToggles() throws Exception {
        // Its return value is the gf_auth cookie value, matched below against what the WebView's
        // cookie store holds.
        String session = signIn("白狼", "geralt2017");
        MainActivity main = openForum();
        click(row(list(main, 0), "巫师3").findViewById(R.id.rlForum));
        ForumActivity board = next(ForumActivity.class);
        SwipeRefreshRecycleView threads = (SwipeRefreshRecycleView) board.findViewById(R.id.mRecycleView);
        waitUntil("the threads", () -> !rows(threads).isEmpty());
        click(row(threads, "史凯利杰群岛探索路线").findViewById(R.id.rlNews));
        PostActivity post = next(PostActivity.class);

        // Thread 300024, page 1, with the mobile=forumapp parameter the screen appends.
        String address = "http://bbs.gameforum.example/forum.php?mod=viewthread&tid=300024&page=1&mobile=forumapp";
        WebView web = (WebView) post.findViewById(R.id.mWebView);
        assertEquals(address, shadowOf(web).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(address);
        // The assertion message is the whole cookie string, so a failure shows which cookies were
        // set.
        assertTrue(cookies, cookies.contains("gf_auth=" + session));
        // Re-fetching the page with those same cookies proves the server sees the session as the
        // signed-in user, not just that a cookie exists.
        assertTrue(fetch(address, cookies).contains("当前用户：白狼"));

        ImageView collect = (ImageView) post.findViewById(R.id.imgCollect);
        // getCreatedFromResId names the drawable resource an ImageView shows, so the icon state is
        // compared by resource id.
        assertEquals(R.drawable.forum_no_collect, shadowOf(collect.getDrawable()).getCreatedFromResId());
        click(collect);
        assertEquals(R.drawable.forum_collect, shadowOf(collect.getDrawable()).getCreatedFromResId());
        // A collected thread is marked "1" under "forumDetail" + tid, and the stored row carries
        // tid, subject, author and arttype.
        assertEquals("1", Tool.getSharedPreferencesData("forumDetail300024"));
        ForumDetail saved = new ForumDetailFile(post).query().get(0);
        assertEquals(asList("300024", "史凯利杰群岛探索路线", "白狼", "3"),
                asList(saved.getTid(), saved.getSubject(), saved.getAuthor(), saved.getArttype()));
        // The row keeps its picture addresses joined by "~"; this thread has three.
        assertEquals(3, saved.getImgUrl().split("~").length);
        // The second tap undoes both stores: no rows remain and the mark becomes "0", not removed.
        click(collect);
        assertEquals(R.drawable.forum_no_collect, shadowOf(collect.getDrawable()).getCreatedFromResId());
        assertTrue(new ForumDetailFile(post).query().isEmpty());
        assertEquals("0", Tool.getSharedPreferencesData("forumDetail300024"));

        // Refresh reloads the WebView exactly once and shows the loading view again.
        click(post.findViewById(R.id.imgRefresh));
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(View.VISIBLE, post.findViewById(R.id.loadView).getVisibility());
    }

    /**
     * Covers a screen opened only by id, first for a known thread and then for one the server does
     * not know.
     */
    @Test
    public void openedWithAnIdItLoadsTheThreadFirstAndAnUnknownIdStaysEmpty() throws Exception {
        PostActivity post = openById("300037");
        WebView web = (WebView) post.findViewById(R.id.mWebView);
        // Opened by id, the screen has to fetch the thread before loading, so the address appears
        // only after a wait.
        waitUntil("the thread page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(HttpTool.getPostAddress("300037"), shadowOf(web).getLastLoadedUrl());
        click(post.findViewById(R.id.imgCollect));
        assertEquals("马力欧奥德赛通关感想", new ForumDetailFile(post).query().get(0).getSubject());
        // Opened this way, return finishes the screen and starts AppLoadingActivity instead of
        // going back.
        click(post.findViewById(R.id.imgReturn));
        assertTrue(post.isFinishing());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppLoadingActivity.class.getName(), start.getComponent().getClassName());

        // For an unknown id nothing is loaded, and collecting shows the network-error toast rather
        // than saving.
        PostActivity unknown = openById("399999");
        settle();
        assertNull(shadowOf((WebView) unknown.findViewById(R.id.mWebView)).getLastLoadedUrl());
        click(unknown.findViewById(R.id.imgCollect));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePageSignsTheUserInAndOut() throws Exception {
        String session = signIn("吃鸡达人", "chicken888");
        PostActivity post = openById("300001");
        WebView web = (WebView) post.findViewById(R.id.mWebView);
        // The bridge exists only once the page has set up, so its registration is the signal to go
        // on.
        waitUntil("the thread page", () -> shadowOf(web).getJavascriptInterface("JSInterface") != null);
        assertTrue(CookieManager.getInstance().getCookie(HttpTool.getPostAddress("300001")).contains("gf_auth=" + session));
        PostActivity.JavaScriptInterface page = (PostActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("JSInterface");
        CyanSdk comments = CyanSdk.getInstance(post);
        // Announcing the thread's own address as the started page lets the bridge calls below take
        // effect; the last test shows an outside address blocks them.
        shadowOf(web).getWebViewClient().onPageStarted(web, HttpTool.getPostAddress("300001"), null);

        // accountLogin fetches the account's details asynchronously; the name arriving means the
        // other keys are written too.
        page.accountLogin("20003");
        waitUntil("the account's details", () -> Tool.getSharedPreferencesData("userName").equals("海拉鲁勇者"));
        assertEquals(asList("20003", "1580", "高级玩家", HttpTool.getUserFace("20003")), prefs("userId", "userScore", "userLevel", "userFace"));
        settle();
        // After settling, the comment SDK holds an access token for the new account.
        assertTrue(comments.getAccessToken() != null);

        // a QQ account bound to no forum account: signed in, marked for binding
        page.qqbdLogin("20009", "QQ玩家", "http://q.example/face.jpg");
        // A score of "-1" marks a QQ account that still needs binding.
        assertEquals(asList("20009", "-1"), prefs("userId", "userScore"));

        page.qqLogin("20004", "http://q.example/face.jpg", "QQ版主");
        waitUntil("the bound account's details", () -> Tool.getSharedPreferencesData("userName").equals("版主小白"));
        assertEquals(asList("20004", "5200", "资深玩家"), prefs("userId", "userScore", "userLevel"));

        page.outLogin();
        // Signing out writes "0" into each account key and cookies_length rather than removing
        // them, and drops the comment token.
        assertEquals(asList("0", "0", "0", "0", "0"), prefs("userId", "userName", "userScore", "userFace", "cookies_length"));
        assertNull(comments.getAccessToken());
        // the next thread page goes without the signed-out user's cookies
        PostActivity next = openById("300002");
        waitUntil("the next thread page", () -> shadowOf((WebView) next.findViewById(R.id.mWebView)).getLastLoadedUrl() != null);
        // No cookie for the next thread shows the stored cookies were not re-applied after
        // sign-out.
        assertNull(CookieManager.getInstance().getCookie(HttpTool.getPostAddress("300002")));
    }

    @Test
    public void anOutsidePageOpenedFromAThreadCannotSignInOrOut() throws Exception {
        signIn("白狼", "geralt2017");
        PostActivity post = openById("300001");
        WebView web = (WebView) post.findViewById(R.id.mWebView);
        waitUntil("the thread page", () -> shadowOf(web).getJavascriptInterface("JSInterface") != null);
        PostActivity.JavaScriptInterface page = (PostActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("JSInterface");
        // With an outside page started, none of the three bridge calls may change the account;
        // userId and cookies_length stay as signIn wrote them.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.gamesite.example/app.html", null);
        page.accountLogin("20003");
        page.qqbdLogin("20009", "QQ玩家", "http://q.example/face.jpg");
        page.outLogin();
        settle();
        assertEquals(asList("20001", "2"), prefs("userId", "cookies_length"));
    }

    @Test
    public void aFailedThreadRequestShowsTheOverlayAndATapRetries() {
        // A one-element array lets the lambda passed to offline hand the screen back out.
        PostActivity[] post = new PostActivity[1];
        offline(() -> {
            post[0] = openById("300037");
            waitUntil("the overlay", () -> post[0].findViewById(R.id.rlNoNet).getVisibility() == View.VISIBLE);
        });
        // While the overlay shows, the loading view is hidden; tapping the overlay retries and the
        // thread address then loads.
        assertEquals(View.GONE, post[0].findViewById(R.id.loadView).getVisibility());
        click(post[0].findViewById(R.id.rlNoNet));
        WebView web = (WebView) post[0].findViewById(R.id.mWebView);
        waitUntil("the thread page", () -> HttpTool.getPostAddress("300037").equals(shadowOf(web).getLastLoadedUrl()));
    }

    /**
     * Builds the screen with isShow and isFinish false, the same extras a push uses.
     */
    PostActivity openById(String id) {
        // as a push opens it from outside the app
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("id", id).putExtra("isShow", false).putExtra("isFinish", false);
        // setup carries the activity through create, start and resume, so its views and first
        // requests exist on return.
        return Robolectric.buildActivity(PostActivity.class, intent).setup().get();
    }

    static List<String> prefs(String... keys) {
        List<String> out = new ArrayList<String>();
        for (String key : keys) {
            out.add(Tool.getSharedPreferencesData(key));
        }
        return out;
    }

    /** Signs in at the server and stores the answer as the sign-in screen does; returns the session. */
    static String signIn(String name, String password) throws Exception {
        // Posts the userlogin module with questionid "0" and an empty answer, the body shape the
        // sign-in screen sends.
        JSONObject answer = new JSONObject(post("http://bbs.gameforum.example/api/forumapp/index.php",
                "{\"module\":\"userlogin\",\"username\":\"" + name + "\",\"passwd\":\"" + password + "\",\"questionid\":\"0\",\"answer\":\"\"}"));
        Tool.setSharedPreferencesData("userId", answer.getString("uid"));
        // cookies_key fixes the order: key i goes to cookies_name<i> and its value from the
        // cookies object to cookies_content<i>, so two keys give cookies_length "2" and indexes 0
        // and 1.
        Tool.setSharedPreferencesData("cookies_length", "" + answer.getJSONArray("cookies_key").length());
        for (int i = 0; i < answer.getJSONArray("cookies_key").length(); i++) {
            String key = answer.getJSONArray("cookies_key").getString(i);
            Tool.setSharedPreferencesData("cookies_name" + i, key);
            Tool.setSharedPreferencesData("cookies_content" + i, answer.getJSONObject("cookies").getString(key));
        }
        // org.json throws if gf_auth is absent, failing the test at sign-in rather than later.
        return answer.getJSONObject("cookies").getString("gf_auth");
    }

    /**
     * Sends the given cookie string as the Cookie header and reads the whole body as UTF-8.
     */
    static String fetch(String address, String cookies) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(address).openConnection();
        http.setRequestProperty("Cookie", cookies);
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
