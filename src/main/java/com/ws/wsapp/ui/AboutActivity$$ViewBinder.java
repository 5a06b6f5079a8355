/*
 * Binds AboutActivity's six view fields from the inflated layout. bind looks up each view by id,
 * casts it to the field's type and stores it in the target. For five of the views it also attaches
 * a debouncing click listener that forwards the tap to onViewClicked. unbind clears all six
 * fields.
 */
package com.ws.wsapp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ws.wsapp.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view found here is both stored in the field and given the listener; target is final so
    // the anonymous listener can reach the activity when a tap arrives.
    view = finder.findRequiredView(source, R.id.imgReturn, "field 'imgReturn' and method 'onViewClicked'");
    target.imgReturn = finder.castView(view, R.id.imgReturn, "field 'imgReturn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtWeb, "field 'txtWeb' and method 'onViewClicked'");
    target.txtWeb = finder.castView(view, R.id.txtWeb, "field 'txtWeb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgWeb, "field 'imgWeb' and method 'onViewClicked'");
    target.imgWeb = finder.castView(view, R.id.imgWeb, "field 'imgWeb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The Weibo text and icon are wired the same way as the web pair above, each forwarding to the
    // one shared handler.
    view = finder.findRequiredView(source, R.id.txtXl, "field 'txtXl' and method 'onViewClicked'");
    target.txtXl = finder.castView(view, R.id.txtXl, "field 'txtXl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgXl, "field 'imgXl' and method 'onViewClicked'");
    target.imgXl = finder.castView(view, R.id.imgXl, "field 'imgXl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // imgWx is bound without a listener because it is not in onViewClicked's id list; the activity
    // sets its own listener after binding.
    view = finder.findRequiredView(source, R.id.imgWx, "field 'imgWx'");
    target.imgWx = finder.castView(view, R.id.imgWx, "field 'imgWx'");
  }

  /**
   * Nulls every bound field so the activity keeps no view references after unbinding; the
   * listeners remain attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.imgReturn = null;
    target.txtWeb = null;
    target.imgWeb = null;
    target.txtXl = null;
    target.imgXl = null;
    target.imgWx = null;
  }
}
