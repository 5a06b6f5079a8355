/*
 * Connects each view in the FragmentVideoDetail layout to the fragment field of the same name, and
 * sends clicks on the clickable views to the fragment's single onClick(View). bind looks up every
 * id through the ButterKnife Finder, casts the view into the field's type, and for clickable views
 * attaches a DebouncingOnClickListener. unbind sets the same fields back to null, so bind must run
 * before any field is read. The fragment calls unbind from onDestroyView, after which its late
 * callbacks have to null-check the fields.
 */
package com.ws.wsapp.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ws.wsapp.R;
import com.ws.wsapp.widget.IMMListenerRelativeLayout;

/**
 * Declared over T extends FragmentVideoDetail, so one binder serves the fragment and any subclass;
 * every field it assigns must be non-private so this class can write it from the same package.
 */
public class FragmentVideoDetail$$ViewBinder<T extends FragmentVideoDetail> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is missing from the layout, so the
    // message names both the field and the onClick method that needed it.
    view = finder.findRequiredView(source, R.id.imgQqFriend, "field 'imgQqFriend' and method 'onClick'");
    // castView fails when the found view is not an instance of the field's declared type, so a
    // change of view class in the layout must be matched in the fragment field.
    target.imgQqFriend = finder.castView(view, R.id.imgQqFriend, "field 'imgQqFriend'");
    // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the main
    // thread has run, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Every clickable view routes here; the fragment's onClick tells them apart by p0.getId(),
        // so the clicked view must be passed through unchanged.
        target.onClick(p0);
      }
    });
    // The QQ icon and the row around it both call the same onClick, where the two ids share one
    // case, so tapping either picks the same platform.
    view = finder.findRequiredView(source, R.id.rlQqFridend, "field 'rlQqFridend' and method 'onClick'");
    target.rlQqFridend = finder.castView(view, R.id.rlQqFridend, "field 'rlQqFridend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgWxFriend, "field 'imgWxFriend' and method 'onClick'");
    target.imgWxFriend = finder.castView(view, R.id.imgWxFriend, "field 'imgWxFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlWxFridend, "field 'rlWxFridend' and method 'onClick'");
    target.rlWxFridend = finder.castView(view, R.id.rlWxFridend, "field 'rlWxFridend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgXlFriend, "field 'imgXlFriend' and method 'onClick'");
    target.imgXlFriend = finder.castView(view, R.id.imgXlFriend, "field 'imgXlFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlXlFridend, "field 'rlXlFridend' and method 'onClick'");
    target.rlXlFridend = finder.castView(view, R.id.rlXlFridend, "field 'rlXlFridend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgQqSpace, "field 'imgQqSpace' and method 'onClick'");
    target.imgQqSpace = finder.castView(view, R.id.imgQqSpace, "field 'imgQqSpace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlQqSpace, "field 'rlQqSpace' and method 'onClick'");
    target.rlQqSpace = finder.castView(view, R.id.rlQqSpace, "field 'rlQqSpace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Containers with no listener: llShare, llShow and llAddComment are only shown, hidden or
    // filled with rows by the fragment.
    view = finder.findRequiredView(source, R.id.llShare, "field 'llShare'");
    target.llShare = finder.castView(view, R.id.llShare, "field 'llShare'");
    view = finder.findRequiredView(source, R.id.llShow, "field 'llShow'");
    target.llShow = finder.castView(view, R.id.llShow, "field 'llShow'");
    view = finder.findRequiredView(source, R.id.llAddComment, "field 'llAddComment'");
    target.llAddComment = finder.castView(view, R.id.llAddComment, "field 'llAddComment'");
    // The recommended header is clickable and, like rlComment, reaches the branch that switches
    // page in the fragment.
    view = finder.findRequiredView(source, R.id.txtRecommended, "field 'txtRecommended' and method 'onClick'");
    target.txtRecommended = finder.castView(view, R.id.txtRecommended, "field 'txtRecommended'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlRecommended, "field 'rlRecommended'");
    target.rlRecommended = finder.castView(view, R.id.rlRecommended, "field 'rlRecommended'");
    view = finder.findRequiredView(source, R.id.txtInput, "field 'txtInput' and method 'onClick'");
    target.txtInput = finder.castView(view, R.id.txtInput, "field 'txtInput'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // etComment has no listener; the fragment focuses it itself when a reply button or the
    // no-input bar is tapped.
    view = finder.findRequiredView(source, R.id.etComment, "field 'etComment'");
    target.etComment = finder.castView(view, R.id.etComment, "field 'etComment'");
    view = finder.findRequiredView(source, R.id.txtSend, "field 'txtSend' and method 'onClick'");
    target.txtSend = finder.castView(view, R.id.txtSend, "field 'txtSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llInPut, "field 'llInPut'");
    target.llInPut = finder.castView(view, R.id.llInPut, "field 'llInPut'");
    view = finder.findRequiredView(source, R.id.txtNoInput, "field 'txtNoInput' and method 'onClick'");
    target.txtNoInput = finder.castView(view, R.id.txtNoInput, "field 'txtNoInput'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlComment, "field 'rlComment' and method 'onClick'");
    target.rlComment = finder.castView(view, R.id.rlComment, "field 'rlComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgCollect, "field 'imgCollect' and method 'onClick'");
    target.imgCollect = finder.castView(view, R.id.imgCollect, "field 'imgCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgShare, "field 'imgShare' and method 'onClick'");
    target.imgShare = finder.castView(view, R.id.imgShare, "field 'imgShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The no-network view takes the retry click; its field type in the fragment decides what
    // castView checks here.
    view = finder.findRequiredView(source, R.id.rlNoNet, "field 'rlNoNet' and method 'onClick'");
    target.rlNoNet = finder.castView(view, R.id.rlNoNet, "field 'rlNoNet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlAllComment, "field 'rlAllComment'");
    target.rlAllComment = finder.castView(view, R.id.rlAllComment, "field 'rlAllComment'");
    view = finder.findRequiredView(source, R.id.loadView, "field 'loadView'");
    target.loadView = finder.castView(view, R.id.loadView, "field 'loadView'");
    view = finder.findRequiredView(source, R.id.txtComment, "field 'txtComment'");
    target.txtComment = finder.castView(view, R.id.txtComment, "field 'txtComment'");
    view = finder.findRequiredView(source, R.id.txtNoComment, "field 'txtNoComment'");
    target.txtNoComment = finder.castView(view, R.id.txtNoComment, "field 'txtNoComment'");
    // The layout id mVideoWebView fills the field mWebView; the id and field name differ, so
    // renaming one needs this pair and the @Bind in the fragment kept in step.
    view = finder.findRequiredView(source, R.id.mVideoWebView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.mVideoWebView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.txtClick, "field 'txtClick' and method 'onClick'");
    target.txtClick = finder.castView(view, R.id.txtClick, "field 'txtClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // load, mProgressBar, rlContent and llProgress are plain fields used by init, the WebView
    // callback and the retry logic.
    view = finder.findRequiredView(source, R.id.load, "field 'load'");
    target.load = finder.castView(view, R.id.load, "field 'load'");
    view = finder.findRequiredView(source, R.id.mProgressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.mProgressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.rlContent, "field 'rlContent'");
    target.rlContent = finder.castView(view, R.id.rlContent, "field 'rlContent'");
    view = finder.findRequiredView(source, R.id.llProgress, "field 'llProgress'");
    target.llProgress = finder.castView(view, R.id.llProgress, "field 'llProgress'");
  }

  /**
   * Clears each field that bind assigned, clickable or not; listeners remain on the old views, but
   * the fragment can no longer reach those views through its fields.
   */
  @Override public void unbind(T target) {
    target.imgQqFriend = null;
    target.rlQqFridend = null;
    target.imgWxFriend = null;
    target.rlWxFridend = null;
    target.imgXlFriend = null;
    target.rlXlFridend = null;
    target.imgQqSpace = null;
    target.rlQqSpace = null;
    target.llShare = null;
    target.llShow = null;
    target.llAddComment = null;
    target.txtRecommended = null;
    target.rlRecommended = null;
    target.txtInput = null;
    target.etComment = null;
    target.txtSend = null;
    target.llInPut = null;
    target.txtNoInput = null;
    target.rlComment = null;
    target.imgCollect = null;
    target.imgShare = null;
    target.rlNoNet = null;
    target.rlAllComment = null;
    target.loadView = null;
    target.txtComment = null;
    target.txtNoComment = null;
    target.mWebView = null;
    target.txtClick = null;
    target.load = null;
    target.mProgressBar = null;
    target.rlContent = null;
    target.llProgress = null;
  }
}
