/*
 * Checks the messages screen end to end against the app's server and the comment service. The test
 * opens an article from the news list to learn its comment id and title. Through the comment SDK
 * it then signs in as a freshly registered user, loads that article's topic and posts a root
 * comment. It switches to a second account to post 21 replies, then logs out. Next, the app's own
 * sign-in must lead to a list of 20 replies plus a footer. That list loads the 21st reply on
 * scroll, shrinks back to one page on refresh, and sends a reply typed into the input bar.
 * cyanAccount, call and rootComment turn the SDK's callbacks into blocking steps by waiting on a
 * flag or an answer slot.
 */
package com.ws.wsapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.ws.wsapp.MainActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.application.AppApplication;
import com.ws.wsapp.bean.News;
import com.ws.wsapp.ui.FragmentMyComments;
import com.ws.wsapp.ui.FragmentPost;
import com.ws.wsapp.ui.InformationActivity;
import com.ws.wsapp.ui.LoginActivity;
import com.ws.wsapp.ui.NewsActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * "我的消息": the replies others made to the user's comments, paged, refreshed, and answered.
 */
public class MyCommentsTest extends AccountBase {

    /**
     * This is the SDK instance the application holds, so accounts set here act on the same
     * instance the screens under test use.
     */
    private final CyanSdk cyan = AppApplication.getInstance().cyanSdk;

    @Test
    public void signedOutUserSignsInThenSeesPagesRefreshesAndRepliesToTheRepliesToHisComment() throws Exception {
        // unique() gives the name a different value on each run.
        String name = "评论玩家" + unique();
        String uid = registerOnServer(name, "password88");
        // an article opened in the app, which gives the comment service the topic's title
        MainActivity main = startApp();
        RecyclerView latest = find(main.getWindow().getDecorView(), SwipeRefreshRecycleView.class).getRecycle();
        // At least ten rows are required, because the row at position 9 is the one opened.
        waitUntil("the news list", () -> latest.getAdapter() != null && latest.getAdapter().getItemCount() >= 10);
        // findViewHolderForAdapterPosition returns null for a position with no laid-out view, so
        // the list is scrolled and settled first.
        latest.scrollToPosition(9);
        settle();
        latest.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.llNews).performClick();
        NewsActivity article = next(NewsActivity.class);
        settle();
        // The news item carries the comment id used to load the topic and the title the message
        // rows must show.
        News news = (News) article.getIntent().getSerializableExtra("news");
        // Only the intent's data is needed, so the article screen is closed again.
        article.finish();
        // set-up in the comment service: the user's comment on that topic, then 21 replies to it
        cyanAccount(uid, name);
        // Loading the topic by the article's comment id returns the numeric topic id that every
        // later request takes.
        long topic = this.<TopicLoadResp>call(l -> cyan.loadTopic(news.getCyId(), "", "", null, 20, 0,
                "", "floor", 1, 0, l)).topic_id;
        this.<SubmitResp>call(l -> cyan.submitComment(topic, "我的评论", 0, null, 42, 0, "metadate", l));
        // The root comment is read back as the first comment of the topic's first page, to get the
        // id the replies point to.
        long mine = rootComment(topic).comment_id;
        // The replies come from a second account, so they count as other people's replies to the
        // user's comment.
        cyanAccount("20002", "吃鸡达人");
        for (int i = 1; i <= 21; i++) {
            // n is an effectively final copy of i, which the lambda needs.
            int n = i;
            // There are 21 replies, one more than the page of 20, so a second page is bound to
            // exist.
            this.<SubmitResp>call(l -> cyan.submitComment(topic, "回复" + n, mine, null, 42, 0, "metadate", l));
        }
        // Logging out leaves the app's own sign-in flow to set the account again.
        cyan.logOut();

