/*
 * Binds three views from the layout source onto a FragmentGameDetail's fields and routes taps on
 * the no-network panel to the fragment's onClick. The string arguments name the field or method in
 * the error raised when a required view is missing. unbind clears the same three fields.
 */
package com.ws.wsapp.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ws.wsapp.R;

@SuppressWarnings("unchecked")
public class FragmentGameDetail$$ViewBinder<T extends FragmentGameDetail> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mRecycleView, "field 'mRecycleView'");
    target.mRecycleView = finder.castView(view, R.id.mRecycleView, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.rlNoNet, "field 'rlNoNet' and method 'onClick'");
    target.rlNoNet = finder.castView(view, R.id.rlNoNet, "field 'rlNoNet'");
    // The debouncing listener ignores repeated taps that arrive before the earlier tap has been
    // handled, so a retry is not sent several times.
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
