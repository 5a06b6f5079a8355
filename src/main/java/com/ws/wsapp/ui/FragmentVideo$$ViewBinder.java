/*
 * Connects a FragmentVideo's layout to its three view fields. bind finds each required view by id
 * in source, casts it and stores it on target, and sends clicks on the no-network layout to
 * target.onClick through a debouncing listener. unbind sets the same three fields to null.
 */
package com.ws.wsapp.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.ws.wsapp.R;

public class FragmentVideo$$ViewBinder<T extends com.ws.wsapp.ui.FragmentVideo> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The list view's id differs from its field name, so the description names the field
    // mRecycleView to identify it if the view is missing.
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_innerscrollview, "field 'mRecycleView'");
    target.mRecycleView = finder.castView(view, R.id.id_stickynavlayout_innerscrollview, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.rlNoNet, "field 'rlNoNet' and method 'onClick'");
    target.rlNoNet = finder.castView(view, R.id.rlNoNet, "field 'rlNoNet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtNoComment, "field 'txtNoComment'");
    target.txtNoComment = finder.castView(view, R.id.txtNoComment, "field 'txtNoComment'");
  }

  @Override
  public void unbind(T target) {
    target.mRecycleView = null;
    target.rlNoNet = null;
    target.txtNoComment = null;
  }
}
