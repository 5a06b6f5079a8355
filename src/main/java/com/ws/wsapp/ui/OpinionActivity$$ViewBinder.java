/*
 * Binds the feedback screen's views to the activity's fields once the layout is inflated. bind
 * looks up each required view by id, casts it into the matching field, and gives the return and
 * submit views debounced click handlers that forward to the activity's onClick. unbind clears
 * every field so the views can be released.
 */
package com.ws.wsapp.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ws.wsapp.R;

public class OpinionActivity$$ViewBinder<T extends com.ws.wsapp.ui.OpinionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the inflated layout, so every id bound here
    // must exist in the screen's layout; the description string names the field and method for
    // that failure.
    view = finder.findRequiredView(source, R.id.imgReturn, "field 'imgReturn' and method 'onClick'");
    target.imgReturn = finder.castView(view, R.id.imgReturn, "field 'imgReturn'");
    // The debouncing wrapper ignores clicks that arrive while an earlier click is still being
    // handled, then passes the clicked view to onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rlHead, "field 'rlHead'");
    target.rlHead = finder.castView(view, R.id.rlHead, "field 'rlHead'");
    view = finder.findRequiredView(source, R.id.etTitle, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.etTitle, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.etContent, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.etQQ, "field 'etQQ'");
    target.etQQ = finder.castView(view, R.id.etQQ, "field 'etQQ'");
    view = finder.findRequiredView(source, R.id.etForum, "field 'etForum'");
    target.etForum = finder.castView(view, R.id.etForum, "field 'etForum'");
    view = finder.findRequiredView(source, R.id.txtSubmit, "field 'txtSubmit' and method 'onClick'");
    target.txtSubmit = finder.castView(view, R.id.txtSubmit, "field 'txtSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.imgReturn = null;
    target.rlHead = null;
    target.etTitle = null;
    target.etContent = null;
    target.etQQ = null;
    target.etForum = null;
    target.txtSubmit = null;
  }
}
