/*
 * Runs the login screen, where the user enters a name, a password, an optional security question
 * and answer, and a four-digit code shown on screen. A tap on the login view checks the fields
 * locally and posts a "userlogin" request through VolleyTool, then disables the button while a
 * loading overlay shows. A success reply stores the uid and cookies in shared preferences. A
 * second "userinfo" request then stores profile fields and registers the account with CyanSdk
 * before the screen closes. Failure paths hide the overlay and re-attach the login listener, and
 * onResume closes the screen when the "userId" or "register" preference shows that a login or
 * registration already took effect.
 */
package com.ws.wsapp.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ws.wsapp.tool.ILog;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.tool.VolleyTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives both Volley outcomes of the login request and the clicks on its own views; passing this
 * to VolleyTool and to setOnClickListener depends on these interfaces.
 */
public class LoginActivity extends BaseActivity implements Response.Listener<JSONObject>, Response.ErrorListener,
        View.OnClickListener {

    /**
     * 定义头部相关变量
     */
    @SuppressWarnings("unused")
    @Bind(R.id.imgReturn)
    LinearLayout imgReturn;

    @SuppressWarnings("unused")
    @Bind(R.id.rlHead)
    RelativeLayout rlHead;
    @SuppressWarnings("unused")
    @Bind(R.id.etName)
    EditText etName;
    @SuppressWarnings("unused")
    @Bind(R.id.etPassword)
    EditText etPassword;
    @SuppressWarnings("unused")
    @Bind(R.id.etVerify)
    EditText etVerify;
    @SuppressWarnings("unused")
    @Bind(R.id.llContent)
    LinearLayout llContent;
    @SuppressWarnings("unused")
    @Bind(R.id.txtLogin)
    TextView txtLogin;
    @SuppressWarnings("unused")
    @Bind(R.id.txtRegister)
    TextView txtRegister;
    @SuppressWarnings("unused")
    @Bind(R.id.imgQQLogin)
    ImageView imgQQLogin;
    @Bind(R.id.txtVertifyOne)
    TextView txtVertifyOne;
    @Bind(R.id.txtVertifyTwo)
    TextView txtVertifyTwo;
    @Bind(R.id.txtVertifyThree)
    TextView txtVertifyThree;
    @Bind(R.id.txtVertifyFour)
    TextView txtVertifyFour;
    /**
     * These are the digits currently displayed, and the login check compares the typed code with
     * them joined in order, so they change only together with the four text views, in setVerify.
     */
    private int verifyDigit1, verifyDigit2, verifyDigit3, verifyDigit4;

    @Bind(R.id.loadView)
    RelativeLayout loadView;

    /**
     * 定义安全问题
     */
    @Bind(R.id.txtSafe)
    TextView txtSafe;
    @Bind(R.id.txtAnswer)
    LinearLayout txtAnswer;
    @Bind(R.id.etSafe)
    EditText etSafe;
    /**
     * 定义安全问题位置
     */
    private int position;

    @Bind(R.id.imgSee)
    ImageView imgSee;

    /**
     * isRegister marks that this screen opened RegisterActivity, so onResume can tell it is
     * returning from there.
     */
    private boolean isSee, isRegister;

    /**
     * ButterKnife.bind must follow setContentView and precede setVerify, because setVerify writes
     * into the bound text views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setVerify();
        // A position of 0 means no security question is chosen.
        position = 0;
        isSee = false;
        isRegister = false;
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, including back from RegisterActivity or
        // QQWebActivity; in the checks below, "0" under "userId" means nobody is logged in.
        super.onResume();
        /**判断当前用户是否注册成功**/
        if (isRegister && Tool.getSharedPreferencesData("register").equals("1")) {
            // This is reached only when this screen launched RegisterActivity and that stored "1"
            // under "register"; the flag is reset to "0" so a later visit is not closed by it
            // again.
            finish();
            Tool.setSharedPreferencesData("register", "0");
        } else {
            // Any other resume clears isRegister, including a return from RegisterActivity without
            // the "1" flag.
            isRegister = false;
        }
        /**判断用户是否登陆**/
        if (!Tool.getSharedPreferencesData("userId").equals("0"))
            finish();
        // Re-attaches the listener that onClick removes before launching RegisterActivity, so the
        // button works again on return.
        txtRegister.setOnClickListener(this);
    }

    /**
     * Each digit is (int)(Math.random() * 9), so it ranges from 0 to 8; for example 0.95 gives
     * 8.55, which is truncated to 8. This is called on creation, on a refresh tap and after a
     * network error.
     */
    private void setVerify() {
        verifyDigit1 = (int) (Math.random() * 9);
        verifyDigit2 = (int) (Math.random() * 9);
        verifyDigit3 = (int) (Math.random() * 9);
        verifyDigit4 = (int) (Math.random() * 9);
        txtVertifyOne.setText("" + verifyDigit1);
        txtVertifyTwo.setText("" + verifyDigit2);
        txtVertifyThree.setText("" + verifyDigit3);
        txtVertifyFour.setText("" + verifyDigit4);
    }

    /**
     * 向服务器发送请求
     **/
    private void doJsonRequest() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("module", "userlogin");
            obj.put("username", etName.getText().toString().trim());
            obj.put("passwd", etPassword.getText().toString().trim());
            // With no question chosen and a blank answer, questionid is sent as the string "0"
            // with an empty answer. Any other combination sends position as a number with the
            // typed answer, so picking the second item sends questionid 2.
            if (position == 0 && etSafe.getText().toString().trim().length() == 0) {
                obj.put("answer", "");
                obj.put("questionid", "0");
            } else {
                obj.put("questionid", position);
                obj.put("answer", etSafe.getText().toString().trim());
            }
        } catch (JSONException e) {
            // A failed put is only printed, and the request is still sent with whatever keys were
            // added before it.
            e.printStackTrace();
        }
        // Volley delivers the reply to this activity's onResponse or onErrorResponse.
        VolleyTool.postConnectBBS(LoginActivity.this, Request.Method.POST, this, this, obj);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Readies the screen for another try: it shows a fresh code, so the previously typed code
        // no longer matches, hides the overlay and restores the login listener that onClick
        // removed. It is also reached through the userinfo request's error path.
        if (!isFinishing()) {
            setVerify();
            loadView.setVisibility(View.GONE);
            txtLogin.setOnClickListener(this);
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // A reply that arrives while finishing is ignored completely.
        try {
            if (!isFinishing() && jsonObject.has("code")) {
                // Only a code of "1" is treated as a successful login.
                if (jsonObject.getString("code").equals("1")) {
                    /** 登陆成功 **/
                    Tool.setSharedPreferencesData("userId", jsonObject.getString("uid"));
                    // The cookie count is stored first. Then for each index i the name goes under
                    // "cookies_name"+i and its value, looked up in "cookies" by that name, goes
                    // under "cookies_content"+i; two keys give "cookies_length" "2" and entries 0
                    // and 1.
                    Tool.setSharedPreferencesData("cookies_length", "" + jsonObject.getJSONArray("cookies_key").length());
                    for (int i = 0; i < jsonObject.getJSONArray("cookies_key").length(); i++) {
                        Tool.setSharedPreferencesData("cookies_name" + i, (String) jsonObject
                                .getJSONArray("cookies_key").get(i));
                        Tool.setSharedPreferencesData("cookies_content" + i, jsonObject.getJSONObject("cookies")
                                .getString((String) jsonObject.getJSONArray("cookies_key").get(i)));
                    }
                    // The second request asks for the profile of the uid just stored.
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("module", "userinfo");
                        obj.put("uid", Tool.getSharedPreferencesData("userId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    VolleyTool.postConnectBBS(LoginActivity.this, Request.Method.POST, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject json) {
                            try {
                                // Every value is read from the nested "html" object; "userFace"
                                // holds what HttpTool.getUserFace derives from the uid, which is
                                // also used below as the account image.
                                Tool.setSharedPreferencesData("userPost", json.getJSONObject("html").getString("posts"));
                                Tool.setSharedPreferencesData("userScore", json.getJSONObject("html").getString("credits"));
                                Tool.setSharedPreferencesData("userName", json.getJSONObject("html").getString("username"));
                                Tool.setSharedPreferencesData("userLevel", json.getJSONObject("html").getString("grouptitle"));
                                Tool.setSharedPreferencesData("userFace", HttpTool.getUserFace(json.getJSONObject("html").getString("uid")));
                                // Registers the same name, uid and face with CyanSdk; the screen
                                // closes only when that call reports success.
                                AccountInfo info = new AccountInfo();
                                info.nickname = Tool.getSharedPreferencesData("userName");
                                info.isv_refer_id = Tool.getSharedPreferencesData("userId");
                                info.img_url = HttpTool.getUserFace(json.getJSONObject("html").getString("uid"));
                                CyanSdk.getInstance(LoginActivity.this).setAccountInfo(info, new CallBack() {

                                    @Override
                                    public void success() {
                                        // finish only schedules closing, so the lines after it
                                        // still run on this callback.
                                        finish();
                                        if (loadView != null)
                                            loadView.setVisibility(View.GONE);
                                        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                        // The "isInformation" flag "1" asks for
                                        // InformationActivity to open after login; it is reset to
                                        // "0" in either case, so the request applies to one login
                                        // only.
                                        if (Tool.getSharedPreferencesData("isInformation").equals("1"))
                                            startActivity(new Intent(LoginActivity.this, InformationActivity.class));
                                        Tool.setSharedPreferencesData("isInformation", "0");
                                    }

                                    @Override
                                    public void error(CyanException e) {
                                        // The stored login data stay in preferences, while the
                                        // screen becomes usable for another attempt.
                                        loadView.setVisibility(View.GONE);
                                        txtLogin.setOnClickListener(LoginActivity.this);
                                    }
                                });
                            } catch (JSONException e) {
                                // A missing profile field gets the same restoration as other
                                // failures, but the verification code is kept.
                                e.printStackTrace();
                                loadView.setVisibility(View.GONE);
                                txtLogin.setOnClickListener(LoginActivity.this);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // A network failure of userinfo is handled like one of the login
                            // request, including a new verification code.
                            LoginActivity.this.onErrorResponse(volleyError);
                        }
                    }, obj);
                } else {
                    // For a rejected login the server's "msg" is shown and the displayed code is
                    // kept, unlike on the network error path.
                    loadView.setVisibility(View.GONE);
                    txtLogin.setOnClickListener(LoginActivity.this);
                    ILog.makeText(jsonObject.getString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @OnClick({R.id.imgReturn, R.id.imgRefresh, R.id.txtAnswer, R.id.txtLogin, R.id.imgQQLogin, R.id.imgSee,
            R.id.txtRegister})
    public void onClick(View v) {
        switch (v.getId()) {
            /** 刷新验证码 **/
            case R.id.imgRefresh:
                setVerify();
                break;
            case R.id.imgReturn:
                finish();
                break;
            /** 安全问题 **/
            case R.id.txtAnswer:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("安全问题");
                final String[] safeArray = {
                        "母亲的名字", "爷爷的名字", "父亲出生的城市", "您其中一位老师的名字", "您个人计算机的型号", "您最喜欢的餐馆名称", "驾驶执照最后四位数字"
                };
                builder.setItems(safeArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is a 0-based index into safeArray, so position becomes 1 for the
                        // first question and 7 for the last, which leaves 0 free to mean none.
                        position = which + 1;
                        txtSafe.setText(safeArray[which]);
                        txtSafe.setVisibility(View.VISIBLE);
                    }
                });
                builder.show();
                break;
            /** 点击登录 **/
            case R.id.txtLogin:
                // Empty fields are reported before the code is compared, so a blank code never
                // reaches the comparison.
                if (etName.getText().toString().trim().length() == 0 || etPassword.getText().toString().trim().length() == 0
                        || etVerify.getText().toString().trim().length() == 0) {
                    ILog.makeText("所有填写选项不能为空");
                } else {
                    // The expected text joins the four digits, so digits 3, 0, 7 and 5 require
                    // "3075".
                    if (!etVerify.getText().toString().trim().equals("" + verifyDigit1 + verifyDigit2 + verifyDigit3 + verifyDigit4))
                        ILog.makeText("验证码错误");
                    else {
                        doJsonRequest();
                        // Removing the listener blocks a second request until a failure path
                        // re-attaches it.
                        txtLogin.setOnClickListener(null);
                        loadView.setVisibility(View.VISIBLE);
                        /*** 隐藏软键盘 **/
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                break;
            case R.id.imgQQLogin:
                startActivity(new Intent(LoginActivity.this, QQWebActivity.class));
                break;
            /** 查看密码 **/
            case R.id.imgSee:
                // isSee true means the password is shown as plain text; the icon and the input
                // type are switched together.
                if (isSee) {
                    isSee = false;
                    imgSee.setImageResource(R.drawable.see);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isSee = true;
                    imgSee.setImageResource(R.drawable.no_see);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.txtRegister:
                isRegister = true;
                // Removing the listener stops a second tap from opening another RegisterActivity;
                // onResume restores it.
                txtRegister.setOnClickListener(null);
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            default:
                break;
        }
    }

}
