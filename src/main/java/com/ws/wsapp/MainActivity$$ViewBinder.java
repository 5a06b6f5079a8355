/*
 * Connects MainActivity to its layout through ButterKnife. bind finds each view by resource id in
 * the given source and casts it into the matching activity field. It also routes clicks on nine
 * views to the activity's single onClick(View), where the view id picks the action. unbind clears
 * only the field references, so it belongs after the views are no longer used; the click listeners
 * stay on the views.
 */
package com.ws.wsapp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * T is bounded by MainActivity so the binder can write the activity's package-private view fields
 * and call onClick directly.
 */
public class MainActivity$$ViewBinder<T extends com.ws.wsapp.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each pair of statements finds a view and then stores
    // it, hooks a listener, or both.
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent from
    // source, so the layout must contain every id bound here; castView converts the view to the
    // declared field type, here ImageView.
    view = finder.findRequiredView(source, R.id.imgNews, "field 'imgNews'");
    target.imgNews = finder.castView(view, R.id.imgNews, "field 'imgNews'");
    view = finder.findRequiredView(source, R.id.imgGame, "field 'imgGame'");
    target.imgGame = finder.castView(view, R.id.imgGame, "field 'imgGame'");
    view = finder.findRequiredView(source, R.id.imgForum, "field 'imgForum'");
    target.imgForum = finder.castView(view, R.id.imgForum, "field 'imgForum'");
    view = finder.findRequiredView(source, R.id.imgUser, "field 'imgUser'");
    target.imgUser = finder.castView(view, R.id.imgUser, "field 'imgUser'");
    // txtBg is both stored and clickable, so its description names the field and the method; the
    // listener goes on the same view object just cast into the field.
    view = finder.findRequiredView(source, R.id.txtBg, "field 'txtBg' and method 'onClick'");
    target.txtBg = finder.castView(view, R.id.txtBg, "field 'txtBg'");
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been released, so a rapid double tap reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // Passing the clicked view lets onClick branch on its id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llUpdate, "field 'llUpdate'");
    target.llUpdate = finder.castView(view, R.id.llUpdate, "field 'llUpdate'");
    view = finder.findRequiredView(source, R.id.rlHint, "field 'rlHint'");
    target.rlHint = finder.castView(view, R.id.rlHint, "field 'rlHint'");
    view = finder.findRequiredView(source, R.id.txtContent, "field 'txtContent'");
    target.txtContent = finder.castView(view, R.id.txtContent, "field 'txtContent'");
    // txtSetup is handled the same way as txtBg: stored in a field and wired to the shared
    // onClick.
    view = finder.findRequiredView(source, R.id.txtSetup, "field 'txtSetup' and method 'onClick'");
    target.txtSetup = finder.castView(view, R.id.txtSetup, "field 'txtSetup'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtNews, "field 'txtNews'");
    target.txtNews = finder.castView(view, R.id.txtNews, "field 'txtNews'");
    view = finder.findRequiredView(source, R.id.txtGame, "field 'txtGame'");
    target.txtGame = finder.castView(view, R.id.txtGame, "field 'txtGame'");
    view = finder.findRequiredView(source, R.id.txtUser, "field 'txtUser'");
    target.txtUser = finder.castView(view, R.id.txtUser, "field 'txtUser'");
    view = finder.findRequiredView(source, R.id.txtForum, "field 'txtForum'");
    target.txtForum = finder.castView(view, R.id.txtForum, "field 'txtForum'");
    // The four tab containers and the update, ignore and cancel buttons below are only clickable
    // and are never stored in fields.
    view = finder.findRequiredView(source, R.id.rlNews, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rlGame, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rlForum, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rlUser, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtUpdate, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtIgnore, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtCancel, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Sets to null exactly the thirteen fields that bind assigned; listeners on the views are left
   * in place.
   */
  @Override
  public void unbind(T target) {
    target.imgNews = null;
    target.imgGame = null;
    target.imgForum = null;
    target.imgUser = null;
    target.txtBg = null;
    target.llUpdate = null;
    target.rlHint = null;
    target.txtContent = null;
    target.txtSetup = null;
    target.txtNews = null;
    target.txtGame = null;
    target.txtUser = null;
    target.txtForum = null;
  }
}
