/*
 * Butter Knife binder for FragmentUser. bind looks up each required view under source, casts it
 * into the target's field of the same name and, for the views whose description names the method,
 * attaches a debouncing listener that forwards to target.onClick. unbind nulls the same 31 fields
 * again so the fragment keeps no view references. Thirteen views share that single onClick, so the
 * fragment must tell them apart by view id.
 */
package com.ws.wsapp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ch.ielse.view.SwitchView;

import com.ws.wsapp.R;
import com.ws.wsapp.theme.ColorScrollView;
import com.ws.wsapp.theme.ColorTextView;

/**
 * The fields are assigned directly from outside FragmentUser, so none of them can be private.
 */
public class FragmentUser$$ViewBinder<T extends FragmentUser> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root that finder resolves each id against; one binder serves any kind of source
   * the finder supports.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener reads target, not view, so reuse is
    // harmless.
    View view;
    // findRequiredView fails with an error that quotes this description when the layout lacks the
    // id, so a removed or renamed id breaks binding at once.
    view = finder.findRequiredView(source, R.id.svUser, "field 'svUser'");
    // castView checks the found view against the field type, so the layout must use
    // ColorScrollView for this id.
    target.svUser = finder.<ColorScrollView>castView(view, R.id.svUser, "field 'svUser'");
    view = finder.findRequiredView(source, R.id.imgRoundFace, "field 'imgRoundFace' and method 'onClick'");
    target.imgRoundFace = finder.<ImageView>castView(view, R.id.imgRoundFace, "field 'imgRoundFace'");
    // The debouncing listener ignores a second click that arrives before its pending reset has
    // run, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every listener here calls the same method with the tapped view.
        target.onClick(p0);
      }
    });
    // Bound as a field only: no click handler is attached by this binder.
    view = finder.findRequiredView(source, R.id.txtLine, "field 'txtLine'");
    target.txtLine = finder.<ColorTextView>castView(view, R.id.txtLine, "field 'txtLine'");
    // A description naming both field and method marks a view that also gets a listener below.
    view = finder.findRequiredView(source, R.id.txtLogin, "field 'txtLogin' and method 'onClick'");
    target.txtLogin = finder.<ColorTextView>castView(view, R.id.txtLogin, "field 'txtLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtInformation, "field 'txtInformation' and method 'onClick'");
    target.txtInformation = finder.<ColorTextView>castView(view, R.id.txtInformation, "field 'txtInformation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtCollect, "field 'txtCollect' and method 'onClick'");
    target.txtCollect = finder.<ColorTextView>castView(view, R.id.txtCollect, "field 'txtCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtIdea, "field 'txtIdea' and method 'onClick'");
    target.txtIdea = finder.<ColorTextView>castView(view, R.id.txtIdea, "field 'txtIdea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The night and Wi-Fi rows, their labels and their switches are bound without listeners here.
    view = finder.findRequiredView(source, R.id.txtNight, "field 'txtNight'");
    target.txtNight = finder.<ColorTextView>castView(view, R.id.txtNight, "field 'txtNight'");
    view = finder.findRequiredView(source, R.id.txtWifiPic, "field 'txtWifiPic'");
    target.txtWifiPic = finder.<ColorTextView>castView(view, R.id.txtWifiPic, "field 'txtWifiPic'");
    view = finder.findRequiredView(source, R.id.txtWifiVideo, "field 'txtWifiVideo'");
    target.txtWifiVideo = finder.<ColorTextView>castView(view, R.id.txtWifiVideo, "field 'txtWifiVideo'");
    view = finder.findRequiredView(source, R.id.txtSetup, "field 'txtSetup' and method 'onClick'");
    target.txtSetup = finder.<ColorTextView>castView(view, R.id.txtSetup, "field 'txtSetup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // imgFace gets no listener, unlike imgRoundFace above.
    view = finder.findRequiredView(source, R.id.imgFace, "field 'imgFace'");
    target.imgFace = finder.<ImageView>castView(view, R.id.imgFace, "field 'imgFace'");
    view = finder.findRequiredView(source, R.id.imgInformation, "field 'imgInformation' and method 'onClick'");
    target.imgInformation = finder.<ImageView>castView(view, R.id.imgInformation, "field 'imgInformation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgCollect, "field 'imgCollect' and method 'onClick'");
    target.imgCollect = finder.<ImageView>castView(view, R.id.imgCollect, "field 'imgCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgIdea, "field 'imgIdea' and method 'onClick'");
    target.imgIdea = finder.<ImageView>castView(view, R.id.imgIdea, "field 'imgIdea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgSetup, "field 'imgSetup' and method 'onClick'");
    target.imgSetup = finder.<ImageView>castView(view, R.id.imgSetup, "field 'imgSetup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The switches come from the ch.ielse SwitchView library, and the layout must declare that
    // class for the cast to pass.
    view = finder.findRequiredView(source, R.id.svNight, "field 'svNight'");
    target.svNight = finder.<SwitchView>castView(view, R.id.svNight, "field 'svNight'");
    view = finder.findRequiredView(source, R.id.svWifiPic, "field 'svWifiPic'");
    target.svWifiPic = finder.<SwitchView>castView(view, R.id.svWifiPic, "field 'svWifiPic'");
    view = finder.findRequiredView(source, R.id.svWifiVideo, "field 'svWifiVideo'");
    target.svWifiVideo = finder.<SwitchView>castView(view, R.id.svWifiVideo, "field 'svWifiVideo'");
    view = finder.findRequiredView(source, R.id.rlNight, "field 'rlNight'");
    target.rlNight = finder.<RelativeLayout>castView(view, R.id.rlNight, "field 'rlNight'");
    view = finder.findRequiredView(source, R.id.rlWifiPic, "field 'rlWifiPic'");
    target.rlWifiPic = finder.<RelativeLayout>castView(view, R.id.rlWifiPic, "field 'rlWifiPic'");
    view = finder.findRequiredView(source, R.id.rlWifiVideo, "field 'rlWifiVideo'");
    target.rlWifiVideo = finder.<RelativeLayout>castView(view, R.id.rlWifiVideo, "field 'rlWifiVideo'");
    view = finder.findRequiredView(source, R.id.rlInformation, "field 'rlInformation' and method 'onClick'");
    target.rlInformation = finder.<RelativeLayout>castView(view, R.id.rlInformation, "field 'rlInformation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlCollect, "field 'rlCollect' and method 'onClick'");
    target.rlCollect = finder.<RelativeLayout>castView(view, R.id.rlCollect, "field 'rlCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The logged-in and logged-out containers are bound only as fields.
    view = finder.findRequiredView(source, R.id.rlLogin, "field 'rlLogin'");
    target.rlLogin = finder.<RelativeLayout>castView(view, R.id.rlLogin, "field 'rlLogin'");
    view = finder.findRequiredView(source, R.id.rlNoLogin, "field 'rlNoLogin'");
    target.rlNoLogin = finder.<RelativeLayout>castView(view, R.id.rlNoLogin, "field 'rlNoLogin'");
    // Of the layouts, only rlInformation, rlCollect and rlNoRegister forward clicks.
    view = finder.findRequiredView(source, R.id.rlNoRegister, "field 'rlNoRegister' and method 'onClick'");
    target.rlNoRegister = finder.<RelativeLayout>castView(view, R.id.rlNoRegister, "field 'rlNoRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // txtName is a plain TextView while its neighbours are ColorTextView; each cast must match the
    // class in the layout.
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.<TextView>castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txtPost, "field 'txtPost'");
    target.txtPost = finder.<ColorTextView>castView(view, R.id.txtPost, "field 'txtPost'");
    view = finder.findRequiredView(source, R.id.txtLevel, "field 'txtLevel'");
    target.txtLevel = finder.<ColorTextView>castView(view, R.id.txtLevel, "field 'txtLevel'");
    view = finder.findRequiredView(source, R.id.txtScore, "field 'txtScore'");
    target.txtScore = finder.<ColorTextView>castView(view, R.id.txtScore, "field 'txtScore'");
  }

  /**
   * Nulls the fields in the order bind set them. The listeners remain on the views themselves and
   * leave with them.
   */
  @Override public void unbind(T target) {
    target.svUser = null;
    target.imgRoundFace = null;
    target.txtLine = null;
    target.txtLogin = null;
    target.txtInformation = null;
    target.txtCollect = null;
    target.txtIdea = null;
    target.txtNight = null;
    target.txtWifiPic = null;
    target.txtWifiVideo = null;
    target.txtSetup = null;
    target.imgFace = null;
    target.imgInformation = null;
    target.imgCollect = null;
    target.imgIdea = null;
    target.imgSetup = null;
    target.svNight = null;
    target.svWifiPic = null;
    target.svWifiVideo = null;
    target.rlNight = null;
    target.rlWifiPic = null;
    target.rlWifiVideo = null;
    target.rlInformation = null;
    target.rlCollect = null;
    target.rlLogin = null;
    target.rlNoLogin = null;
    target.rlNoRegister = null;
    target.txtName = null;
    target.txtPost = null;
    target.txtLevel = null;
    target.txtScore = null;
  }
}
