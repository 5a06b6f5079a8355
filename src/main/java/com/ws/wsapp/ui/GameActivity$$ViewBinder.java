/*
 * Connects GameActivity's annotated fields to the views of its layout and sends clicks on some of
 * those views to the activity's onClick. bind looks up 24 views in the source by id, casts each
 * one to its field's type and stores it on the target. Eight of them also get a click listener
 * that passes the clicked view to target.onClick, where the view's id decides the action. unbind
 * sets the same 24 fields back to null, so the fields hold views only between a bind call and the
 * matching unbind.
 */
package com.ws.wsapp.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ws.wsapp.R;

/**
 * The type parameter is bound to GameActivity, and the target's fields are written directly. Those
 * fields must therefore stay non-private and visible from this package.
 */
public class GameActivity$$ViewBinder<T extends com.ws.wsapp.ui.GameActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder hides whether views are looked up from an activity or from a view passed as source.
   * findRequiredView throws if the id is absent from the inflated layout, so every id here must
   * exist in activity_game.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted descriptions name the field, and the method where there is one. They appear only
    // in the error raised when a view is missing.
    view = finder.findRequiredView(source, R.id.imgReturn, "field 'imgReturn' and method 'onClick'");
    target.imgReturn = finder.castView(view, R.id.imgReturn, "field 'imgReturn'");
    // The debouncing listener drops a second tap that comes before the first has been handled,
    // then calls doClick. doClick forwards the view unchanged, so onClick must tell buttons apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Layout-only views like rlHead are bound without a listener. Their clicks never reach
    // onClick.
    view = finder.findRequiredView(source, R.id.rlHead, "field 'rlHead'");
    target.rlHead = finder.castView(view, R.id.rlHead, "field 'rlHead'");
    view = finder.findRequiredView(source, R.id.imgCover, "field 'imgCover'");
    target.imgCover = finder.castView(view, R.id.imgCover, "field 'imgCover'");
    view = finder.findRequiredView(source, R.id.imgBg, "field 'imgBg'");
    target.imgBg = finder.castView(view, R.id.imgBg, "field 'imgBg'");
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txtOfficialName, "field 'txtOfficialName'");
    target.txtOfficialName = finder.castView(view, R.id.txtOfficialName, "field 'txtOfficialName'");
    view = finder.findRequiredView(source, R.id.txtType, "field 'txtType'");
    target.txtType = finder.castView(view, R.id.txtType, "field 'txtType'");
    view = finder.findRequiredView(source, R.id.txtTime, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.txtTime, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.txtPlatform, "field 'txtPlatform'");
    target.txtPlatform = finder.castView(view, R.id.txtPlatform, "field 'txtPlatform'");
    view = finder.findRequiredView(source, R.id.txtPublisher, "field 'txtPublisher'");
    target.txtPublisher = finder.castView(view, R.id.txtPublisher, "field 'txtPublisher'");
    view = finder.findRequiredView(source, R.id.txtAttention, "field 'txtAttention' and method 'onClick'");
    target.txtAttention = finder.castView(view, R.id.txtAttention, "field 'txtAttention'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field name differs from the id here. rlTitle, llBar and mViewPager are tied to the
    // id_stickynavlayout ids, so renaming those ids in the layout means changing these lookups.
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_topview, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.id_stickynavlayout_topview, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.txtNews, "field 'txtNews' and method 'onClick'");
    target.txtNews = finder.castView(view, R.id.txtNews, "field 'txtNews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtStrategy, "field 'txtStrategy' and method 'onClick'");
    target.txtStrategy = finder.castView(view, R.id.txtStrategy, "field 'txtStrategy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtVideo, "field 'txtVideo' and method 'onClick'");
    target.txtVideo = finder.castView(view, R.id.txtVideo, "field 'txtVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_indicator, "field 'llBar'");
    target.llBar = finder.castView(view, R.id.id_stickynavlayout_indicator, "field 'llBar'");
    view = finder.findRequiredView(source, R.id.txtLine, "field 'txtLine'");
    target.txtLine = finder.castView(view, R.id.txtLine, "field 'txtLine'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.txtNewsLine, "field 'txtNewsLine'");
    target.txtNewsLine = finder.castView(view, R.id.txtNewsLine, "field 'txtNewsLine'");
    // rlNews and txtNews both forward to the same onClick. The activity maps both ids to one tab,
    // so a tap on a label or on its surrounding layout has the same effect.
    view = finder.findRequiredView(source, R.id.rlNews, "field 'rlNews' and method 'onClick'");
    target.rlNews = finder.castView(view, R.id.rlNews, "field 'rlNews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtStrategyLine, "field 'txtStrategyLine'");
    target.txtStrategyLine = finder.castView(view, R.id.txtStrategyLine, "field 'txtStrategyLine'");
    view = finder.findRequiredView(source, R.id.rlStrategy, "field 'rlStrategy' and method 'onClick'");
    target.rlStrategy = finder.castView(view, R.id.rlStrategy, "field 'rlStrategy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtVideoLine, "field 'txtVideoLine'");
    target.txtVideoLine = finder.castView(view, R.id.txtVideoLine, "field 'txtVideoLine'");
    view = finder.findRequiredView(source, R.id.rlVideo, "field 'rlVideo' and method 'onClick'");
    target.rlVideo = finder.castView(view, R.id.rlVideo, "field 'rlVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the 24 fields set in bind, which releases the view references held by the
   * target. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.imgReturn = null;
    target.rlHead = null;
    target.imgCover = null;
    target.imgBg = null;
    target.txtName = null;
    target.txtOfficialName = null;
    target.txtType = null;
    target.txtTime = null;
    target.txtPlatform = null;
    target.txtPublisher = null;
    target.txtAttention = null;
    target.rlTitle = null;
    target.txtNews = null;
    target.txtStrategy = null;
    target.txtVideo = null;
    target.llBar = null;
    target.txtLine = null;
    target.mViewPager = null;
    target.txtNewsLine = null;
    target.rlNews = null;
    target.txtStrategyLine = null;
    target.rlStrategy = null;
    target.txtVideoLine = null;
    target.rlVideo = null;
  }
}
