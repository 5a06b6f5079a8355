package com.ws.wsapp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ws.wsapp.tool.Tool;

import org.json.JSONObject;

/**
 * Applies the day or night theme before a screen sets its layout, and answers Volley requests
 * that pass the activity itself as listener.
 */
public class BaseActivity extends FragmentActivity implements Response.Listener<JSONObject>, Response.ErrorListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Tool.getSharedPreferencesData("isNight").equals("0") ? R.style.DayTheme : R.style.NightTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
