/*
 * checkForUpdate sends the Volley request, and onResponse compares the reported version with the
 * installed versionName through compareVersion. When the server's version is newer, onResponse
 * keeps the download address in strUrl and shows the prompt views. updateAPK then downloads the
 * file on a worker thread, posts progress through VolleyTool notifications and opens the package
 * installer. If the download or the install fails, an error notification is posted; its buttons
 * reach a receiver registered on the application context, and its restart button calls updateAPK
 * again.
 */
package com.ws.wsapp.function;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ws.wsapp.R;
import com.ws.wsapp.tool.VolleyTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 版本更新: asks the server for the newest version, shows the prompt when it is newer than the
 * installed one, and downloads and installs the APK on request.
 */
public class UpdateFunction implements Response.Listener<JSONObject>, Response.ErrorListener {

    private Activity ctx;
    /**
     * true when storage permission was refused: Update then shows the permission hint instead of
     * downloading.
     */
    private boolean storageRefused;
    private TextView txtBg;
    private TextView txtContent;
    private LinearLayout llUpdate;
    private String strUrl;
    /**
     * Set before the thread starts and cleared when the download ends, so a second call to
     * updateAPK during a download returns at once; it is volatile because the worker thread clears
     * it.
     */
    private volatile boolean isDownloading;
    /**
     * Held so that sendError registers at most one receiver while a failure notification is
     * pending; the receiver clears this field once it has handled a tap.
     */
    private BroadcastReceiver receiver;

    public UpdateFunction(Activity ctx, boolean storageRefused, TextView txtBg, TextView txtContent, LinearLayout llUpdate) {
        this.ctx = ctx;
        this.storageRefused = storageRefused;
        this.txtBg = txtBg;
        this.txtContent = txtContent;
        this.llUpdate = llUpdate;
    }

    public void checkForUpdate() {
        VolleyTool.getConnect(ctx, "ajaxappversion", this, this);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        if (ctx.isFinishing() || !jsonObject.optString("code").equals("1")) {
            return;
        }
        String strVersion;
        try {
            strVersion = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return;
        }
        // The server's version goes first, so a positive result means it is newer: "2.0.1" against
        // "2.0" differs at the third part, where 1 is compared with the missing part's 0, and the
        // result is 1.
        if (compareVersion(jsonObject.optString("version"), strVersion) > 0) {
            strUrl = jsonObject.optString("url");
            txtContent.setText(jsonObject.optString("content"));
            txtBg.setVisibility(View.VISIBLE);
            llUpdate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }

    /**
     * Compares dotted version numbers part by part ("1.10" is newer than "1.9", "1.1" equals
     * "1.1.0"); a part's non-digits are ignored.
     */
    private static int compareVersion(String a, String b) {
        String[] arrA = a.trim().split("\\.");
        String[] arrB = (b == null ? "" : b).trim().split("\\.");
        // A missing trailing part counts as 0, so the loop runs over the longer array and stops at
        // the first difference.
        for (int i = 0; i < Math.max(arrA.length, arrB.length); i++) {
            long numA = i < arrA.length ? toNumber(arrA[i]) : 0;
            long numB = i < arrB.length ? toNumber(arrB[i]) : 0;
            if (numA != numB) {
                return numA > numB ? 1 : -1;
            }
        }
        return 0;
    }

    private static long toNumber(String part) {
        // Example: "1a2" gives 12, "3b" gives 3, and "beta" gives 0.
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    public void updateAPK() {
        // strUrl stays null until a newer version has been reported, and a running download blocks
        // a second one.
        if (strUrl == null || isDownloading) {
            return;
        }
        if (storageRefused) {
            ctx.findViewById(R.id.rlHint).setVisibility(View.VISIBLE);
            return;
        }
        isDownloading = true;
        // The application context outlives the activity, so the thread and the notifications do
        // not depend on the screen staying open.
        final Context app = ctx.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = download(app);
                isDownloading = false;
                if (file == null || !install(app, file)) {
                    sendError(app);
                }
            }
        }).start();
    }

    /**
     * Saves the APK, showing the progress in the notification; null on failure.
     */
    private File download(Context app) {
        // Uses app-specific external storage, or the internal cache when that is unavailable;
        // every download overwrites the same wsapp.apk there.
        File dir = app.getExternalFilesDir(null);
        if (dir == null) {
            dir = app.getCacheDir();
        }
        File file = new File(dir, "wsapp.apk");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(strUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // This is -1 when the server sends no length; the loop then skips the progress updates
            // and the notification stays at 0%.
            int total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int percent = -1;
                int n;
                VolleyTool.sendNotify(app, "正在下载 0%");
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // percent starts at -1, so the first chunk always posts once. With a total of
                    // 1,000,000 bytes, 8192 bytes give 819,200 / 1,000,000 = 0, and later posts
                    // come only at 1%, 2% and so on; done is a long, so done * 100 cannot
                    // overflow.
                    if (total > 0 && done * 100 / total != percent) {
                        percent = (int) (done * 100 / total);
                        VolleyTool.sendNotify(app, "正在下载 " + percent + "%");
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            VolleyTool.cancelNotify(app);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private boolean install(Context app, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            // The authority must match a FileProvider declared for the app under that name;
            // otherwise getUriForFile throws and install returns false.
            if (Build.VERSION.SDK_INT >= 24) {
                // From Android 7 a file: Uri may not leave the app; the installer gets read access.
                uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Failure notification: its restart button downloads again, its cancel button removes it.
     */
    private synchronized void sendError(Context app) {
        final String strRestart = app.getPackageName() + ".update.RESTART";
        String strCancel = app.getPackageName() + ".update.CANCEL";
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The receiver is removed on the first tap of either button, so the next
                    // failure registers a new one. Restart calls updateAPK, which goes ahead
                    // because the worker cleared isDownloading before it reported the failure.
                    context.unregisterReceiver(this);
                    receiver = null;
                    VolleyTool.cancelNotify(context);
                    if (strRestart.equals(intent.getAction())) {
                        updateAPK();
                    }
                }
            };
            IntentFilter filter = new IntentFilter(strRestart);
            filter.addAction(strCancel);
            app.registerReceiver(receiver, filter);
        }
        // setPackage keeps the broadcasts inside this app, and FLAG_UPDATE_CURRENT reuses an
        // existing PendingIntent for the same action and request code.
        PendingIntent restart = PendingIntent.getBroadcast(app, 1,
                new Intent(strRestart).setPackage(app.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent cancel = PendingIntent.getBroadcast(app, 2,
                new Intent(strCancel).setPackage(app.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
        VolleyTool.sendErrorNotify(app, "下载失败", restart, cancel);
    }
}
