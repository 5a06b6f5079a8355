/*
 * Connects a CollectActivity to its inflated layout. bind looks up each required view by id, casts
 * it to the declared field type and stores it on the target. For the clickable ids it also
 * attaches a listener that forwards to the target's single onClick(View). The return control and
 * the five tab labels with their five enclosing rows all route to that one handler, which tells
 * them apart by view id. bind must run after the layout is set on the source, and unbind clears
 * the same twenty fields afterwards.
 */
package com.ws.wsapp.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ws.wsapp.R;

public class CollectActivity$$ViewBinder<T extends CollectActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which throws an exception naming the field (taken from the
   * description string) if the id is absent, so a layout missing any of these ids stops binding at
   * that point. castView likewise fails if the view is not of the field's type. The local view
   * variable is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.imgReturn, "field 'imgReturn' and method 'onClick'");
    target.imgReturn = (LinearLayout) finder.castView(view, R.id.imgReturn, "field 'imgReturn'");
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap reaches
    // onClick once. The target is captured as final, so the listener calls the same activity
    // instance that was bound.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
    // Views bound only as fields (the head, the underline labels, the bar, the pager and the line
    // image) get no listener, and their description strings mention only the field.
    view = (View) finder.findRequiredView(source, R.id.rlHead, "field 'rlHead'");
    target.rlHead = (RelativeLayout) finder.castView(view, R.id.rlHead, "field 'rlHead'");
    // The label and its enclosing row both forward to onClick, so tapping either the text or the
    // row area selects the same tab.
    view = (View) finder.findRequiredView(source, R.id.txtNews, "field 'txtNews' and method 'onClick'");
    target.txtNews = (TextView) finder.castView(view, R.id.txtNews, "field 'txtNews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.txtNewsLine, "field 'txtNewsLine'");
    target.txtNewsLine = (TextView) finder.castView(view, R.id.txtNewsLine, "field 'txtNewsLine'");
    view = (View) finder.findRequiredView(source, R.id.rlNews, "field 'rlNews' and method 'onClick'");
    target.rlNews = (RelativeLayout) finder.castView(view, R.id.rlNews, "field 'rlNews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.txtVideo, "field 'txtVideo' and method 'onClick'");
    target.txtVideo = (TextView) finder.castView(view, R.id.txtVideo, "field 'txtVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.txtVideoLine, "field 'txtVideoLine'");
    target.txtVideoLine = (TextView) finder.castView(view, R.id.txtVideoLine, "field 'txtVideoLine'");
    view = (View) finder.findRequiredView(source, R.id.rlVideo, "field 'rlVideo' and method 'onClick'");
    target.rlVideo = (RelativeLayout) finder.castView(view, R.id.rlVideo, "field 'rlVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.txtCover, "field 'txtCover' and method 'onClick'");
    target.txtCover = (TextView) finder.castView(view, R.id.txtCover, "field 'txtCover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.txtCoverLine, "field 'txtCoverLine'");
    target.txtCoverLine = (TextView) finder.castView(view, R.id.txtCoverLine, "field 'txtCoverLine'");
    view = (View) finder.findRequiredView(source, R.id.rlCover, "field 'rlCover' and method 'onClick'");
    target.rlCover = (RelativeLayout) finder.castView(view, R.id.rlCover, "field 'rlCover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.txtPost, "field 'txtPost' and method 'onClick'");
    target.txtPost = (TextView) finder.castView(view, R.id.txtPost, "field 'txtPost'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.txtPostLine, "field 'txtPostLine'");
    target.txtPostLine = (TextView) finder.castView(view, R.id.txtPostLine, "field 'txtPostLine'");
    view = (View) finder.findRequiredView(source, R.id.rlPost, "field 'rlPost' and method 'onClick'");
    target.rlPost = (RelativeLayout) finder.castView(view, R.id.rlPost, "field 'rlPost'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.llBar, "field 'llBar'");
    target.llBar = (LinearLayout) finder.castView(view, R.id.llBar, "field 'llBar'");
    // The pager must be bound here before CollectActivity.onCreate sets its adapter on it.
    view = (View) finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.imgLine, "field 'imgLine'");
    target.imgLine = (ImageView) finder.castView(view, R.id.imgLine, "field 'imgLine'");
    view = (View) finder.findRequiredView(source, R.id.txtGame, "field 'txtGame' and method 'onClick'");
    target.txtGame = (TextView) finder.castView(view, R.id.txtGame, "field 'txtGame'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.txtGameLine, "field 'txtGameLine'");
    target.txtGameLine = (TextView) finder.castView(view, R.id.txtGameLine, "field 'txtGameLine'");
    view = (View) finder.findRequiredView(source, R.id.rlGame, "field 'rlGame' and method 'onClick'");
    target.rlGame = (RelativeLayout) finder.castView(view, R.id.rlGame, "field 'rlGame'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared. The click listeners attached in bind stay on the views
   * and still hold the target.
   */
  @Override public void unbind(T target) {
    target.imgReturn = null;
    target.rlHead = null;
    target.txtNews = null;
    target.txtNewsLine = null;
    target.rlNews = null;
    target.txtVideo = null;
    target.txtVideoLine = null;
    target.rlVideo = null;
    target.txtCover = null;
    target.txtCoverLine = null;
    target.rlCover = null;
    target.txtPost = null;
    target.txtPostLine = null;
    target.rlPost = null;
    target.llBar = null;
    target.mViewPager = null;
    target.imgLine = null;
    target.txtGame = null;
    target.txtGameLine = null;
    target.rlGame = null;
  }
}
