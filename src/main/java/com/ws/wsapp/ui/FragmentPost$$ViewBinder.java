/*
 * Connects a FragmentPost's layout to its fields. bind looks up five required views by id in
 * source, casts each to its field's type and stores it on target. It also sends clicks on the
 * no-network layout to target.onClick through a debouncing listener. unbind clears the same five
 * fields, so the views are usable only between the two calls.
 */
package com.ws.wsapp.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.ws.wsapp.R;

public class FragmentPost$$ViewBinder<T extends com.ws.wsapp.ui.FragmentPost> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mWebView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.mWebView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.mRecycleView, "field 'mRecycleView'");
    target.mRecycleView = finder.castView(view, R.id.mRecycleView, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.txtNoComment, "field 'txtNoComment'");
    target.txtNoComment = finder.castView(view, R.id.txtNoComment, "field 'txtNoComment'");
    view = finder.findRequiredView(source, R.id.txtNoPost, "field 'txtNoPost'");
    target.txtNoPost = finder.castView(view, R.id.txtNoPost, "field 'txtNoPost'");
    // This one view both fills a field and carries the click handler, which is why its description
    // names the method as well.
    view = finder.findRequiredView(source, R.id.rlNoNet, "field 'rlNoNet' and method 'onClick'");
    target.rlNoNet = finder.castView(view, R.id.rlNoNet, "field 'rlNoNet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are set to null; nothing here removes the click listener set on rlNoNet.
    target.mWebView = null;
    target.mRecycleView = null;
    target.txtNoComment = null;
    target.txtNoPost = null;
    target.rlNoNet = null;
  }
}
