/*
 * Connects a LoginActivity to the views of its layout. bind looks up each view by resource id in
 * the given source and casts it into the matching field of the target. For each clickable view it
 * also installs a debouncing listener that forwards the tap to the target's single onClick method.
 * unbind clears the same fields afterward, so the activity no longer holds the views. bind must
 * run after the layout is set, because every lookup here is a required one.
 */
package com.ws.wsapp.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ws.wsapp.R;

/**
 * Typed on T so one binder serves LoginActivity or any subclass of it; it writes the fields
 * directly, so those fields cannot be private.
 */
public class LoginActivity$$ViewBinder<T extends com.ws.wsapp.ui.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when an id is absent from source, and the
   * quoted text names the field or method that needed it, so every id listed here must exist in
   * the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgReturn, "field 'imgReturn' and method 'onClick'");
    target.imgReturn = finder.castView(view, R.id.imgReturn, "field 'imgReturn'");
    // DebouncingOnClickListener suppresses rapid repeat clicks; all seven clickable views share
    // target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are only found and cast; castView fails if the view is not of
    // the field's declared type, for example rlHead must be a RelativeLayout.
    view = finder.findRequiredView(source, R.id.rlHead, "field 'rlHead'");
    target.rlHead = finder.castView(view, R.id.rlHead, "field 'rlHead'");
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = finder.castView(view, R.id.etName, "field 'etName'");
    view = finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.etPassword, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.etVerify, "field 'etVerify'");
    target.etVerify = finder.castView(view, R.id.etVerify, "field 'etVerify'");
    view = finder.findRequiredView(source, R.id.llContent, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.llContent, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.txtLogin, "field 'txtLogin' and method 'onClick'");
    target.txtLogin = finder.castView(view, R.id.txtLogin, "field 'txtLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtRegister, "field 'txtRegister' and method 'onClick'");
    target.txtRegister = finder.castView(view, R.id.txtRegister, "field 'txtRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgQQLogin, "field 'imgQQLogin' and method 'onClick'");
    target.imgQQLogin = finder.castView(view, R.id.imgQQLogin, "field 'imgQQLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.loadView, "field 'loadView'");
    target.loadView = finder.castView(view, R.id.loadView, "field 'loadView'");
    view = finder.findRequiredView(source, R.id.txtVertifyOne, "field 'txtVertifyOne'");
    target.txtVertifyOne = finder.castView(view, R.id.txtVertifyOne, "field 'txtVertifyOne'");
    view = finder.findRequiredView(source, R.id.txtVertifyTwo, "field 'txtVertifyTwo'");
    target.txtVertifyTwo = finder.castView(view, R.id.txtVertifyTwo, "field 'txtVertifyTwo'");
    view = finder.findRequiredView(source, R.id.txtVertifyThree, "field 'txtVertifyThree'");
    target.txtVertifyThree = finder.castView(view, R.id.txtVertifyThree, "field 'txtVertifyThree'");
    view = finder.findRequiredView(source, R.id.txtVertifyFour, "field 'txtVertifyFour'");
    target.txtVertifyFour = finder.castView(view, R.id.txtVertifyFour, "field 'txtVertifyFour'");
    view = finder.findRequiredView(source, R.id.txtSafe, "field 'txtSafe'");
    target.txtSafe = finder.castView(view, R.id.txtSafe, "field 'txtSafe'");
    view = finder.findRequiredView(source, R.id.txtAnswer, "field 'txtAnswer' and method 'onClick'");
    target.txtAnswer = finder.castView(view, R.id.txtAnswer, "field 'txtAnswer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.etSafe, "field 'etSafe'");
    target.etSafe = finder.castView(view, R.id.etSafe, "field 'etSafe'");
    view = finder.findRequiredView(source, R.id.imgSee, "field 'imgSee' and method 'onClick'");
    target.imgSee = finder.castView(view, R.id.imgSee, "field 'imgSee'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // imgRefresh needs only a click handler, so it is looked up but stored in no field, and unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.imgRefresh, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the eighteen stored fields are set to null; the click listeners installed in bind stay
   * attached to the views.
   */
  @Override public void unbind(T target) {
    target.imgReturn = null;
    target.rlHead = null;
    target.etName = null;
    target.etPassword = null;
    target.etVerify = null;
    target.llContent = null;
    target.txtLogin = null;
    target.txtRegister = null;
    target.imgQQLogin = null;
    target.loadView = null;
    target.txtVertifyOne = null;
    target.txtVertifyTwo = null;
    target.txtVertifyThree = null;
    target.txtVertifyFour = null;
    target.txtSafe = null;
    target.txtAnswer = null;
    target.etSafe = null;
    target.imgSee = null;
  }
}
