/*
 * Shows one forum post in a WebView, with back, refresh, favorite and retry controls. When the
 * intent carries an id, the post detail is fetched first and init runs on success; otherwise init
 * runs at once and takes the ForumDetail from the "forum" extra. init copies stored cookies into
 * the WebView's CookieManager, loads the post URL and installs JavaScriptInterface. Its login and
 * logout callbacks write the user fields in shared preferences, and its account logins fetch the
 * profile through doJsonRequest, whose replies land in this activity's own onResponse and
 * onErrorResponse. The isFinish flag decides whether leaving first opens AppLoadingActivity.
 */
package com.ws.wsapp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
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
import com.ws.wsapp.application.AppApplication;
import com.ws.wsapp.bean.ForumDetail;
import com.ws.wsapp.sqlite.ForumDetailFile;
import com.ws.wsapp.tool.HandleDate;
import com.ws.wsapp.tool.HttpTool;
import com.ws.wsapp.tool.ILog;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.tool.VolleyTool;

import org.json.JSONException;
import org.json.JSONObject;

public class PostActivity extends BaseActivity {
    @Bind(R.id.txtShow)
    TextView txtShow;
    @Bind(R.id.llProgress)
    LinearLayout llProgress;
    @Bind(R.id.txtProgress)
    TextView txtProgress;
    @Bind(R.id.imgReturn)
    LinearLayout imgReturn;
    @Bind(R.id.imgRefresh)
    LinearLayout imgRefresh;
    @Bind(R.id.imgCollect)
    ImageView imgCollect;
    @Bind(R.id.rlHead)//顶部显示区块
            RelativeLayout rlHead;
    @Bind(R.id.mWebView)
    WebView mWebView;
    @Bind(R.id.mProgressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.loadView)//加载过程显示的view
            RelativeLayout loadView;
    @Bind(R.id.rlNoNet)
    RelativeLayout rlNoNet;
    /**
     * Post id from the "id" extra; a non-null value means the detail must be requested before init
     * can run.
     */
    private String strId;
    private ForumDetailFile forumDetailFile;//收藏收获工具类
    private ForumDetail forumDetail;//帖子内容
    private boolean isFirst;//第一次进入该界面
    /**
     * False when the opener reports that no other activity lies beneath this one in its task
     * (PushActivity passes this), so closing opens AppLoadingActivity first; defaults to true when
     * the extra is absent.
     */
    private boolean isFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        ButterKnife.bind(this);
        if (getIntent().hasExtra("id")) {
            strId = getIntent().getStringExtra("id");
        }
        if (getIntent().hasExtra("isFinish")) {
            isFinish = getIntent().getBooleanExtra("isFinish", true);
        } else {
            isFinish = true;
        }
        // Both paths end in init; with an id, init waits for a successful detail response, so a
        // failed request leaves only the no-network panel.
        if (strId != null) {
            doJsonRequestPost();
        } else {
            init();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent reads, such as the "forum" extra in init,
        // see the new extras; strId keeps its old value and nothing is reloaded here.
        setIntent(intent);
    }

    /**
     * 帖子详情请求
     */
    private void doJsonRequestPost() {
        String API = "ajaxappinterface";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ym_id", strId);
            jsonObject.put("ym_type", "帖子");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends {ym_id: strId, ym_type: "帖子"} to the ajaxappinterface endpoint. Replies are
        // checked with isFinishing because they can arrive after the user has left. Only code "1"
        // fills forumDetail and calls init; any other code leaves the loading view as it is.
        VolleyTool.postConnect(PostActivity.this, Request.Method.POST, API, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (!isFinishing()) {
                    try {
                        if (response.has("code")) {
                            if (response.getString("code").equals("1")) {
                                forumDetail = new ForumDetail();
                                HandleDate.parseForumDetailItem(response, forumDetail);
                                init();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing()) {
                    // Swaps the loading view for rlNoNet; tapping it goes through onClick, which
                    // re-sends this request because forumDetail is still null.
                    loadView.setVisibility(View.GONE);
                    rlNoNet.setVisibility(View.VISIBLE);
                }
            }
        }, jsonObject);
    }

    private void init() {
        forumDetailFile = new ForumDetailFile(PostActivity.this);//初始化收藏收获工具类
        // A "forum" extra, when present, overrides a detail already fetched by doJsonRequestPost.
        if (getIntent().getSerializableExtra("forum") != null) {
            forumDetail = (ForumDetail) getIntent().getSerializableExtra("forum");
        }
        // Favorite state lives in shared preferences under "forumDetail" plus the tid: "0" means
        // not saved and any other stored value shows the saved icon; onClick flips it.
        if (Tool.getSharedPreferencesData("forumDetail" + forumDetail.getTid()).equals("0"))//是否收藏了此文章
        {
            imgCollect.setImageResource(R.drawable.forum_no_collect);
        }
        else {
            imgCollect.setImageResource(R.drawable.forum_collect);
        }
        isFirst = true;
        mWebView.getSettings().setJavaScriptEnabled(true);
        CookieSyncManager.createInstance(PostActivity.this);
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are dropped before the stored login cookies are re-applied, so the page
        // gets the saved set.
        cookieManager.removeSessionCookie();
        // cookies_length is parsed as a count of indexed pairs: with "2" it sets
        // cookies_name0=cookies_content0 and cookies_name1=cookies_content1 on the post URL. After
        // outLogin stores "0", the loop copies nothing.
        for (int i = 0; i < Integer.parseInt(Tool.getSharedPreferencesData("cookies_length")); i++) {
            cookieManager.setCookie(HttpTool.getPostAddress(forumDetail.getTid()), Tool.getSharedPreferencesData("cookies_name" + i) + "=" + Tool.getSharedPreferencesData("cookies_content" + i));
        }
        CookieSyncManager.getInstance().sync();// 手动调用同步函数
        // Exposed to page scripts as JSInterface; each exposed method checks the current page host
        // before acting.
        mWebView.addJavascriptInterface(new JavaScriptInterface(this), "JSInterface");//将java对象映射到JavaScript对象,参数:java对象映射到JavaScript对象的javaScriptName,用于在JavaScript环境中使用映射对象的名称
        mWebView.loadUrl(HttpTool.getPostAddress(forumDetail.getTid()));
        mWebView.setWebChromeClient(new WebChromeClient() {
            /**
             * 获取加载进度
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });
        mWebView.setWebViewClient(new WebViewClient() {
            /**
             * 页面开始加载时记下它的主机，供JS回调检查
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded before scripts on the new page run, so isForumPage compares against the
                // page that is actually loading.
                pageHost = Uri.parse(url).getHost();
            }

            /**
             * 页面加载完成调用的方法
             * */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isFirst = false;
                    }
                }, 500);
                // loadView is hidden on every page finish, so refresh and retry, which show it
                // again, end here.
                if (loadView != null) {
                    loadView.setVisibility(View.GONE);
                }
            }

