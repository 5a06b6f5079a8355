/*
 * Attaches ForumActivity's six view fields to the views found by id under source. It also sends
 * clicks on the back button and the no-network panel to the activity's onClick, with repeat clicks
 * filtered out. unbind clears the same six fields. bind has to run before any code reads those
 * fields.
 */
package com.ws.wsapp.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.ws.wsapp.R;

public class ForumActivity$$ViewBinder<T extends ForumActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view in turn, so every click listener is attached right after
    // its own lookup and before the next one replaces the variable.
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the description
    // string names the field and method in that failure.
    view = finder.findRequiredView(source, R.id.imgReturn, "field 'imgReturn' and method 'onClick'");
    target.imgReturn = finder.castView(view, R.id.imgReturn, "field 'imgReturn'");
    // The debouncing listener ignores extra clicks that arrive before the pending one is handled,
    // so a double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.rlHead, "field 'rlHead'");
    target.rlHead = finder.castView(view, R.id.rlHead, "field 'rlHead'");
    view = finder.findRequiredView(source, R.id.mRecycleView, "field 'mRecycleView'");
    target.mRecycleView = finder.castView(view, R.id.mRecycleView, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.rlNoNet, "field 'rlNoNet' and method 'onClick'");
    target.rlNoNet = finder.castView(view, R.id.rlNoNet, "field 'rlNoNet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtNoPost, "field 'txtNoPost'");
    target.txtNoPost = finder.castView(view, R.id.txtNoPost, "field 'txtNoPost'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay attached to the views
    // themselves.
    target.imgReturn = null;
    target.txtTitle = null;
    target.rlHead = null;
    target.mRecycleView = null;
    target.rlNoNet = null;
    target.txtNoPost = null;
  }
}
