/*
 * Connects the comment screen's views to the fields of a FragmentComments through ButterKnife.
 * bind looks up eight views by id and stores each in the matching field of the target. It also
 * routes clicks on txtInput, txtSend and rlNoNet to the target's single onClick. unbind sets those
 * same fields back to null.
 */
package com.ws.wsapp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.ws.wsapp.R;

public class FragmentComments$$ViewBinder<T extends FragmentComments> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, which fails if the id is missing from the layout;
   * the description string names the field in that failure. castView then converts the view to the
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mRecycleView, "field 'mRecycleView'");
    target.mRecycleView = finder.castView(view, R.id.mRecycleView, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.txtInput, "field 'txtInput' and method 'onClick'");
    target.txtInput = finder.castView(view, R.id.txtInput, "field 'txtInput'");
    // All three clickable views share target.onClick, which tells them apart by view id;
    // DebouncingOnClickListener suppresses rapid repeat clicks.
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
    view = finder.findRequiredView(source, R.id.txtNoComment, "field 'txtNoComment'");
    target.txtNoComment = finder.castView(view, R.id.txtNoComment, "field 'txtNoComment'");
    view = finder.findRequiredView(source, R.id.imgLine, "field 'imgLine'");
    target.imgLine = finder.castView(view, R.id.imgLine, "field 'imgLine'");
  }

  /**
   * Nulling the fields here is what the fragment's network callbacks test for with their
   * mRecycleView and txtNoComment null checks.
   */
  @Override public void unbind(T target) {
    target.mRecycleView = null;
    target.txtInput = null;
    target.txtSend = null;
    target.llInPut = null;
    target.rlNoNet = null;
    target.rlAllComment = null;
    target.txtNoComment = null;
    target.imgLine = null;
  }
}
