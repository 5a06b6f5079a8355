/*
 * Tracks whether this page is shown and calls onFragmentVisibleChange only when that state flips
 * while a view exists. A hint set before the view is created is picked up in onViewCreated, and
 * onDestroyView resets the state so a recreated view reports visible again.
 */
package com.ws.wsapp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * A ViewPager page that is told when it becomes visible or hidden, and never before its view
 * exists.
 */
public class LazyFragment extends BaseFragment {

    protected View rootView;

    /**
     * Last state passed to onFragmentVisibleChange, so a repeated hint with the same value reports
     * nothing.
     */
    private boolean isVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null && isVisibleToUser != isVisible) {
            isVisible = isVisibleToUser;
            onFragmentVisibleChange(isVisibleToUser);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint() && !isVisible) {
            isVisible = true;
            onFragmentVisibleChange(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isVisible = false;
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
