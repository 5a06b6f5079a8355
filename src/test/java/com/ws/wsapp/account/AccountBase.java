package com.ws.wsapp.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import com.ws.wsapp.AppTest;
import com.ws.wsapp.MainActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.tool.VolleyTool;
import com.ws.wsapp.ui.LoginActivity;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the account tests share: the sign-in screen from the User tab, typing into forms, and direct
 * calls to the replacement server for set-up.
 */
abstract class AccountBase extends AppTest {

    /** Opens the User tab and taps the avatar, which opens the sign-in screen. */
    LoginActivity openLogin(MainActivity main) {
        click(main, R.id.rlUser);
        settle();
        click(main, R.id.imgRoundFace);
        return next(LoginActivity.class);
    }

    /** Fills the sign-in form with the code it shows and sends it. */
    static void submitLogin(LoginActivity login, String name, String password) {
        type(login, R.id.etName, name);
        type(login, R.id.etPassword, password);
        typeCode(login);
        click(login, R.id.txtLogin);
    }

    /** Signs in from the User tab and brings the main screen back. */
    void signIn(MainActivity main, String name, String password) {
        LoginActivity login = openLogin(main);
        submitLogin(login, name, password);
        waitUntil("the sign-in to close the screen", login::isFinishing);
        resume(main);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the verification code the screen shows. */
    static void typeCode(Activity activity) {
        type(activity, R.id.etVerify, text(activity, R.id.txtVertifyOne) + text(activity, R.id.txtVertifyTwo)
                + text(activity, R.id.txtVertifyThree) + text(activity, R.id.txtVertifyFour));
    }

    /** Counts the server's answers that the app has taken from now on. */
    static int[] answersFromNow() {
        int[] answers = new int[1];
        VolleyTool.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue()
                .addRequestFinishedListener(request -> answers[0]++);
        return answers;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The JavaScript interface a page of the activity's WebView can call. */
    @SuppressWarnings("unchecked")
    static <T> T pageInterface(Activity activity) {
        return (T) shadowOf((WebView) activity.findViewById(R.id.mWebView)).getJavascriptInterface("JSInterface");
    }

    /** What the WebView tells its client as a page starts (under Robolectric it loads nothing itself). */
    static void pageStarted(Activity activity, String url) {
        WebView web = (WebView) activity.findViewById(R.id.mWebView);
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
    }

    static String loadedUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.mWebView)).getLastLoadedUrl();
    }

    /** Registers a forum account on the server for a test's set-up and gives its uid. */
    static String registerOnServer(String name, String password) throws Exception {
        JSONObject body = new JSONObject().put("module", "userregister").put("username", name)
                .put("email", "u" + name.hashCode() + "@mail.example").put("passwd", password).put("ckpasswd", password);
        return new JSONObject(post("http://bbs.gameforum.example/api/forumapp/index.php", body.toString())).getString("uid");
    }

    static String unique() {
        return String.valueOf(System.nanoTime() % 1000000);
    }
}
