/*
 * Runs a registration screen with two local checks: an addition question and a four-digit code
 * shown on screen. register validates the inputs and, only if every check passes, doJsonRequest
 * posts a userregister request while loadView acts as a busy overlay. A successful reply stores
 * the new uid, fetches the user's profile with a second request, saves it to shared preferences
 * and hands the account to CyanSdk before closing, possibly opening InformationActivity. Every
 * failure path hides loadView again. numberA, numberB and the four verify digits are set by init
 * and setVerify and read back by register.
 */
package com.ws.wsapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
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
 * The activity is the listener for the first request, so its own onResponse and onErrorResponse
 * handle the registration reply.
 */
public class RegisterActivity extends BaseActivity implements Response.Listener<JSONObject>, Response.ErrorListener {
    @Bind(R.id.imgReturn)
    LinearLayout imgReturn;
    @Bind(R.id.rlHead)
    RelativeLayout rlHead;
    @Bind(R.id.loadView)
    RelativeLayout loadView;
    @Bind(R.id.txtLogin)
    TextView txtLogin;
    @Bind(R.id.imgSeeOne)
    ImageView imgSeeOne;
    @Bind(R.id.imgSeeTwo)
    ImageView imgSeeTwo;
    @Bind(R.id.etName)
    EditText etName;
    @Bind(R.id.etPassword)
    EditText etPassword;
    @Bind(R.id.etEndPassword)
    EditText etEndPassword;
    @Bind(R.id.etEmail)
    EditText etEmail;
    @Bind(R.id.etQuestion)
    EditText etQuestion;
    @Bind(R.id.txtQuestion)
    TextView txtQuestion;
    @Bind(R.id.etVerify)
    EditText etVerify;
    @Bind(R.id.llContent)
    LinearLayout llContent;
    @Bind(R.id.imageView)
    ImageView imageView;
    @Bind(R.id.txtVertifyOne)
    TextView txtVertifyOne;
    @Bind(R.id.txtVertifyTwo)
    TextView txtVertifyTwo;
    @Bind(R.id.txtVertifyThree)
    TextView txtVertifyThree;
    @Bind(R.id.txtVertifyFour)
    TextView txtVertifyFour;
    /**
     * True while the matching password field shows plain text; init sets both to false to match
     * the masked default.
     */
    private boolean isSeeOne;
    private boolean isSeeTwo;
    /**
     * Operands of the addition question, each 0 to 99, set once in init and not changed by the
     * refresh button.
     */
    private int numberA;
    private int numberB;
    private String strQuestion;
    /**
     * Digits of the on-screen code, each 0 to 8; imgRefresh redraws them through setVerify.
     */
    private int verifyOne;
    private int verifyTwo;
    private int verifyThree;
    private int verifyFour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come before init and setVerify, because both write to bound TextViews that
        // would otherwise still be null.
        ButterKnife.bind(this);
        init();
        setVerify();
    }

    private void setVerify() {
        // Math.random() is below 1, so times 9 and truncated gives 0 to 8; for example 0.999 * 9 =
        // 8.99 becomes 8.
        verifyOne = (int) (Math.random() * 9);
        verifyTwo = (int) (Math.random() * 9);
        verifyThree = (int) (Math.random() * 9);
        verifyFour = (int) (Math.random() * 9);
        // Appending "" makes a String, so setText shows the digit rather than treating the int as
        // a resource id.
        txtVertifyOne.setText(verifyOne + "");
        txtVertifyTwo.setText(verifyTwo + "");
        txtVertifyThree.setText(verifyThree + "");
        txtVertifyFour.setText(verifyFour + "");
    }

    /**
     * Sends the trimmed field values; a JSONException from put is only printed, and the request is
     * still posted with whatever was added.
     */
    private void doJsonRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("module", "userregister");
            jsonObject.put("email", etEmail.getText().toString().trim());
            jsonObject.put("username", etName.getText().toString().trim());
            jsonObject.put("passwd", etPassword.getText().toString().trim());
            jsonObject.put("ckpasswd", etEndPassword.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passing this as both listeners sends the reply to onResponse and any network failure to
        // onErrorResponse.
        VolleyTool.postConnectBBS(this, Request.Method.POST, this, this, jsonObject);

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Skips the view update once the activity is finishing, so a late failure does not touch a
        // closing screen.
        if (!isFinishing()) {
            loadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            if (!isFinishing()) {
                if (jsonObject.has("code")) {
                    // The code is compared as a string; getString also turns a numeric 1 into "1",
                    // so either form counts as success.
                    if (jsonObject.getString("code").equals("1")) {
                        // The uid is saved first because the follow-up request below reads it back
                        // from shared preferences.
                        Tool.setSharedPreferencesData("userId", jsonObject.getString("uid"));
                        Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
                        final JSONObject obj = new JSONObject();
                        try {
                            obj.put("module", "userinfo");
                            obj.put("uid", Tool.getSharedPreferencesData("userId"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Second request: loads the new user's profile by uid, with its own
                        // success and error handlers.
                        VolleyTool.postConnectBBS(RegisterActivity.this, Request.Method.POST,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject jsonObject) {
                                        try {
                                            // Profile fields come from the nested "html" object; a
                                            // missing key throws, and the catch below hides the
                                            // overlay.
                                            Tool.setSharedPreferencesData("userPost", jsonObject.getJSONObject("html").getString("posts"));
                                            Tool.setSharedPreferencesData("userScore", jsonObject.getJSONObject("html").getString("credits"));
                                            Tool.setSharedPreferencesData("userName", jsonObject.getJSONObject("html").getString("username"));
                                            Tool.setSharedPreferencesData("userLevel", jsonObject.getJSONObject("html").getString("grouptitle"));
                                            // The avatar URL is built from the uid by
                                            // HttpTool.getUserFace and reused as the CyanSdk
                                            // image.
                                            Tool.setSharedPreferencesData("userFace", HttpTool.getUserFace(jsonObject.getJSONObject("html").getString("uid")));
                                            AccountInfo accountInfo = new AccountInfo();
                                            accountInfo.nickname = Tool.getSharedPreferencesData("userName");
                                            accountInfo.isv_refer_id = Tool.getSharedPreferencesData("userId");
                                            accountInfo.img_url = HttpTool.getUserFace(jsonObject.getJSONObject("html").getString("uid"));
                                            CyanSdk.getInstance(RegisterActivity.this).setAccountInfo(accountInfo, new CallBack() {
                                                @Override
                                                public void success() {
                                                    // Closing happens first; the overlay is still hidden
                                                    // and the flag checked, since finish does not stop
                                                    // this callback.
                                                    finish();
                                                    if (loadView != null) {
                                                        loadView.setVisibility(View.GONE);
                                                    }
                                                    // The flag value "1" chooses whether
                                                    // InformationActivity opens next; it is then reset
                                                    // to "0" so it applies only once.
                                                    if(Tool.getSharedPreferencesData("isInformation").equals("1")){
                                                        startActivity(new Intent(RegisterActivity.this, InformationActivity.class));
                                                    }
                                                    Tool.setSharedPreferencesData("isInformation","0");
                                                }

                                                @Override
                                                public void error(CyanException e) {
                                                    // If CyanSdk rejects the account, the user stays on
                                                    // this screen with the overlay hidden.
                                                    loadView.setVisibility(View.GONE);
                                                }
                                            });
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            loadView.setVisibility(View.GONE);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        // Reuses the outer handler, which hides the overlay only
                                        // while the activity is not finishing, then shows a
                                        // network-error message.
                                        RegisterActivity.this.onErrorResponse(volleyError);
                                        ILog.makeText("网络请求失败，请确保网络开启");
                                    }
                                }, obj);
                    } else {
                        // Any code other than "1" ends the attempt and shows the server's msg
                        // text.
                        loadView.setVisibility(View.GONE);
                        ILog.makeText(jsonObject.getString("msg"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        isSeeOne = false;
        isSeeTwo = false;
        // For example, 37 and 58 give the question "37 + 58 = ?" and the expected answer "95".
        numberA = (int) (Math.random() * 100);
        numberB = (int) (Math.random() * 100);
        strQuestion = numberA + " + " + numberB + " = ?";
        txtQuestion.setText(strQuestion);
    }

    /**
     * The checks run in order and only the first failing one shows its message: empty fields,
     * password length, password mismatch, email format, arithmetic answer, then the code.
     */
    private void register() {
        if (etName.getText().toString().trim().length() == 0 ||
                etPassword.getText().toString().trim().length() == 0 ||
                etEndPassword.getText().toString().trim().length() == 0 ||
                etEmail.getText().toString().trim().length() == 0 ||
                etQuestion.getText().toString().trim().length() == 0 ||
                etVerify.getText().toString().trim().length() == 0) {
            ILog.makeText("所有填写选项不能为空");
        } else {
            // Lengths are measured after trimming, so "  abc1234  " counts as 7 characters and is
            // rejected.
            if (etPassword.getText().toString().trim().length() < 8 || etEndPassword.getText().toString().trim().length() < 8) {
                ILog.makeText("密码不能少于8位");
            } else if (!etPassword.getText().toString().trim().equals(etEndPassword.getText().toString().trim())) {
                ILog.makeText("两次输入密码不同");
            } else if (!Tool.isEmail(etEmail.getText().toString().trim())) {
                ILog.makeText("邮箱格式错误");
            } else if (!etQuestion.getText().toString().trim().equals((numberA + numberB) + "")) {
                ILog.makeText("验证答案错误");
            } else if (!etVerify.getText().toString().trim().equals(verifyOne + "" + verifyTwo + "" + verifyThree + "" + verifyFour)) {
                ILog.makeText("验证码错误");
            } else {
                // The overlay is shown right after queuing the request; the reply arrives later on
                // the main thread, so it cannot hide the overlay before it appears.
                doJsonRequest();
                loadView.setVisibility(View.VISIBLE);
            }
        }
    }


    @OnClick({R.id.imgReturn, R.id.imgRefresh, R.id.txtLogin, R.id.imgSeeOne, R.id.imgSeeTwo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgReturn:
                finish();
                break;
            // Only the four-digit code changes; the addition question keeps its numbers.
            case R.id.imgRefresh:
                setVerify();
                break;
            case R.id.txtLogin:
                register();
                break;
            case R.id.imgSeeOne:
                // Each press switches between masked and visible input and swaps the eye icon so
                // it matches the new state.
                if (isSeeOne) {
                    isSeeOne = false;
                    imgSeeOne.setImageResource(R.drawable.see);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isSeeOne = true;
                    imgSeeOne.setImageResource(R.drawable.no_see);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.imgSeeTwo:
                if (isSeeTwo) {
                    isSeeTwo = false;
                    imgSeeTwo.setImageResource(R.drawable.see);
                    etEndPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isSeeTwo = true;
                    imgSeeTwo.setImageResource(R.drawable.no_see);
                    etEndPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
        }
    }
}
