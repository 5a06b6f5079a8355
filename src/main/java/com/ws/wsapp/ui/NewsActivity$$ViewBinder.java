/*
 * Connects NewsActivity to its layout: bind looks up eighteen views in source, stores each in the
 * matching field of target, and gives fourteen of them a click listener that forwards to
 * target.onClick, while unbind clears the same eighteen fields. The Finder decides how a view is
 * looked up in source, so one binder serves any source kind it supports. bind must run after the
 * layout is set, because every lookup is required, and unbind undoes only the fields, not the
 * listeners on the views.
 */
package com.ws.wsapp.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ws.wsapp.R;

/**
 * T is bounded by NewsActivity so the code can assign its package-visible view fields and call its
 * onClick directly.
 */
public class NewsActivity$$ViewBinder<T extends com.ws.wsapp.ui.NewsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because each anonymous listener below captures it; if an id is absent, binding
   * stops at that view and every field after it stays unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, and castView fails
    // with the field description when the view is not of the field's type, such as imgReturn not
    // being a LinearLayout.
    view = finder.findRequiredView(source, R.id.imgReturn, "field 'imgReturn' and method 'onClick'");
    target.imgReturn = finder.castView(view, R.id.imgReturn, "field 'imgReturn'");
    // DebouncingOnClickListener passes a click on to doClick only when no other debounced click is
    // still pending on the main thread, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every listener calls the same onClick with the clicked view, which tells the buttons
        // apart by view.getId().
        target.onClick(p0);
      }
    });
    // txtTitle gets no listener; it is bound for its field only, as are rlHead, rlChangeTxt and
    // mViewPager.
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.imgRefresh, "field 'imgRefresh' and method 'onClick'");
    target.imgRefresh = finder.castView(view, R.id.imgRefresh, "field 'imgRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgChangeTxt, "field 'imgChangeTxt' and method 'onClick'");
    target.imgChangeTxt = finder.castView(view, R.id.imgChangeTxt, "field 'imgChangeTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlHead, "field 'rlHead'");
    target.rlHead = finder.castView(view, R.id.rlHead, "field 'rlHead'");
    view = finder.findRequiredView(source, R.id.txtHide, "field 'txtHide' and method 'onClick'");
    target.txtHide = finder.castView(view, R.id.txtHide, "field 'txtHide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtSmall, "field 'txtSmall' and method 'onClick'");
    target.txtSmall = finder.castView(view, R.id.txtSmall, "field 'txtSmall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgSmall, "field 'imgSmall' and method 'onClick'");
    target.imgSmall = finder.castView(view, R.id.imgSmall, "field 'imgSmall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlSmall, txtSmall and imgSmall each get their own listener, yet onClick treats all three as
    // one choice; the normal and big rows follow the same pattern.
    view = finder.findRequiredView(source, R.id.rlSmall, "field 'rlSmall' and method 'onClick'");
    target.rlSmall = finder.castView(view, R.id.rlSmall, "field 'rlSmall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtNormal, "field 'txtNormal' and method 'onClick'");
    target.txtNormal = finder.castView(view, R.id.txtNormal, "field 'txtNormal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgNormal, "field 'imgNormal' and method 'onClick'");
    target.imgNormal = finder.castView(view, R.id.imgNormal, "field 'imgNormal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlNormal, "field 'rlNormal' and method 'onClick'");
    target.rlNormal = finder.castView(view, R.id.rlNormal, "field 'rlNormal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtBig, "field 'txtBig' and method 'onClick'");
    target.txtBig = finder.castView(view, R.id.txtBig, "field 'txtBig'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgBig, "field 'imgBig' and method 'onClick'");
    target.imgBig = finder.castView(view, R.id.imgBig, "field 'imgBig'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlBig, "field 'rlBig' and method 'onClick'");
    target.rlBig = finder.castView(view, R.id.rlBig, "field 'rlBig'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtCancel, "field 'txtCancel' and method 'onClick'");
    target.txtCancel = finder.castView(view, R.id.txtCancel, "field 'txtCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlChangeTxt, "field 'rlChangeTxt'");
    target.rlChangeTxt = finder.castView(view, R.id.rlChangeTxt, "field 'rlChangeTxt'");
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
  }

  /**
   * Nulling the eighteen fields drops the activity's references to the views; the click listeners
   * stay on the views and still point at target.
   */
  @Override public void unbind(T target) {
    target.imgReturn = null;
    target.txtTitle = null;
    target.imgRefresh = null;
    target.imgChangeTxt = null;
    target.rlHead = null;
    target.txtHide = null;
    target.txtSmall = null;
    target.imgSmall = null;
    target.rlSmall = null;
    target.txtNormal = null;
    target.imgNormal = null;
    target.rlNormal = null;
    target.txtBig = null;
    target.imgBig = null;
    target.rlBig = null;
    target.txtCancel = null;
    target.rlChangeTxt = null;
    target.mViewPager = null;
  }
}
