/*
 * Builds a focusable, full-width PopupWindow over the popup_share layout. The constructor creates
 * one UMWeb share content with a fixed thumbnail and sends all five buttons through one click
 * listener. Each platform button calls share, which shows loadView and starts a ShareAction that
 * reports to umShareListener. Every end of a share, whether success, error or cancel, goes through
 * finishShare, which hides loadView and closes the panel.
 */
package com.ws.wsapp.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ws.wsapp.R;
import com.ws.wsapp.tool.ILog;

/**
 * Bottom panel that shares a page (address, title, description) to QQ, QQ空间, 微信 or 新浪微博.
 * loadView, when given, shows while a share runs.
 */
public class SharePopupWindow extends PopupWindow {
    private Activity activity;
    private RelativeLayout loadView;
    private UMWeb web;

    /**
     * The share SDK reports its results here; onStart does nothing, since share has already shown
     * loadView before the action starts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            finishShare();
            ILog.makeText("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            finishShare();
            // Every share error gets the not-installed message, whatever its cause.
            ILog.makeText("没有安装此应用");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            finishShare();
        }
    };

    public SharePopupWindow(Activity activity, String url, String title, String description, RelativeLayout loadView) {
        // The final true makes the window focusable, so it takes touches and the back key.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.loadView = loadView;

        web = new UMWeb(url);
        web.setTitle(title);
        // A missing or empty description falls back to a fixed share text.
        if (description == null || description.isEmpty()) {
            web.setDescription("真的不错呦！");
        } else {
            web.setDescription(description);
        }
        web.setThumb(new UMImage(activity, R.drawable.share_logo));

        // With a non-null background set, a touch outside closes the panel; the transparent
        // drawable lets the layout's own look show through.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = getContentView();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txtShareQQ:
                        share(SHARE_MEDIA.QQ);
                        break;
                    case R.id.txtShareQzone:
                        share(SHARE_MEDIA.QZONE);
                        break;
                    case R.id.txtShareWeixin:
                        share(SHARE_MEDIA.WEIXIN);
                        break;
                    case R.id.txtShareSina:
                        share(SHARE_MEDIA.SINA);
                        break;
                    case R.id.txtShareCancel:
                        // Cancel closes the panel without sharing, so no SDK callback follows.
                        dismiss();
                        break;
                }
            }
        };
        view.findViewById(R.id.txtShareQQ).setOnClickListener(listener);
        view.findViewById(R.id.txtShareQzone).setOnClickListener(listener);
        view.findViewById(R.id.txtShareWeixin).setOnClickListener(listener);
        view.findViewById(R.id.txtShareSina).setOnClickListener(listener);
        view.findViewById(R.id.txtShareCancel).setOnClickListener(listener);
    }

    /**
     * Shows the panel at the bottom of the activity's window.
     */
    public void show() {
        // A finishing activity has no window to attach the panel to, so the panel is not shown.
        if (activity.isFinishing()) return;
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void share(SHARE_MEDIA media) {
        // loadView is optional; when it is null, the share runs with no progress view.
        if (loadView != null) {
            loadView.setVisibility(View.VISIBLE);
        }
        // web is built once in the constructor, so every platform shares the same address, title,
        // description and thumbnail.
        new ShareAction(activity).withMedia(web).setPlatform(media).setCallback(umShareListener).share();
    }

    private void finishShare() {
        if (loadView != null) {
            loadView.setVisibility(View.GONE);
        }
        // Checked because the panel may already be closed by the time the SDK reports back.
        if (isShowing()) {
            dismiss();
        }
    }
}
