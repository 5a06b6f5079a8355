/*
 * Drives sign-in, registration, QQ sign-in and binding the way the screens and their pages do.
 * Each test checks the outcome in the stored preferences read through Tool, the latest toast, the
 * comment SDK's access token and the User tab's texts. The User tab is read only after
 * resume(main), which replays the pause and resume that closing the screen above brings. The
 * replacement server is started once for all tests and keeps its accounts, so new accounts get
 * names from unique(). Expected post counts come from the server itself through posts().
 */
package com.ws.wsapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import com.ws.wsapp.MainActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.application.AppApplication;
import com.ws.wsapp.tool.HttpTool;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.ui.BindingActivity;
import com.ws.wsapp.ui.LoginActivity;
import com.ws.wsapp.ui.PostActivity;
import com.ws.wsapp.ui.QQWebActivity;
import com.ws.wsapp.ui.RegisterActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Sign-in, registration, QQ sign-in and binding, and the stored post count, from the User tab.
 */
public class AccountTest extends AccountBase {

    /**
     * Stores the id 20001, its avatar address, two cookies (the first named gf_auth) and a comment
     * token, then shows the user's name, post count, level and score.
     */
    @Test
    public void signInFromUserTabStoresTheUserAndShowsIt() throws Exception {
        MainActivity main = startApp();
        LoginActivity login = openLogin(main);
        submitLogin(login, "白狼", "geralt2017");
        waitUntil("the sign-in to close the screen", login::isFinishing);

        // toast() reads only the latest toast, so this check must come before anything else shows
        // one.
        assertEquals("登录成功", toast());
        assertEquals("20001", Tool.getSharedPreferencesData("userId"));
        assertEquals(HttpTool.getUserFace("20001"), Tool.getSharedPreferencesData("userFace"));
        assertEquals("2", Tool.getSharedPreferencesData("cookies_length"));
        assertEquals("gf_auth", Tool.getSharedPreferencesData("cookies_name0"));
        assertFalse(Tool.getSharedPreferencesData("cookies_content0").isEmpty());
        assertNotNull(AppApplication.getInstance().cyanSdk.getAccessToken());
        resume(main);
        assertTrue(shows(main, "白狼"));
        // The expected count is asked of the server directly, so this check follows the server's
        // data.
        assertTrue(shows(main, "帖子：" + posts("20001")));
        assertTrue(shows(main, "等级：中级玩家"));
        assertTrue(shows(main, "积分：340"));
        assertTrue(shows(main, "退出登录"));
    }

    /**
     * Refusals are checked in the order the screen tests them: empty fields first, then the code,
     * then the password on the server. A good sign-in at the end shows that the button still
     * works.
     */
    @Test
    public void signInRefusesEmptyFieldsAWrongCodeAndAWrongPassword() {
        MainActivity main = startApp();
        LoginActivity login = openLogin(main);
        type(login, R.id.etName, "白狼");
        // Only the name is filled, so the password and code are empty.
        click(login, R.id.txtLogin);
        assertEquals("所有填写选项不能为空", toast());

        type(login, R.id.etPassword, "geralt2017");
        type(login, R.id.etVerify, "9999"); // the shown digits are 0 to 8
        click(login, R.id.txtLogin);
        assertEquals("验证码错误", toast());
        // A wrong code is refused on the screen before any request, with the loading overlay left
        // hidden.
        assertEquals(View.GONE, login.findViewById(R.id.loadView).getVisibility());

        submitLogin(login, "白狼", "wrong-password");
        // This refusal comes from the server, so the test waits for its toast instead of checking
        // it at once.
        waitUntil("the server's refusal", () -> "用户名或密码错误".equals(toast()));
        assertEquals(View.GONE, login.findViewById(R.id.loadView).getVisibility());
        // "0" is the signed-out userId, the same value sign-out leaves at the end of the
        // registration test.
        assertEquals("0", Tool.getSharedPreferencesData("userId"));

        // the button works again after a refusal
        submitLogin(login, "白狼", "geralt2017");
        waitUntil("the sign-in to close the screen", login::isFinishing);
        assertEquals("20001", Tool.getSharedPreferencesData("userId"));
    }

    @Test
    public void registrationChecksTheEmailAndTheNewUserCanSignInAgain() {
        String name = "新玩家" + unique();
        MainActivity main = startApp();
        click(openLogin(main), R.id.txtRegister);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.etName, name);
        type(register, R.id.etPassword, "password88");
        type(register, R.id.etEndPassword, "password88");
        type(register, R.id.etEmail, "player.mail.example");
        // The question reads like "3 + 4 = ?". Removing " = ?" and splitting on " + " gives ["3",
        // "4"], so "7" is typed.
        String[] sum = text(register, R.id.txtQuestion).replace(" = ?", "").split(" \\+ ");
        type(register, R.id.etQuestion, String.valueOf(Integer.parseInt(sum[0]) + Integer.parseInt(sum[1])));
        typeCode(register);
        click(register, R.id.txtLogin);
        // An address without an @ is refused as badly formed before it is sent.
        assertEquals("邮箱格式错误", toast());

