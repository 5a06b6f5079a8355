// Stand-in for the Umeng push SDK's agent: keeps whether notifications are on; no push service behind it.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stores the flag and always reports onSuccess, unlike Umeng, whose agent contacts its push
 * service and can fail.
 */
public class PushAgent {

    private static PushAgent instance;

    private boolean enabled = true;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable(IUmengCallback callback) {
        setEnabled(true, callback);
    }

    public void disable(IUmengCallback callback) {
        setEnabled(false, callback);
    }

    private void setEnabled(boolean on, final IUmengCallback callback) {
        synchronized (this) {
            enabled = on;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }
}
