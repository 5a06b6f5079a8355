/*
 * Binds the six views FragmentGame uses by id in the source, casting each to the type of its
 * field. The search box and the retry image both get a debounced listener that passes the clicked
 * view to the target's single onClick(View), which tells them apart by id. unbind clears all six
 * fields again.
 */
package com.ws.wsapp.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ws.wsapp.R;
import com.ws.wsapp.theme.ColorHorizontalScrollView;
import com.ws.wsapp.theme.ColorLinerLayout;

public class FragmentGame$$ViewBinder<T extends FragmentGame> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlSearch, "field 'rlSearch' and method 'onClick'");
    target.rlSearch = finder.<LinearLayout>castView(view, R.id.rlSearch, "field 'rlSearch'");
    // Passes the tapped view on so onClick can switch on its id; a second tap within the same
    // frame is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llSearch, "field 'llSearch'");
    target.llSearch = finder.<ColorLinerLayout>castView(view, R.id.llSearch, "field 'llSearch'");
    view = finder.findRequiredView(source, R.id.llAddView, "field 'llAddView'");
    target.llAddView = finder.<LinearLayout>castView(view, R.id.llAddView, "field 'llAddView'");
    view = finder.findRequiredView(source, R.id.mScrollView, "field 'mScrollView'");
    target.mScrollView = finder.<ColorHorizontalScrollView>castView(view, R.id.mScrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = finder.<ViewPager>castView(view, R.id.mViewPager, "field 'mViewPager'");
    // Here rlNoNet is an ImageView, unlike the RelativeLayout bound under the same name in the
    // forum detail screen; the cast follows this fragment's field type.
    view = finder.findRequiredView(source, R.id.rlNoNet, "field 'rlNoNet' and method 'onClick'");
    target.rlNoNet = finder.<ImageView>castView(view, R.id.rlNoNet, "field 'rlNoNet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field that bind set, the listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.rlSearch = null;
    target.llSearch = null;
    target.llAddView = null;
    target.mScrollView = null;
    target.mViewPager = null;
    target.rlNoNet = null;
  }
}
