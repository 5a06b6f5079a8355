/*
 * Binds the comment-list fragment's views by resource id into its package-visible fields and wires
 * three of them to the fragment's single onClick handler. bind must run before the fragment
 * touches any of these fields, and unbind clears them again so the fragment holds no views after
 * teardown.
 */
package com.ws.wsapp.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.ws.wsapp.R;
import com.ws.wsapp.widget.IMMListenerRelativeLayout;

public class FragmentMyComments$$ViewBinder<T extends FragmentMyComments> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up and cast in turn; findRequiredView throws when an id is absent from
   * source, and the text names the field so the error points at it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mRecycleView, "field 'mRecycleView'");
    target.mRecycleView = finder.castView(view, R.id.mRecycleView, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.txtNoComment, "field 'txtNoComment'");
    target.txtNoComment = finder.castView(view, R.id.txtNoComment, "field 'txtNoComment'");
    view = finder.findRequiredView(source, R.id.txtInput, "field 'txtInput' and method 'onClick'");
    target.txtInput = finder.castView(view, R.id.txtInput, "field 'txtInput'");
    // DebouncingOnClickListener drops further clicks until the main thread's next pass, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtSend, "field 'txtSend' and method 'onClick'");
    target.txtSend = finder.castView(view, R.id.txtSend, "field 'txtSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llInPut, "field 'llInPut'");
    target.llInPut = finder.castView(view, R.id.llInPut, "field 'llInPut'");
    view = finder.findRequiredView(source, R.id.rlNoNet, "field 'rlNoNet' and method 'onClick'");
    target.rlNoNet = finder.castView(view, R.id.rlNoNet, "field 'rlNoNet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlAllComment, "field 'rlAllComment'");
    target.rlAllComment = finder.castView(view, R.id.rlAllComment, "field 'rlAllComment'");
  }

  /**
   * Sets all eight bound fields to null; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mRecycleView = null;
    target.textView = null;
    target.txtNoComment = null;
    target.txtInput = null;
    target.txtSend = null;
    target.llInPut = null;
    target.rlNoNet = null;
    target.rlAllComment = null;
  }
}