        // Only the email changes; the other fields keep what was typed above.
        type(register, R.id.etEmail, "player" + unique() + "@mail.example");
        click(register, R.id.txtLogin);
        waitUntil("the registration to close the screen", register::isFinishing);
        assertNotNull(AppApplication.getInstance().cyanSdk.getAccessToken());
        resume(main);
        assertTrue(shows(main, name));
        // A new account starts with no posts.
        assertTrue(shows(main, "帖子：0"));

        click(main, R.id.txtLogin); // 退出登录
        assertEquals("0", Tool.getSharedPreferencesData("userId"));
        assertNull(AppApplication.getInstance().cyanSdk.getAccessToken());
        // Signing in again with the same password shows that the server kept the account.
        signIn(main, name, "password88");
        assertTrue(shows(main, name));
    }

    /**
     * failUserInfo makes the server fail the profile request that follows a successful
     * registration or sign-in. Both screens must show the network message and hide their overlay.
     * The finally block turns it off again, because later tests share the server.
     */
    @Test
    public void aFailedProfileRequestAfterSignInOrRegistrationFreesTheScreen() {
        MainActivity main = startApp();
        LoginActivity login = openLogin(main);
        click(login, R.id.txtRegister);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.etName, "新玩家" + unique());
        type(register, R.id.etPassword, "password88");
        type(register, R.id.etEndPassword, "password88");
        type(register, R.id.etEmail, "player" + unique() + "@mail.example");
        String[] sum = text(register, R.id.txtQuestion).replace(" = ?", "").split(" \\+ ");
        type(register, R.id.etQuestion, String.valueOf(Integer.parseInt(sum[0]) + Integer.parseInt(sum[1])));
        typeCode(register);
        try {
            server.failUserInfo(true);
            click(register, R.id.txtLogin);
            waitUntil("the message", () -> "网络请求失败，请确保网络开启".equals(toast()));
            assertEquals(View.GONE, register.findViewById(R.id.loadView).getVisibility());

            // Sign-in starts from the signed-out id, whatever the failed registration left stored.
            Tool.setSharedPreferencesData("userId", "0");
            submitLogin(login, "白狼", "geralt2017");
            // With the profile failing, the screen stays open, so the test waits for the overlay
            // to hide.
            waitUntil("the overlay to hide", () -> login.findViewById(R.id.loadView).getVisibility() == View.GONE);
        } finally {
            server.failUserInfo(false);
        }
        // the button works again
        submitLogin(login, "白狼", "geralt2017");
        waitUntil("the sign-in to close the screen", login::isFinishing);
    }

    @Test
    public void qqPageAndBindingPageSignInThroughTheirJavaScript() throws Exception {
        MainActivity main = startApp();
        click(openLogin(main), R.id.imgQQLogin);
        QQWebActivity qq = next(QQWebActivity.class);
        assertEquals(HttpTool.QQ_LOGIN_HTTP, loadedUrl(qq));
        pageStarted(qq, HttpTool.QQ_LOGIN_HTTP);
        // fetch goes through the proxy, so this is the replacement server's own QQ page.
        assertTrue(fetch(HttpTool.QQ_LOGIN_HTTP).contains("QQ登录"));

        // a QQ account with no forum account yet: the server's page calls qqbdLogin, and the User tab asks to bind it
        String answer = post(HttpTool.QQ_LOGIN_HTTP, "{\"username\":\"企鹅玩家\",\"password\":\"penguin2017\"}");
        // Keeps only the text inside the page's JSInterface.qqbdLogin(...) call and wraps it in
        // brackets. For example, qqbdLogin("a","b","c"); becomes ["a","b","c"], which JSONArray
        // parses into the three arguments.
        JSONArray call = new JSONArray("[" + answer.replaceAll("(?s).*JSInterface\\.qqbdLogin\\((.*?)\\);.*", "$1") + "]");
        QQWebActivity.JavaScriptInterface qqPage = pageInterface(qq);
        // The counter is added before the call, so it counts only the answer to this call.
        int[] answers = answersFromNow();
        qqPage.qqbdLogin(call.getString(0), call.getString(1), call.getString(2));
        waitUntil("the server's answer on the QQ account", () -> answers[0] > 0);
        // The unbound QQ account is stored under its QQ id, with a score of "-1".
        assertEquals("QQ5F3A9C21", Tool.getSharedPreferencesData("userId"));
        assertEquals("企鹅玩家", Tool.getSharedPreferencesData("userName"));
        assertEquals("-1", Tool.getSharedPreferencesData("userScore"));
        resume(main);
        assertTrue(shows(main, "账号尚未绑定论坛，点击绑定"));

        click(main, R.id.rlNoRegister);
        BindingActivity binding = next(BindingActivity.class);
        assertEquals(HttpTool.BINDING_HTTP, loadedUrl(binding));
        assertTrue(shows(binding, "账号绑定"));
        assertTrue(fetch(HttpTool.BINDING_HTTP).contains("<form"));
        pageStarted(binding, HttpTool.BINDING_HTTP);
        BindingActivity.JavaScriptInterface bindingPage = pageInterface(binding);
        // The binding page passes the forum uid, its avatar address and the name. Once bound, the
        // main screen shows the forum account's details.
        bindingPage.qqLogin("20002", HttpTool.getUserFace("20002"), "吃鸡达人");
        waitUntil("the binding to close the screen", binding::isFinishing);
        // Lets the profile and comment sign-in answers arrive after the screen finishes.
        settle();
        assertNotNull(AppApplication.getInstance().cyanSdk.getAccessToken());
        resume(main);
        assertTrue(shows(main, "吃鸡达人"));
        assertTrue(shows(main, "帖子：" + posts("20002")));
        assertTrue(shows(main, "积分：120"));
    }

    /**
     * Builds both pages directly with a user already stored. Calls from a page outside the forum
     * must change nothing, while the same call from the QQ page stores the QQ account.
     */
    @Test
    public void onlyForumPagesSignInAndAQQAccountGetsItsOwnDetails() {
        Tool.setSharedPreferencesData("userId", "20001"); // signed in before
        QQWebActivity qq = Robolectric.buildActivity(QQWebActivity.class).setup().get();
        BindingActivity binding = Robolectric.buildActivity(BindingActivity.class).setup().get();
        QQWebActivity.JavaScriptInterface qqPage = pageInterface(qq);
        BindingActivity.JavaScriptInterface bindingPage = pageInterface(binding);
        // a page outside the forum, reached by a link, calls the same interface
        pageStarted(qq, "http://www.gamesite.example/app.html");
        pageStarted(binding, "http://www.gamesite.example/app.html");
        qqPage.qqbdLogin("QQ5F3A9C21", "企鹅玩家", HttpTool.getUserFace("QQ5F3A9C21"));
        qqPage.accountLogin("20002");
        bindingPage.qqLogin("20002", HttpTool.getUserFace("20002"), "吃鸡达人");
        settle();
        // None of the three calls replaced the stored user or closed the binding page.
        assertEquals("20001", Tool.getSharedPreferencesData("userId"));
        assertFalse(binding.isFinishing());

        // on the QQ page, the unbound account's details are its own, not the previous user's
        pageStarted(qq, HttpTool.QQ_LOGIN_HTTP);
        // Counts only the answers that follow the accepted call.
        int[] answers = answersFromNow();
        qqPage.qqbdLogin("QQ5F3A9C21", "企鹅玩家", HttpTool.getUserFace("QQ5F3A9C21"));
        waitUntil("the server's answer", () -> answers[0] > 0);
        assertEquals("QQ5F3A9C21", Tool.getSharedPreferencesData("userId"));
        assertEquals("企鹅玩家", Tool.getSharedPreferencesData("userName"));
        assertEquals("-1", Tool.getSharedPreferencesData("userScore"));
    }

    /**
     * Sign-in, sign-out, and the thread page's accountLogin and outLogin all write the post count
     * under the key userPost.
     */
    @Test
    public void postCountIsKeptUnderOneKeyBySignInSignOutAndTheThreadPage() throws Exception {
        MainActivity main = startApp();
        signIn(main, "白狼", "geralt2017");
        assertTrue(shows(main, "帖子：" + posts("20001")));
        click(main, R.id.txtLogin); // 退出登录
        // Sign-out sets the stored post count to "0".
        assertEquals("0", Tool.getSharedPreferencesData("userPost"));

        // the thread page, as a push opens it, signs in when its page calls accountLogin
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("id", "300001");
        PostActivity post = Robolectric.buildActivity(PostActivity.class, push).setup().get();
        // The page's JavaScript interface is not there right after setup, so the test waits for
        // it.
        waitUntil("the thread page", () -> pageInterface(post) != null);
        // Starting the thread's own address makes the page count as a forum page, so its calls are
        // taken.
        pageStarted(post, HttpTool.getPostAddress("300001"));
        PostActivity.JavaScriptInterface page = pageInterface(post);
        page.accountLogin("20003");
        // userName is stored once the user's details arrive, so it marks the end of the sign-in.
        waitUntil("the user's details", () -> Tool.getSharedPreferencesData("userName").equals("海拉鲁勇者"));
        resume(main);
        assertTrue(shows(main, "帖子：" + posts("20003")));

        page.outLogin();
        // outLogin leaves the post count at "0", as the User tab's sign-out does.
        assertEquals("0", Tool.getSharedPreferencesData("userPost"));
    }

    /** The post count the server gives for the user. */
    private static String posts(String uid) throws Exception {
        // Asks the forum API for the user's details and returns the posts field of the html object
        // in the answer.
        String body = new JSONObject().put("module", "userinfo").put("uid", uid).toString();
        return new JSONObject(post("http://bbs.gameforum.example/api/forumapp/index.php", body))
                .getJSONObject("html").getString("posts");
    }
}