        click(main, R.id.rlUser);
        click(main, R.id.rlInformation);
        LoginActivity login = next(LoginActivity.class);
        submitLogin(login, name, "password88");
        waitUntil("the sign-in to close the screen", login::isFinishing);
        InformationActivity info = next(InformationActivity.class);
        RecyclerView rows = ((SwipeRefreshRecycleView) info.findViewById(R.id.mRecycleView)).getRecycle();
        // 20 reply rows plus the footer make 21 items.
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 21); // 20 rows and the footer
        settle();
        List<String> first = texts(rows.getChildAt(0));
        // The newest reply, "回复21", comes first. Its row holds the replier's name, the reply, the
        // article's title and the comment being replied to.
        assertTrue(first.toString(), first.containsAll(Arrays.asList("吃鸡达人", "回复21", news.getTitle(), "我的评论")));

        // Bringing the footer at position 20 into view loads the next page: 21 replies plus the
        // footer make 22 items.
        rows.scrollToPosition(20);
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 22);
        settle();
        assertEquals(22, rows.getAdapter().getItemCount());
        rows.scrollToPosition(21);
        settle();
        // The oldest reply is last, followed by the footer's end label.
        assertTrue(texts(rows).toString(), texts(rows).containsAll(Arrays.asList("回复1", "没有更多了")));

        ((FragmentMyComments) info.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        // A refresh replaces both loaded pages with the first page alone, so the count returns to
        // 21.
        waitUntil("the first page again", () -> rows.getAdapter().getItemCount() == 21);
        settle();

        // Row 0 is "回复21", and its reply icon opens the input bar for that reply.
        rows.getChildAt(0).findViewById(R.id.imgComment).performClick(); // 回复 on "回复21"
        // The input bar is shown only while the keyboard takes up space, so the keyboard is
        // simulated first.
        keyboard(info, true);
        assertEquals(View.VISIBLE, info.findViewById(R.id.llInPut).getVisibility());
        // Sending with an empty field must only show the empty-content toast.
        click(info, R.id.txtSend);
        assertEquals("内容不能为空", toast());
        ((EditText) info.findViewById(R.id.etComment)).setText("谢谢你的回复");
        click(info, R.id.txtSend);
        // The success toast arrives after the network answer, so the test waits for it instead of
        // asserting at once.
        waitUntil("the reply to be sent", () -> "回复成功".equals(toast()));
        List<String> replies = new ArrayList<String>();
        // The sent reply is expected as the last reply under the root comment.
        for (Comment reply : rootComment(topic).comments) {
            replies.add(reply.content);
        }
        assertEquals("谢谢你的回复", replies.get(replies.size() - 1));
    }

    @Test
    public void thePostTabShowsThePostPage() {
        // The screen is built directly, with no sign-in, because only the tab switch is checked.
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        click(info, R.id.rlForum);
        settle();
        // The rlForum tab selects pager page 1, which must hold the post fragment.
        assertEquals(1, ((ViewPager) info.findViewById(R.id.mViewPager)).getCurrentItem());
        assertTrue(fragment(info, FragmentPost.class).getView().isShown());
    }

    /** The soft keyboard opens or closes: the window's content gives up or takes back its height. */
    private static void keyboard(Activity activity, boolean shown) {
        View content = activity.findViewById(android.R.id.content);
        // The bottom padding is 300 dp converted to pixels; for example, a density of 2 gives 600
        // px. Closing the keyboard sets it back to 0.
        content.setPadding(0, 0, 0, shown ? (int) (300 * activity.getResources().getDisplayMetrics().density) : 0);
        settle();
    }

    private void cyanAccount(String uid, String name) {
        AccountInfo account = new AccountInfo();
        account.isv_refer_id = uid;
        account.nickname = name;
        // A one-element array lets the anonymous callback set a flag the waiting lambda can read.
        boolean[] done = new boolean[1];
        // error leaves the flag false, so only a successful sign-in satisfies the wait.
        cyan.setAccountInfo(account, new CallBack() {
            @Override
            public void success() {
                done[0] = true;
            }

            @Override
            public void error(CyanException e) {
            }
        });
        waitUntil("the comment service's sign-in", () -> done[0]);
    }

    private Comment rootComment(long topic) throws Exception {
        // Asks for the topic's first page of 20 comments and takes its first comment.
        return this.<TopicCommentsResp>call(l -> cyan.getTopicComments(topic, 20, 1, "", "floor", 0, 0, l)).comments.get(0);
    }

    /**
     * Lets each SDK request be written as a lambda that receives the listener to answer.
     */
    interface Request<T> {
        void send(CyanRequestListener<T> listener) throws Exception;
    }

    /** Sends a request to the comment service and waits for its answer. */
    @SuppressWarnings("unchecked")
    private <T> T call(Request<T> request) throws Exception {
        // The slot receives either the response or the exception, and either one ends the wait.
        Object[] answer = new Object[1];
        request.send(new CyanRequestListener<T>() {
            @Override
            public void onRequestSucceeded(T resp) {
                answer[0] = resp;
            }

            @Override
            public void onRequestFailed(CyanException e) {
                answer[0] = e;
            }
        });
        waitUntil("the comment service", () -> answer[0] != null);
        // A failed request is rethrown, so the test fails with the service's own error.
        if (answer[0] instanceof CyanException) {
            throw (CyanException) answer[0];
        }
        // The cast is unchecked; on success the slot holds the listener's T.
        return (T) answer[0];
    }
}
