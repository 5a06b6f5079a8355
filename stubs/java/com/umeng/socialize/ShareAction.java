// Stand-in for the Umeng share SDK's ShareAction: hands the link to Android's own share sheet instead of a platform SDK.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * share() opens a chooser with the title, description and address as plain text, then reports
 * onStart and onResult, or onError when no chooser could be opened, on the main thread.
 */
public class ShareAction {

    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final SHARE_MEDIA media = platform;
        final UMShareListener listener = callback;
        Throwable error = null;
        if (web == null || web.getUrl() == null) {
            error = new IllegalStateException("没有分享内容");
        } else {
            StringBuilder text = new StringBuilder();
            if (web.getTitle() != null && !web.getTitle().isEmpty()) {
                text.append(web.getTitle()).append('\n');
            }
            if (web.getDescription() != null && !web.getDescription().isEmpty()) {
                text.append(web.getDescription()).append('\n');
            }
            text.append(web.getUrl());
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            send.putExtra(Intent.EXTRA_TEXT, text.toString());
            try {
                activity.startActivity(Intent.createChooser(send, "分享到" + label(media)));
            } catch (RuntimeException e) {
                error = e;
            }
        }
        if (listener == null) {
            return;
        }
        final Throwable failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(media);
                if (failure == null) {
                    listener.onResult(media);
                } else {
                    listener.onError(media, failure);
                }
            }
        });
    }

    private static String label(SHARE_MEDIA media) {
        if (media == null) {
            return "";
        }
        switch (media) {
            case QQ:
                return "QQ";
            case QZONE:
                return "QQ空间";
            case WEIXIN:
                return "微信";
            case SINA:
                return "新浪微博";
            default:
                return "";
        }
    }
}
