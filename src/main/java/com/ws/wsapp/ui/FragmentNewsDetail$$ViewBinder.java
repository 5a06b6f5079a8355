/*
 * Binds a FragmentNewsDetail layout for ButterKnife.bind. The list found under
 * R.id.id_stickynavlayout_innerscrollview goes into mRecycleView, and the retry layout goes into
 * rlNoNet with a debouncing click forwarded to target.onClick. The empty-state text goes into
 * txtNoComment, and unbind nulls these three fields.
 */
package com.ws.wsapp.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.ws.wsapp.R;

public class FragmentNewsDetail$$ViewBinder<T extends FragmentNewsDetail> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The field name differs from the layout id, so renaming either one must keep this
        // pairing.
        view = (View) finder.findRequiredView(source, R.id.id_stickynavlayout_innerscrollview,"field 'mRecycleView'");
        target.mRecycleView = (SwipeRefreshRecycleView) finder.castView(view, R.id.id_stickynavlayout_innerscrollview, "field 'mRecycleView'");
        view = (View) finder.findRequiredView(source, R.id.rlNoNet, "field 'rlNoNet' and method 'onClick'");
        target.rlNoNet = (RelativeLayout) finder.castView(view, R.id.rlNoNet, "field 'rlNoNet'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.txtNoComment, "field 'txtNoComment'");
        target.txtNoComment = (TextView) finder.castView(view, R.id.txtNoComment, "field 'txtNoComment'");
    }

    @Override
    public void unbind(T target) {
        target.mRecycleView = null;
        target.rlNoNet = null;
        target.txtNoComment = null;

    }
}
