/*
 * Looks up the three views FragmentForumDetail uses by id in the given source, casts each to its
 * field type and stores it on the target. The no-network panel also gets a debounced click handler
 * that calls the target's onClick(). unbind nulls the same three fields, which lets the fragment's
 * callbacks test mRecycleView for null once the view is gone.
 */
package com.ws.wsapp.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.ws.wsapp.R;

public class FragmentForumDetail$$ViewBinder<T extends FragmentForumDetail> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mRecycleView, "field 'mRecycleView'");
    target.mRecycleView = finder.<SwipeRefreshRecycleView>castView(view, R.id.mRecycleView, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.rlNoNet, "field 'rlNoNet' and method 'onClick'");
    target.rlNoNet = finder.<RelativeLayout>castView(view, R.id.rlNoNet, "field 'rlNoNet'");
    // DebouncingOnClickListener drops a tap that arrives before the previous tap's frame has
    // passed, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.txtNoComment, "field 'txtNoComment'");
    target.txtNoComment = finder.<TextView>castView(view, R.id.txtNoComment, "field 'txtNoComment'");
  }

  @Override public void unbind(T target) {
    target.mRecycleView = null;
    target.rlNoNet = null;
    target.txtNoComment = null;
  }
}
