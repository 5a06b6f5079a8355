/*
 * Generated binder that looks up each view PostActivity needs in the given source and stores it in
 * the activity's package-visible fields. It also routes clicks on imgReturn, imgRefresh,
 * imgCollect and rlNoNet to the one PostActivity.onClick. ButterKnife.bind(this) in
 * PostActivity.onCreate runs bind right after setContentView, so every id must already be in the
 * inflated layout. unbind clears the same eleven fields.
 */
package com.ws.wsapp.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ws.wsapp.R;

public class PostActivity$$ViewBinder<T extends PostActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so an id missing from the layout fails binding at once,
   * with the quoted description in the message, rather than leaving a null field. castView then
   * converts the view to the field's declared type, for example a LinearLayout for imgReturn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtShow, "field 'txtShow'");
    target.txtShow = finder.castView(view, R.id.txtShow, "field 'txtShow'");
    view = finder.findRequiredView(source, R.id.llProgress, "field 'llProgress'");
    target.llProgress = finder.castView(view, R.id.llProgress, "field 'llProgress'");
    view = finder.findRequiredView(source, R.id.txtProgress, "field 'txtProgress'");
    target.txtProgress = finder.castView(view, R.id.txtProgress, "field 'txtProgress'");
    view = finder.findRequiredView(source, R.id.imgReturn, "field 'imgReturn' and method 'onClick'");
    target.imgReturn = finder.castView(view, R.id.imgReturn, "field 'imgReturn'");
    // Debounced listener: after one tap, further taps on any debounced view are dropped until the
    // main thread re-enables clicks, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgRefresh, "field 'imgRefresh' and method 'onClick'");
    target.imgRefresh = finder.castView(view, R.id.imgRefresh, "field 'imgRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgCollect, "field 'imgCollect' and method 'onClick'");
    target.imgCollect = finder.castView(view, R.id.imgCollect, "field 'imgCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlHead, "field 'rlHead'");
    target.rlHead = finder.castView(view, R.id.rlHead, "field 'rlHead'");
    // mWebView must be a WebView in the layout, since PostActivity.init configures its settings
    // and clients directly.
    view = finder.findRequiredView(source, R.id.mWebView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.mWebView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.mProgressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.mProgressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.loadView, "field 'loadView'");
    target.loadView = finder.castView(view, R.id.loadView, "field 'loadView'");
    view = finder.findRequiredView(source, R.id.rlNoNet, "field 'rlNoNet' and method 'onClick'");
    target.rlNoNet = finder.castView(view, R.id.rlNoNet, "field 'rlNoNet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.txtShow = null;
    target.llProgress = null;
    target.txtProgress = null;
    target.imgReturn = null;
    target.imgRefresh = null;
    target.imgCollect = null;
    target.rlHead = null;
    target.mWebView = null;
    target.mProgressBar = null;
    target.loadView = null;
    target.rlNoNet = null;
  }
}
