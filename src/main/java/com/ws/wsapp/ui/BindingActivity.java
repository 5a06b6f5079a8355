/*
 * Hosts the account-binding web page in a WebView and turns the page's login callbacks into a
 * local sign-in. The page calls qqLogin or accountLogin through the JSInterface bridge. Each
 * accepts the call only when the host of the currently loaded page matches the binding URL's host,
 * then stores the uid and posts a userinfo request. On code "1", onResponse closes the screen,
 * saves the profile fields to shared preferences and registers the account with the comment SDK.
 * pageHost is written by the WebView client and read on the JavaScript bridge thread, hence
 * volatile.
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
 *
 * 账号绑定Activity
 *
 */
public class BindingActivity extends BaseActivity {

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
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    //当前页面的主机：JS回调只在论坛自己的页面上生效
    private volatile String pageHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_web);
        ButterKnife.bind(this);
        // init needs the bound views, so it runs only after ButterKnife.bind.
        init();
    }

    //初始化程序
    private void init(){
        txtTitle.setText("账号绑定");
        mWebView.setAnimationCacheEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.setAlwaysDrawnWithCacheEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        // JavaScript must be enabled for the page to call the JSInterface methods at all.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // With LOAD_NO_CACHE every load and reload goes to the network rather than the HTTP cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The bridge is added before loadUrl so it is already present on the first page.
        mWebView.addJavascriptInterface(new JavaScriptInterface(this),"JSInterface");      //Android与网页间的交互
        mWebView.loadUrl(HttpTool.BINDING_HTTP);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records each starting page's host for isForumPage; for example, a redirect to
                // another host sets pageHost to that host and the bridge calls return early until
                // a binding-host page starts again.
                pageHost = Uri.parse(url).getHost();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each view is null-checked so a finishing load arriving after the fields are
                // cleared skips them instead of dereferencing null.
                if(rlNoNet != null){
                    rlNoNet.setVisibility(View.GONE);
                }
                if(loadView != null){
                    loadView.setVisibility(View.GONE);
                }
                if(mWebView != null){
                    mWebView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // On navigation back to the binding URL the bridge is added again and the URL
                // loaded explicitly; the super call returns false, so the WebView also loads any
                // url in place.
                if(url.equals(HttpTool.BINDING_HTTP)){
                    view.addJavascriptInterface(new JavaScriptInterface(BindingActivity.this), "JSInterface");      //Android与网页间的交互
                    view.loadUrl(HttpTool.BINDING_HTTP);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    //设置畅言账号信息
    private void setCyAccount(String strUid,String strImg,String strName){
        // The forum uid, avatar URL and nickname fill the SDK's account record; both callbacks are
        // empty, so neither success nor failure changes anything here.
        AccountInfo info = new AccountInfo();
        info.img_url = strImg;
        info.nickname = strName;
        info.isv_refer_id = strUid;
        CyanSdk.getInstance(this).setAccountInfo(info, new CallBack() {
            @Override
            public void success() {

            }

            @Override
            public void error(CyanException e) {

            }
        });
    }

    //进行网络请求
    private void doJsonRequest(){
        JSONObject obj = new JSONObject();
        try {
            obj.put("module","userinfo");
            // The uid is read back from shared preferences, so the bridge methods must store it
            // before calling this, as they do.
            obj.put("uid",Tool.getSharedPreferencesData("userId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The activity itself is handed to the request helper, and its onResponse and
        // onErrorResponse overrides receive the outcome.
        VolleyTool.postConnectBBS(this,Request.Method.POST,this,this,obj);
    }

    //-----------------------------------------------------------Volley请求返回----------------------//
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Skipped once the activity is finishing, for example when a failed reply arrives after
        // the user pressed back.
        if(!isFinishing()){
            rlNoNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        if(!isFinishing()){
            // Only a reply whose code string equals "1" signs the user in; any other code, or
            // none, leaves the screen open and saves nothing.
            if(jsonObject.has("code")){
                try {
                    if(jsonObject.getString("code").equals("1")){
                        // finish only schedules closing, so the statements below still run and
                        // save the profile.
                        finish();           //关闭当前页面
                        // Every value comes from the nested html object; a missing key throws
                        // JSONException, caught below, after earlier keys in this sequence have
                        // already been saved.
                        Tool.setSharedPreferencesData("userPost",jsonObject.getJSONObject("html").getString("posts"));              //用户发帖数
                        Tool.setSharedPreferencesData("userName",jsonObject.getJSONObject("html").getString("username"));           //用户名称
                        Tool.setSharedPreferencesData("userScore",jsonObject.getJSONObject("html").getString("credits"));            //用户积分
                        Tool.setSharedPreferencesData("userLevel",jsonObject.getJSONObject("html").getString("grouptitle"));         //用户群组等级
                        // The avatar URL is derived from the reply's uid via HttpTool.getUserFace,
                        // and the same derivation is repeated for the SDK account below.
                        Tool.setSharedPreferencesData("userFace", HttpTool.getUserFace(jsonObject.getJSONObject("html").getString("uid")));
                        // The SDK account takes its id from the stored userId set by the bridge,
                        // but its avatar and name from the reply.
                        setCyAccount(Tool.getSharedPreferencesData("userId"),
                                HttpTool.getUserFace(jsonObject.getJSONObject("html").getString("uid")),
                                jsonObject.getJSONObject("html").getString("username"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @OnClick({R.id.imgReturn, R.id.imgRefresh, R.id.rlNoNet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgReturn:               //返回
                finish();
                break;
            case R.id.imgRefresh:                 //刷新页面
            case R.id.rlNoNet:
                // Reload hides the no-network panel and shows the loading panel; onPageFinished
                // hides the loading panel again once the page finishes.
                mWebView.reload();
                rlNoNet.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 实例化支持JavaScript
     */
    public class JavaScriptInterface {
        Context mContext;
        /** Instantiate the interface and set the context */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * If pageHost is null, because no page has started or the url had no host, equals returns
         * false and the bridge call is ignored.
         */
        private boolean isForumPage() {
            return Uri.parse(HttpTool.BINDING_HTTP).getHost().equals(pageHost);
        }

        @JavascriptInterface      //添加本地JS函数
        public void qqLogin(String strUid ,String strImg,String strName){
            // Only the uid is kept from the page; the profile is then fetched from the server for
            // that uid.
            if(!isForumPage()) return;
            Tool.setSharedPreferencesData("userId",strUid);
            doJsonRequest();
        }

        @JavascriptInterface      //添加本地JS函数
        public void accountLogin(String strUid){
            // Follows the same path as qqLogin: check the page host, store the uid, then request
            // the profile.
            if(!isForumPage()) return;
            Tool.setSharedPreferencesData("userId",strUid);
            doJsonRequest();
        }

    }
}
