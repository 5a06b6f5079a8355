/*
 * Hosts a WebView that loads the forum's login and account-binding pages and turns JavaScript
 * callbacks from those pages into a stored user profile. init configures and loads the WebView,
 * and its WebViewClient records the host of each page as it starts, so the bridge methods act only
 * while that host matches the login URL's host. accountLogin and qqLogin save the user id and call
 * doJsonRequest, whose Volley reply reaches onResponse, which stores the profile in shared
 * preferences and calls setCyAccount to push it to the Cyan comment SDK. qqbdLogin stores the
 * page's values directly and calls setCyAccount. Network errors show the no-network panel, which
 * reloads the page when tapped, as the refresh button does.
 */
package com.ws.wsapp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.ws.wsapp.BaseActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.tool.HttpTool;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.tool.VolleyTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ、账号、论坛绑定界面
 */
public class QQWebActivity extends BaseActivity implements Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * These fields stay null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.imgReturn)
    LinearLayout imgReturn;
    @Bind(R.id.imgRefresh)
    ImageView imgRefresh;
    @Bind(R.id.rlHead)
    RelativeLayout rlHead;
    @Bind(R.id.mWebView)
    WebView mWebView;
    @Bind(R.id.mProgressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.loadView)
    RelativeLayout loadView;
    @Bind(R.id.rlNoNet)
    RelativeLayout rlNoNet;
    @Bind(R.id.txtLoad)
    TextView txtLoad;

    /**
     * 当前页面的主机：JS回调只在论坛自己的页面上生效
     */
    private volatile String pageHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_web);

        // Must come after setContentView so the ids resolve in the inflated layout, and before
        // init, which uses mWebView.
        ButterKnife.bind(this);

        init();

    }

    /**
     * 初始化WebView设置
     */
    private void init() {
        mWebView.setAnimationCacheEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.setAlwaysDrawnWithCacheEnabled(true);

        //开启应用缓存
        mWebView.getSettings().setAppCacheEnabled(true);

        //开启数据库功能
        mWebView.getSettings().setDatabaseEnabled(true);

        //开启本地文件访问
        mWebView.getSettings().setAllowFileAccess(true);

        //支持与js交互
        mWebView.getSettings().setJavaScriptEnabled(true);

        //开启 Dom 存储
        mWebView.getSettings().setDomStorageEnabled(true);

        //加载模式，不使用缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

        //允许js打开新窗口
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        //将Java对象绑定到JS 的全局对象 window中，供页面回调
        mWebView.addJavascriptInterface(new JavaScriptInterface(this), "JSInterface");

        //加载QQ、账号、论坛绑定链接
        mWebView.loadUrl(HttpTool.QQ_LOGIN_HTTP);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Updated at the start of every navigation; isForumPage compares it with the host
                // of QQ_LOGIN_HTTP, so a page on another host gets no effect from the bridge
                // calls.
                pageHost = Uri.parse(url).getHost();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Runs after every page finishes, including reloads started from onClick, and
                // swaps the loading and no-network panels for the WebView.
                if(rlNoNet!=null)
                    rlNoNet.setVisibility(View.GONE);

                if(loadView!=null)
                  loadView.setVisibility(View.GONE);
                if(mWebView!=null)
                   mWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // For the three known URLs the view is told to load the same URL itself; the
                // method still returns the default result for every URL.
                if(url.equals(HttpTool.QQ_LOGIN_HTTP))
                    view.loadUrl(HttpTool.QQ_LOGIN_HTTP);

                if(url.equals(HttpTool.BINDING_HTTP))
                    view.loadUrl(HttpTool.BINDING_HTTP);

                if(url.equals(HttpTool.REGISTER_HTTP))
                    view.loadUrl(HttpTool.REGISTER_HTTP);

                // Registers the bridge again under the same name before each navigation.
                view.addJavascriptInterface(new JavaScriptInterface(QQWebActivity.this), "JSInterface");
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * Js回调方法
     */
    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * Gives false while pageHost is still null, because equals is called on the login URL's
         * host rather than on pageHost.
         */
        private boolean isForumPage() {
            return Uri.parse(HttpTool.QQ_LOGIN_HTTP).getHost().equals(pageHost);
        }

        @JavascriptInterface
        public void accountLogin(String strUid){
            // Stores only the id and then fetches the full profile from the server through
            // doJsonRequest.
            if (!isForumPage()) return;
            Tool.setSharedPreferencesData("userId", strUid);
            doJsonRequest();
        }

        @JavascriptInterface
        public void qqLogin(String strUid,String strImg,String strName) {
            if (!isForumPage()) return;
            Tool.setSharedPreferencesData("userId", strUid);
            doJsonRequest();
        }

        @JavascriptInterface
        public void qqbdLogin(String strUid,String strName,String strImg) {
            if (!isForumPage()) return;
            // Skips doJsonRequest; score is set to -1, and when setCyAccount's reply arrives it
            // overwrites userScore, userName and userFace with the server's values.
            setCyAccount(strUid, strImg, strName);

            Tool.setSharedPreferencesData("userId", strUid);
            Tool.setSharedPreferencesData("userScore", "-1");
            Tool.setSharedPreferencesData("userFace", strImg);
            Tool.setSharedPreferencesData("userName", strName);

        }


    }

    /**
     * 搜狐畅言设置用户信息
     */
    private void setCyAccount(final String strUid,final String strImg,final String strName){
        // Asks the forum for the profile of this uid; the reply's html object supplies posts,
        // credits, username, grouptitle and uid.
        JSONObject mJson=new JSONObject();

        try {
            mJson.put("module", "userinfo");
            mJson.put("uid", strUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyTool.postConnectBBS(this, Request.Method.POST, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            Tool.setSharedPreferencesData("userPost", jsonObject.getJSONObject("html").getString("posts"));
                            Tool.setSharedPreferencesData("userScore", jsonObject.getJSONObject("html").getString("credits"));
                            Tool.setSharedPreferencesData("userName", jsonObject.getJSONObject("html").getString("username"));
                            Tool.setSharedPreferencesData("userLevel", jsonObject.getJSONObject("html").getString("grouptitle"));
                            // The face URL is built by HttpTool.getUserFace from the uid in the
                            // reply.
                            Tool.setSharedPreferencesData("userFace", HttpTool.getUserFace(jsonObject.getJSONObject("html").getString("uid")));

                            final AccountInfo mAccount = new AccountInfo();
                            // Nickname and id are read back from preferences, so they reflect the
                            // writes just made above and the userId saved by the caller.
                            mAccount.nickname = Tool.getSharedPreferencesData("userName");// 用户昵称
                            mAccount.isv_refer_id = Tool.getSharedPreferencesData("userId");// 用户ID
                            mAccount.img_url = HttpTool.getUserFace(jsonObject.getJSONObject("html").getString("uid"));
                            // Both callbacks are empty, so success or failure of the SDK call has
                            // no visible effect.
                            CyanSdk.getInstance(QQWebActivity.this).setAccountInfo(mAccount, new CallBack() {
                                @Override
                                public void success() {
                                    // 设置成功。

                                }

                                @Override
                                public void error(CyanException e) {
                                    // 设置失败。
                                }
                            });


                        } catch (JSONException e) {
                            // A missing key stops the remaining writes and the SDK call, while the
                            // writes made before it stay saved.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    // Errors are ignored here, unlike doJsonRequest's path, which shows the
                    // no-network panel.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                }, mJson
        );
    }

    /**
     * 请求用户信息Json对象
     */
    private void doJsonRequest() {
        // Sends the stored userId, so callers must save it first, as accountLogin and qqLogin do.
        JSONObject mJson=new JSONObject();

        try {
            mJson.put("module", "userinfo");
            mJson.put("uid", Tool.getSharedPreferencesData("userId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The activity is both listener and error listener, so the reply lands in onResponse or
        // onErrorResponse.
        VolleyTool.postConnectBBS(this, Request.Method.POST, this, this, mJson);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Skipped once the activity is finishing, so the panel is not shown on a closing screen.
        if(!isFinishing())
           rlNoNet.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {

        // Only a reply whose code is the string "1" is acted on; any other reply leaves
        // preferences untouched and the page open.
        if (jsonObject.has("code")) {
            try
            {
                if (jsonObject.getString("code").equals("1")) {

                    // finish only schedules the close, so the writes below still run during this
                    // call.
                    finish();


                    Tool.setSharedPreferencesData("userPost", jsonObject
                            .getJSONObject("html").getString("posts"));
                    Tool.setSharedPreferencesData("userName", jsonObject
                            .getJSONObject("html").getString("username"));
                    Tool.setSharedPreferencesData("userScore",
                            jsonObject.getJSONObject("html").getString(
                                    "credits"));
                    Tool.setSharedPreferencesData("userLevel",
                            jsonObject.getJSONObject("html").getString(
                                    "grouptitle"));
                    Tool.setSharedPreferencesData("userFace",
                            HttpTool.getUserFace(jsonObject.getJSONObject(
                                    "html").getString("uid")));

                    // Sends a second request for the same uid, through which the SDK account is
                    // set from the server's reply.
                    setCyAccount( Tool.getSharedPreferencesData("userId"), jsonObject.getJSONObject("html").getString("username"), HttpTool.getUserFace(jsonObject.getJSONObject(
                            "html").getString("uid")));


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.imgReturn,R.id.imgRefresh,R.id.rlNoNet})
    public void onClick(View view) {
        // Refresh and the no-network panel share one path: they reload the page, hide the panel
        // and show the loading view until onPageFinished hides it again.
        switch (view.getId()) {
            case R.id.imgReturn:
                finish();
                break;
            case R.id.imgRefresh:
                mWebView.reload();
                rlNoNet.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                break;
            case R.id.rlNoNet:
                mWebView.reload();
                rlNoNet.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }
}
