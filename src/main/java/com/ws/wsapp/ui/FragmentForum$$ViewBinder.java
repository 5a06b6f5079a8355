/*
 * Connects the forum fragment's five annotated fields to views found in the given source, and
 * routes clicks on txtMore, rlNoNet and rlSearch to the fragment's single onClick through
 * debouncing listeners. bind must run before the fragment touches any of these fields, and unbind
 * clears them again. Each description string names the field and, where present, the method;
 * ButterKnife uses it in the error it raises when a required view is missing or has the wrong
 * type.
 */
package com.ws.wsapp.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ws.wsapp.R;

public class FragmentForum$$ViewBinder<T extends com.ws.wsapp.ui.FragmentForum> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same found view receives both the field assignment and the click listener, so the three
    // clickable views all call one onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.txtMore, "field 'txtMore' and method 'onClick'");
    target.txtMore = finder.<TextView>castView(view, R.id.txtMore, "field 'txtMore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // mViewPager and mTabLayout get no listener here, because the fragment wires them itself once
    // channel tabs exist.
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = finder.<ViewPager>castView(view, R.id.mViewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rlNoNet, "field 'rlNoNet' and method 'onClick'");
    target.rlNoNet = finder.<ImageView>castView(view, R.id.rlNoNet, "field 'rlNoNet'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rlSearch, "field 'rlSearch' and method 'onClick'");
    target.rlSearch = finder.<LinearLayout>castView(view, R.id.rlSearch, "field 'rlSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mTabLayout, "field 'mTabLayout'");
    target.mTabLayout = finder.<TabLayout>castView(view, R.id.mTabLayout, "field 'mTabLayout'");
  }

  /**
   * Only the fields are set to null; the click listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.txtMore = null;
    target.mViewPager = null;
    target.rlNoNet = null;
    target.rlSearch = null;
    target.mTabLayout = null;
  }
}