            /**
             * 跳转回调,如果有开启新页面的需要请在该回调内实现
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Re-registers the bridge before each navigation. For the five account URLs the
                // target is also loaded explicitly; the default result, false, lets the WebView
                // continue loading the requested url.
                view.addJavascriptInterface(new JavaScriptInterface(PostActivity.this), "JSInterface");//将java对象映射到JavaScript对象,参数:java对象映射到JavaScript对象的javaScriptName,用于在JavaScript环境中使用映射对象的名称
                if (url.equals(HttpTool.LOGOUT_HTTP)) {//退出页面
                    view.loadUrl(HttpTool.LOGOUT_HTTP);
                }
                if (url.equals(HttpTool.BINDING_HTTP)) {
                    view.loadUrl(HttpTool.BINDING_HTTP);
                }
                if (url.equals(HttpTool.REGISTER_HTTP)) {
                    view.loadUrl(HttpTool.REGISTER_HTTP);
                }
                if (url.equals(HttpTool.QQ_LOGIN_HTTP)) {
                    view.loadUrl(HttpTool.QQ_LOGIN_HTTP);
                }
                if (url.equals(HttpTool.ACCOUNT_LOGIN_HTTP)) {
                    view.loadUrl(HttpTool.ACCOUNT_LOGIN_HTTP);
                }
                return super.shouldOverrideUrlLoading(view, url);//false:默认处理，进一步交给用户处理,反之true
            }
        });
    }

    /**
     * 设置畅言sdk用户账号，sdk会自动获取
     *
     * @param strUid  用户id
     * @param strImg  用户头像
     * @param strName 用户昵称
     */
    private void setCyAccount(String strUid, String strImg, String strName) {
        // isv_refer_id carries the forum user id to the Cyan SDK; both callbacks are empty, so a
        // failed account setup goes unreported.
        AccountInfo user = new AccountInfo();
        user.img_url = strImg;
        user.nickname = strName;
        user.isv_refer_id = strUid;
        CyanSdk.getInstance(this).setAccountInfo(user, new CallBack() {
            @Override
            public void error(CyanException error) {

            }

            @Override
            public void success() {

            }
        });
    }


    @OnClick({R.id.imgReturn, R.id.imgRefresh, R.id.imgCollect, R.id.rlNoNet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgReturn:
                // Mirrors the back-key handling in onKeyDown.
                if (!isFinish) {
                    startActivity(new Intent(PostActivity.this, AppLoadingActivity.class));
                }
                finish();
                break;
            case R.id.imgRefresh:
                // Shows the loading view again; onPageFinished hides it when the reload completes.
                mWebView.reload();
                rlNoNet.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                break;
            // rlNoNet is shown only by the detail request's error listener.
            case R.id.rlNoNet:
                if (forumDetail == null) {//帖子详情未取到时重新请求
                    doJsonRequestPost();
                } else {
                    mWebView.reload();
                }
                rlNoNet.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                break;
            case R.id.imgCollect:
                if (forumDetail != null) {
                    // Toggle: if the post is not saved, it is stored in ForumDetailFile and the
                    // key set to "1"; otherwise it is deleted by tid and the key set to "0".
                    if (Tool.getSharedPreferencesData("forumDetail" + forumDetail.getTid()).equals("0"))//是否收藏了此文章
                    {
                        forumDetailFile.add(forumDetail);
                        imgCollect.setImageResource(R.drawable.forum_collect);
                        Tool.setSharedPreferencesData("forumDetail" + forumDetail.getTid(), "1");
                    }
                    else {
                        forumDetailFile.delete(forumDetail.getTid());
                        imgCollect.setImageResource(R.drawable.forum_no_collect);
                        Tool.setSharedPreferencesData("forumDetail" + forumDetail.getTid(), "0");
                    }
                }
                else {
                    // forumDetail is null only while no detail has been received, hence the
                    // network message.
                    ILog.makeText("网络异常");
                }
                break;
        }
    }

