/*
 * Connects each view of the setup screen's layout to the matching field of a SetupActivity and
 * sends clicks on most of those views to its single onClick handler. bind looks up each id in the
 * given source, casts the view to the field's declared type and stores it, then wraps a call to
 * onClick in a DebouncingOnClickListener. unbind later clears the same fields. The binder keeps no
 * state of its own: all state lives in the target, so bind must run before any field is read.
 */
package com.ws.wsapp.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ws.wsapp.R;

/**
 * Typed on T so the same binder serves SetupActivity or any subclass; the fields it assigns must
 * not be private, which is why the activity declares them without a modifier.
 */
public class SetupActivity$$ViewBinder<T extends SetupActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each block follows the same order: findRequiredView fails with the description string in its
   * message if the id is absent from source, castView converts the view to the field's type, and
   * only then is the listener attached, so a missing view stops binding before any later field is
   * set. Every listener forwards to target.onClick, where a switch on the view id decides what
   * happens.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it only holds the view between finding it and attaching its
    // listener.
    View view;
    view = finder.findRequiredView(source, R.id.imgReturn, "field 'imgReturn' and method 'onClick'");
    target.imgReturn = finder.castView(view, R.id.imgReturn, "field 'imgReturn'");
    // ButterKnife's DebouncingOnClickListener ignores a click on any debounced view that arrives
    // before its reset runs on the main thread, so quick double taps do not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // p0 is the clicked view, so onClick can tell the sources apart by id.
        target.onClick(p0);
      }
    });
    // The clean label, the size label and the row around them all get the same listener, so a tap
    // on any of them starts the same cache clearing in onClick.
    view = finder.findRequiredView(source, R.id.txtClean, "field 'txtClean' and method 'onClick'");
    target.txtClean = finder.castView(view, R.id.txtClean, "field 'txtClean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtCleanNumber, "field 'txtCleanNumber' and method 'onClick'");
    target.txtCleanNumber = finder.castView(view, R.id.txtCleanNumber, "field 'txtCleanNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlClean, "field 'rlClean' and method 'onClick'");
    target.rlClean = finder.castView(view, R.id.rlClean, "field 'rlClean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtType, "field 'txtType' and method 'onClick'");
    target.txtType = finder.castView(view, R.id.txtType, "field 'txtType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgType, "field 'imgType' and method 'onClick'");
    target.imgType = finder.castView(view, R.id.imgType, "field 'imgType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The version listeners set here are replaced in SetupActivity.onResume by the activity
    // itself, without debouncing, and onClick sets them to null while the version screen opens.
    view = finder.findRequiredView(source, R.id.txtVersion, "field 'txtVersion' and method 'onClick'");
    target.txtVersion = finder.castView(view, R.id.txtVersion, "field 'txtVersion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgVersion, "field 'imgVersion' and method 'onClick'");
    target.imgVersion = finder.castView(view, R.id.imgVersion, "field 'imgVersion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtAbout, "field 'txtAbout' and method 'onClick'");
    target.txtAbout = finder.castView(view, R.id.txtAbout, "field 'txtAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgAbout, "field 'imgAbout' and method 'onClick'");
    target.imgAbout = finder.castView(view, R.id.imgAbout, "field 'imgAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two buttons of the cache hint; in onClick both only hide it.
    view = finder.findRequiredView(source, R.id.txtHideClean, "field 'txtHideClean' and method 'onClick'");
    target.txtHideClean = finder.castView(view, R.id.txtHideClean, "field 'txtHideClean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtEnsure, "field 'txtEnsure' and method 'onClick'");
    target.txtEnsure = finder.castView(view, R.id.txtEnsure, "field 'txtEnsure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlCleanHint gets no listener because it is only shown and hidden, so its description names
    // the field alone.
    view = finder.findRequiredView(source, R.id.rlCleanHint, "field 'rlCleanHint'");
    target.rlCleanHint = finder.castView(view, R.id.rlCleanHint, "field 'rlCleanHint'");
    view = finder.findRequiredView(source, R.id.txtHide, "field 'txtHide' and method 'onClick'");
    target.txtHide = finder.castView(view, R.id.txtHide, "field 'txtHide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Small, normal and big each have a label, an arrow image and a row, and all three views of
    // one option lead to the same case in onClick.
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
    // Cancel only hides the image mode panel.
    view = finder.findRequiredView(source, R.id.txtCancel, "field 'txtCancel' and method 'onClick'");
    target.txtCancel = finder.castView(view, R.id.txtCancel, "field 'txtCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The panel and the switch get no click listener; svPush reports its changes through the state
    // listener set in onCreate.
    view = finder.findRequiredView(source, R.id.rlChangeTxt, "field 'rlChangeTxt'");
    target.rlChangeTxt = finder.castView(view, R.id.rlChangeTxt, "field 'rlChangeTxt'");
    view = finder.findRequiredView(source, R.id.svPush, "field 'svPush'");
    target.svPush = finder.castView(view, R.id.svPush, "field 'svPush'");
  }

  /**
   * Sets every field written by bind back to null so the target no longer refers to the views; the
   * listeners attached in bind stay on the views, and any field read after this call is null.
   */
  @Override public void unbind(T target) {
    target.imgReturn = null;
    target.txtClean = null;
    target.txtCleanNumber = null;
    target.rlClean = null;
    target.txtType = null;
    target.imgType = null;
    target.txtVersion = null;
    target.imgVersion = null;
    target.txtAbout = null;
    target.imgAbout = null;
    target.txtHideClean = null;
    target.txtEnsure = null;
    target.rlCleanHint = null;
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
    target.svPush = null;
  }
}
