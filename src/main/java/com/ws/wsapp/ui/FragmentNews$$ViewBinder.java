/*
 * Binds the views of a FragmentNews layout to its fields and its clicks to its onClick, for
 * ButterKnife.bind. bind looks up five required views by id in the source and casts each one to
 * its field's type. For the search bar, the more-channels text and the retry image it also
 * installs a debouncing listener that forwards to target.onClick. unbind nulls the same five
 * fields, so the fragment keeps no views after its layout is dropped.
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

public class FragmentNews$$ViewBinder<T extends FragmentNews> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text only describes this binding, for the message given when the view is
        // missing or has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.rlSearch, "field 'rlSearch' and method 'onClick'");
        target.rlSearch = (LinearLayout) finder.castView(view, R.id.rlSearch, "field 'rlSearch'");
        // FragmentNews.onResume later sets the fragment itself as the listener, so this debouncing
        // holds only until the first resume.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.txtMore, "field 'txtMore' and method 'onClick'");
        target.txtMore = (TextView) finder.castView(view, R.id.txtMore, "field 'txtMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) finder.castView(view, R.id.mViewPager, "field 'mViewPager'");

        view = (View) finder.findRequiredView(source, R.id.rlNoNet, "field 'rlNoNet' and method 'onClick'");
        target.rlNoNet = (ImageView) finder.castView(view, R.id.rlNoNet, "field 'rlNoNet'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.mTabLayout, "field 'mTabLayout'");
        target.mTabLayout = (TabLayout) finder.castView(view, R.id.mTabLayout, "field 'mTabLayout'");
    }

    @Override
    public void unbind(T target) {
        target.rlSearch = null;
        target.txtMore = null;
        target.mViewPager = null;
        target.rlNoNet = null;
        target.mTabLayout = null;
    }
}