    /**
     * 个人中心
     */
    private void doJsonRequest() {
        // Requests the userinfo module for the stored userId. This activity is passed as both
        // listeners, so the reply reaches onResponse or onErrorResponse below, not the post-detail
        // listeners.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("module", "userinfo");
            jsonObject.put("uid", Tool.getSharedPreferencesData("userId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyTool.postConnectBBS(this, Request.Method.POST, this, this, jsonObject);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // A 404 status is taken as server maintenance; any other failure, including one with no
        // network response, is reported as a connectivity error.
        if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 404) {
            ILog.makeText("服务器正在维护");
        }
        else {
            ILog.makeText("网络请求失败，请确保网络开启");
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response.has("code")) {
            try {
                if (response.getString("code").equals("1")) {
                    // On code "1", copies posts, username, credits and grouptitle from the "html"
                    // object into shared preferences and builds the avatar URL from uid. It then
                    // registers the same user with the Cyan SDK.
                    Tool.setSharedPreferencesData("userPost", response.getJSONObject("html").getString("posts"));
                    Tool.setSharedPreferencesData("userName", response.getJSONObject("html").getString("username"));
                    Tool.setSharedPreferencesData("userScore", response.getJSONObject("html").getString("credits"));
                    Tool.setSharedPreferencesData("userLevel", response.getJSONObject("html").getString("grouptitle"));
                    Tool.setSharedPreferencesData("userFace", HttpTool.getUserFace(response.getJSONObject("html").getString("uid")));
                    setCyAccount(Tool.getSharedPreferencesData("userId"), HttpTool.getUserFace(response.getJSONObject("html").getString("uid")), response.getJSONObject("html").getString("username"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 返回键关闭当前页面，非从应用内进入时先打开启动页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, so a held key does not finish twice; returning
        // true consumes it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (!isFinish) {
                startActivity(new Intent(PostActivity.this,
                        AppLoadingActivity.class));
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 当前页面的主机：JS回调只在论坛自己的页面上生效
     */
    private volatile String pageHost;

    public class JavaScriptInterface {

        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * True only when the current page's host equals the host of BINDING_HTTP; a null pageHost,
         * before any page has started, gives false.
         */
        private boolean isForumPage() {
            return Uri.parse(HttpTool.BINDING_HTTP).getHost().equals(pageHost);
        }

        /**
         * 论坛登录（用户账号登录）
         */
        @JavascriptInterface
        public void accountLogin(String strUid) {
            // Stores the uid and fetches the profile, which fills the remaining user fields in
            // onResponse.
            if (!isForumPage()) return;
            Tool.setSharedPreferencesData("userId", strUid);
            doJsonRequest();
        }

        /**
         * qq号登陆登录接口
         */
        @JavascriptInterface
        public void qqLogin(String strUid, String strImg, String strName) {
            // Behaves like accountLogin: the image and name arguments go unused, and the profile
            // request supplies them.
            if (!isForumPage()) return;
            Tool.setSharedPreferencesData("userId", strUid);
            doJsonRequest();
        }

        /**
         * 账号登录，同时设置畅言账号
         */
        @JavascriptInterface
        public void qqbdLogin(String strUid, String strName, String strImg) {
            if (!isForumPage()) return;
            // The argument order differs from setCyAccount, which takes uid, image, name. No
            // profile request is made; userScore is set to "-1" instead.
            setCyAccount(strUid, strImg, strName);
            Tool.setSharedPreferencesData("userId", strUid);
            Tool.setSharedPreferencesData("userScore", "-1");
        }


        /**
         * 登出
         */
        @JavascriptInterface
        public void outLogin() throws CyanException {
            if (!isForumPage()) return;
            // Resets every stored user field to "0", and cookies_length "0" empties the cookie
            // loop in init. A CyanException from logOut propagates before any field is reset.
            AppApplication.getInstance().cyanSdk.logOut();
            Tool.setSharedPreferencesData("userId", "0");
            Tool.setSharedPreferencesData("userName", "0");
            Tool.setSharedPreferencesData("userFace", "0");
            Tool.setSharedPreferencesData("userPost", "0");
            Tool.setSharedPreferencesData("userScore", "0");
            Tool.setSharedPreferencesData("userLevel", "0");
            Tool.setSharedPreferencesData("cookies_name", "0");
            Tool.setSharedPreferencesData("cookies_length", "0");
            Tool.setSharedPreferencesData("cookies_content", "0");
        }
    }

}
