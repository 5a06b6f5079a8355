/*
 * Collects a feedback title, body, QQ number and forum id, checks that the title and body are not
 * blank, and posts them as JSON through VolleyTool with the device model and app version. The
 * submit listener is removed while a request is pending and restored in both the success and error
 * callbacks. When the reply's code is "1" the screen closes; otherwise the server's msg is shown.
 */
package com.ws.wsapp.ui;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ws.wsapp.BaseActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.tool.ILog;
import com.ws.wsapp.tool.VolleyTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class OpinionActivity extends BaseActivity implements Response.Listener<JSONObject>, Response.ErrorListener, View.OnClickListener {

    @Bind(R.id.imgReturn)
    LinearLayout imgReturn;
    @Bind(R.id.rlHead)
    RelativeLayout rlHead;
    @Bind(R.id.etTitle)
    EditText etTitle;
    @Bind(R.id.etContent)
    EditText etContent;
    @Bind(R.id.etQQ)
    EditText etQQ;
    @Bind(R.id.etForum)
    EditText etForum;
    @Bind(R.id.txtSubmit)
    TextView txtSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A view holds one click listener, so setting the activity here replaces the debounced
        // listener that ButterKnife.bind installed; it also re-enables submitting each time the
        // screen resumes.
        txtSubmit.setOnClickListener(this);
    }

    /**
     * 提交到服务器
     */
    private void doJsonRequest() {
        final String API = "ajaxappmsgfeedback";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_qq", etQQ.getText().toString());
            jsonObject.put("title", etTitle.getText().toString());
            jsonObject.put("msg", etContent.getText().toString());
            jsonObject.put("mobile_model", Build.MODEL);
            jsonObject.put("user_uid", etForum.getText().toString());
            jsonObject.put("sbonly", "");
            try {
                // If the package lookup fails, app_version is left out of the payload but the
                // request is still sent.
                jsonObject.put("app_version",this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The activity is both the success and the error listener, so the reply ends up in
            // either onResponse or onErrorResponse.
            VolleyTool.postConnect(this, Request.Method.POST, API, this, this , jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        txtSubmit.setOnClickListener(this);
        // A 404 status gives the maintenance message; an error with no networkResponse, such as a
        // failed connection, gives the network message.
        if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
            ILog.makeText("服务器正在维护");
        } else {
            ILog.makeText("网络请求失败，请确保网络开启");
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        txtSubmit.setOnClickListener(this);
        try {
            if (response.has("code")) {
                // getString also turns a numeric 1 into "1", so both forms count as success. A
                // reply with no code restores the button but shows no message.
                if (response.getString("code").equals("1")) {
                    finish();
                    ILog.makeText("提交成功");
                } else {
                    // If msg is missing, getString throws and the exception is only printed, so no
                    // toast appears.
                    ILog.makeText(response.getString("msg"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @OnClick({R.id.imgReturn, R.id.txtSubmit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgReturn:
                finish();
                break;
            case R.id.txtSubmit:
                // trim makes a whitespace-only title or content count as empty; the QQ and forum
                // fields may be left blank.
                if (etTitle.getText().toString().trim().length() == 0 || etContent.getText().toString().trim().length() == 0) {
                    ILog.makeText("标题或内容不能为空");
                } else {
                    doJsonRequest();
                    // Detaching the listener blocks repeat submits while the request is in flight;
                    // the reply or the error sets it again.
                    txtSubmit.setOnClickListener(null);
                }
                break;
        }
    }
}
