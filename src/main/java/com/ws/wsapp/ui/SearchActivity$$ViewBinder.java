/*
 * Connects SearchActivity's annotated view fields to the views of its layout and routes their
 * clicks to the activity. The bind method looks up each id in source through the Finder, casts the
 * view to the field's declared type and stores it on the target. For each id the activity lists in
 * its click annotation, it also installs a debouncing listener that passes the clicked view to
 * target.onClick. unbind sets the same fields back to null. Binding must happen after the layout
 * is set, because every lookup is mandatory.
 */
package com.ws.wsapp.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ws.wsapp.R;
import com.ws.wsapp.widget.SearchView;

/**
 * The binder is typed on SearchActivity or a subclass, so it can write the package-visible fields
 * and call onClick directly.
 */
public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per binding. A missing id makes findRequiredView throw before any later field is
   * assigned, so fields bound above the failing id are set and those below stay null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reused local holds each looked-up view while it is cast and, where needed, given a
    // listener.
    View view;
    // The third argument only shapes the error message that names the field, such as "field
    // 'mSearchView'"; it does not change which view is found.
    view = finder.findRequiredView(source, R.id.mSearchView, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.mSearchView, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
    // The description names both the field and onClick because this id serves two bindings: the
    // field assignment and the click listener set just below on the same view.
    view = finder.findRequiredView(source, R.id.imgClean, "field 'imgClean' and method 'onClick'");
    target.imgClean = finder.castView(view, R.id.imgClean, "field 'imgClean'");
    // ButterKnife's debouncing ignores further clicks on any debounced view until a runnable
    // posted by the first click has run, so a quick double tap calls onClick once. The clicked
    // view is passed on so onClick can tell the ids apart by getId.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.rlSearch, "field 'rlSearch'");
    target.rlSearch = finder.castView(view, R.id.rlSearch, "field 'rlSearch'");
    view = finder.findRequiredView(source, R.id.txtSearch, "field 'txtSearch' and method 'onClick'");
    target.txtSearch = finder.castView(view, R.id.txtSearch, "field 'txtSearch'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.llSearch, "field 'llSearch'");
    target.llSearch = finder.castView(view, R.id.llSearch, "field 'llSearch'");
    view = finder.findRequiredView(source, R.id.txtNews, "field 'txtNews' and method 'onClick'");
    target.txtNews = finder.castView(view, R.id.txtNews, "field 'txtNews'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    // Underline views such as txtNewsLine get no listener; only the tab text and its container
    // react to taps.
    view = finder.findRequiredView(source, R.id.txtNewsLine, "field 'txtNewsLine'");
    target.txtNewsLine = finder.castView(view, R.id.txtNewsLine, "field 'txtNewsLine'");
    // Both the tab text and its surrounding container forward to onClick, so a tap anywhere in the
    // tab area selects that tab.
    view = finder.findRequiredView(source, R.id.rlNews, "field 'rlNews' and method 'onClick'");
    target.rlNews = finder.castView(view, R.id.rlNews, "field 'rlNews'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.txtVideo, "field 'txtVideo' and method 'onClick'");
    target.txtVideo = finder.castView(view, R.id.txtVideo, "field 'txtVideo'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.txtVideoLine, "field 'txtVideoLine'");
    target.txtVideoLine = finder.castView(view, R.id.txtVideoLine, "field 'txtVideoLine'");
    view = finder.findRequiredView(source, R.id.rlVideo, "field 'rlVideo' and method 'onClick'");
    target.rlVideo = finder.castView(view, R.id.rlVideo, "field 'rlVideo'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.txtCover, "field 'txtCover' and method 'onClick'");
    target.txtCover = finder.castView(view, R.id.txtCover, "field 'txtCover'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.txtCoverLine, "field 'txtCoverLine'");
    target.txtCoverLine = finder.castView(view, R.id.txtCoverLine, "field 'txtCoverLine'");
    view = finder.findRequiredView(source, R.id.rlCover, "field 'rlCover' and method 'onClick'");
    target.rlCover = finder.castView(view, R.id.rlCover, "field 'rlCover'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.txtPost, "field 'txtPost' and method 'onClick'");
    target.txtPost = finder.castView(view, R.id.txtPost, "field 'txtPost'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.txtPostLine, "field 'txtPostLine'");
    target.txtPostLine = finder.castView(view, R.id.txtPostLine, "field 'txtPostLine'");
    view = finder.findRequiredView(source, R.id.rlPost, "field 'rlPost' and method 'onClick'");
    target.rlPost = finder.castView(view, R.id.rlPost, "field 'rlPost'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.txtForum, "field 'txtForum' and method 'onClick'");
    target.txtForum = finder.castView(view, R.id.txtForum, "field 'txtForum'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.txtForumLine, "field 'txtForumLine'");
    target.txtForumLine = finder.castView(view, R.id.txtForumLine, "field 'txtForumLine'");
    view = finder.findRequiredView(source, R.id.rlForum, "field 'rlForum' and method 'onClick'");
    target.rlForum = finder.castView(view, R.id.rlForum, "field 'rlForum'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.llBar, "field 'llBar'");
    target.llBar = finder.castView(view, R.id.llBar, "field 'llBar'");
    // The pager gets no click handler; its pages change through the tab listeners and through
    // swiping, which the activity tracks.
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
    // castView casts to the field's declared type, a LinearLayout for imgReturn, and fails with an
    // error naming the field if the layout's view has another type.
    view = finder.findRequiredView(source, R.id.imgReturn, "field 'imgReturn' and method 'onClick'");
    target.imgReturn = finder.castView(view, R.id.imgReturn, "field 'imgReturn'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.imgLine, "field 'imgLine'");
    target.imgLine = finder.castView(view, R.id.imgLine, "field 'imgLine'");
    // rlNoNet is bound last; its click reaches onClick like the tabs, where the activity retries
    // its request.
    view = finder.findRequiredView(source, R.id.rlNoNet, "field 'rlNoNet' and method 'onClick'");
    target.rlNoNet = finder.castView(view, R.id.rlNoNet, "field 'rlNoNet'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
  }

  /**
   * Clears all 26 fields that bind sets, in the same order; the click listeners installed in bind
   * are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.mSearchView = null;
    target.etSearch = null;
    target.imgClean = null;
    target.rlSearch = null;
    target.txtSearch = null;
    target.llSearch = null;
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
    target.txtForum = null;
    target.txtForumLine = null;
    target.rlForum = null;
    target.llBar = null;
    target.mViewPager = null;
    target.imgReturn = null;
    target.imgLine = null;
    target.rlNoNet = null;
  }
}
