/*
 * Shows a short toast through the application context, so callers need no activity.
 */
package com.ws.wsapp.tool;

import android.widget.Toast;

import com.ws.wsapp.application.AppApplication;

/**
 * Short messages to the user.
 */
public class ILog {

    public static void makeText(String msg) {
        Toast.makeText(AppApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
