/*
 * Static helpers over one app-wide preferences file, plus checks of the active network, the window
 * width and an email format. The preferences are reached through AppApplication's instance, so
 * they need no Context, while the network and width checks take one from the caller. Every value
 * is stored as a string. The array setter joins its entries and stores the result through the
 * plain setter, and the array getter hands back that joined string without splitting it. Both
 * network checks share getActiveNetwork, so each answers false when there is no service or no
 * active network.
 */
package com.ws.wsapp.tool;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.ws.wsapp.application.AppApplication;

import java.util.regex.Pattern;

/**
 * Preferences and device checks. Every value lives in one preferences file; a key never written
 * reads "0", and an array is kept joined by "," under its own key.
 */
public class Tool {

    /**
     * Every read and write goes through this one name, so changing it leaves all earlier values
     * unreachable.
     */
    private static final String FILE_NAME = "wsapp";

    private static SharedPreferences getPreferences() {
        return AppApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getSharedPreferencesData(String key) {
        return getPreferences().getString(key, "0");
    }

    public static void setSharedPreferencesData(String key, String value) {
        // apply() writes to disk in the background, but the next get already sees the new value in
        // memory.
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Returns the joined string, not an array: {"a","b"} reads back as "a,b".
     */
    public static String getSharedPreferencesDataArray(String key) {
        return getSharedPreferencesData(key);
    }

    public static void setSharedPreferencesDataArray(String key, String[] values) {
        StringBuilder builder = new StringBuilder();
        // A comma goes only before entries after the first, so {"a","b","c"} becomes "a,b,c". An
        // empty array stores "", which differs from the "0" of a key never written.
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(values[i]);
        }
        setSharedPreferencesData(key, builder.toString());
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // No active network gives false instead of a NullPointerException.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either a missing service or no active network yields null, which both callers treat as
        // offline.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static int getWindowsWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the current display metrics, so the width follows the present orientation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }
}
