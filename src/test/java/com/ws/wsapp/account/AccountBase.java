package com.ws.wsapp.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.ws.wsapp.AppTest;
import com.ws.wsapp.MainActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.tool.VolleyTool;
import com.ws.wsapp.ui.LoginActivity;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the account tests share: the sign-in screen from the User tab, typing into forms, the main
 * screen coming back to the front, and direct calls to the replacement server for set-up.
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

    /**
     * Taps a view and lets the main thread run what the tap posted (the bound click listeners
     * take one tap per pass of the main thread).
     */
    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id) + " on " + activity, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the verification code the screen shows. */
    static void typeCode(Activity activity) {
        type(activity, R.id.etVerify, text(activity, R.id.txtVertifyOne) + text(activity, R.id.txtVertifyTwo)
                + text(activity, R.id.txtVertifyThree) + text(activity, R.id.txtVertifyFour));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The main screen comes back to the front: its User tab reads the stored user again. */
    static void resume(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        settle();
    }

    /** Counts the server's answers that the app has taken from now on. */
    static int[] answersFromNow() {
        int[] answers = new int[1];
        VolleyTool.getInstance(RuntimeEnvironment.getApplication()).getmRequestQueue()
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

    static String loadedUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.mWebView)).getLastLoadedUrl();
    }

    /** A request to the replacement server as the app's hosts are reached (through the proxy). */
    static String fetch(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Registers a forum account on the server for a test's set-up and gives its uid. */
    static String registerOnServer(String name, String password) throws Exception {
        JSONObject body = new JSONObject().put("module", "userregister").put("username", name)
                .put("email", "u" + name.hashCode() + "@mail.example").put("passwd", password).put("ckpasswd", password);
        return new JSONObject(fetch("http://bbs.gameforum.example/api/forumapp/index.php", body.toString())).getString("uid");
    }

    static String unique() {
        return String.valueOf(System.nanoTime() % 1000000);
    }
}
