/*
 * Connects the eleven view fields of InformationActivity to the views in its layout, and sends
 * clicks on five of those views to the activity's single onClick method. bind looks up each id in
 * source with findRequiredView and then casts the view to the field's type with castView. Five
 * views get a click listener that forwards to target.onClick: imgReturn, txtForum, rlForum,
 * txtComment and rlCommnet. unbind clears the same eleven fields.
 */
package com.ws.wsapp.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ws.wsapp.R;

public class InformationActivity$$ViewBinder<T extends com.ws.wsapp.ui.InformationActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * ButterKnife's findRequiredView throws when an id is absent from source, so a layout that lacks
   * any of these ids fails here rather than leaving a null field. The quoted text names the field,
   * and the method where there is one, for that error message. The same local view is reused for
   * each lookup, so every listener must be attached before the next findRequiredView call.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgReturn, "field 'imgReturn' and method 'onClick'");
    target.imgReturn = finder.castView(view, R.id.imgReturn, "field 'imgReturn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // ButterKnife's DebouncingOnClickListener drops a click that arrives right after another,
        // so a quick double tap calls onClick only once.
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // rlHead is bound for the field only and gets no click listener, so taps on it never reach
    // onClick.
    view = finder.findRequiredView(source, R.id.rlHead, "field 'rlHead'");
    target.rlHead = finder.castView(view, R.id.rlHead, "field 'rlHead'");
    view = finder.findRequiredView(source, R.id.txtForum, "field 'txtForum' and method 'onClick'");
    target.txtForum = finder.castView(view, R.id.txtForum, "field 'txtForum'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtForumLine, "field 'txtForumLine'");
    target.txtForumLine = finder.castView(view, R.id.txtForumLine, "field 'txtForumLine'");
    view = finder.findRequiredView(source, R.id.rlForum, "field 'rlForum' and method 'onClick'");
    target.rlForum = finder.castView(view, R.id.rlForum, "field 'rlForum'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtComment, "field 'txtComment' and method 'onClick'");
    target.txtComment = finder.castView(view, R.id.txtComment, "field 'txtComment'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtCommentLine, "field 'txtCommentLine'");
    target.txtCommentLine = finder.castView(view, R.id.txtCommentLine, "field 'txtCommentLine'");
    view = finder.findRequiredView(source, R.id.rlCommnet, "field 'rlCommnet' and method 'onClick'");
    target.rlCommnet = finder.castView(view, R.id.rlCommnet, "field 'rlCommnet'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llBar, "field 'llBar'");
    target.llBar = finder.castView(view, R.id.llBar, "field 'llBar'");
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.imgLine, "field 'imgLine'");
    target.imgLine = finder.castView(view, R.id.imgLine, "field 'imgLine'");
  }

  /**
   * Only the field references are cleared. The click listeners stay on the views, each still
   * holding the target.
   */
  @Override public void unbind(T target) {
    target.imgReturn = null;
    target.rlHead = null;
    target.txtForum = null;
    target.txtForumLine = null;
    target.rlForum = null;
    target.txtComment = null;
    target.txtCommentLine = null;
    target.rlCommnet = null;
    target.llBar = null;
    target.mViewPager = null;
    target.imgLine = null;
  }
}
