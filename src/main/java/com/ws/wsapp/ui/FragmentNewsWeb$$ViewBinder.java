/*
 * Copies the views of a FragmentNewsWeb layout into the fragment's fields and wires their clicks.
 * bind looks up each id in the given source through the Finder, casts the view to the type of the
 * matching field and stores it. For the ids whose description mentions method 'onClick', bind also
 * attaches a listener that forwards to target.onClick. unbind sets all 36 of those fields back to
 * null. The fragment must call bind before it reads any bound field. After unbind, a callback that
 * reaches a field without checking it for null would throw a NullPointerException.
 */
package com.ws.wsapp.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ws.wsapp.R;

/**
 * The type parameter lets bind and unbind write the package-private fields of FragmentNewsWeb or
 * of a subclass without a cast.
 */
public class FragmentNewsWeb$$ViewBinder<T extends FragmentNewsWeb> implements ViewBinder<T> {
  /**
   * Each step reuses the single local view. A click listener is attached right after its cast and
   * before view is reassigned, so each listener ends up on its own view. findRequiredView fails
   * instead of returning null when an id is missing from source. The quoted description names the
   * field in that failure message.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llProgress, "field 'llProgress'");
    // castView converts to the declared type of llProgress. If the layout holds a different view
    // class under this id, binding fails here instead of later in the fragment.
    target.llProgress = finder.castView(view, R.id.llProgress, "field 'llProgress'");
    view = finder.findRequiredView(source, R.id.txtProgress, "field 'txtProgress'");
    target.txtProgress = finder.castView(view, R.id.txtProgress, "field 'txtProgress'");
    view = finder.findRequiredView(source, R.id.llAddComment, "field 'llAddComment'");
    target.llAddComment = finder.castView(view, R.id.llAddComment, "field 'llAddComment'");
    // The description names both the field and the onClick method because this id is also wired to
    // a listener a few lines below.
    view = finder.findRequiredView(source, R.id.txtRecommended, "field 'txtRecommended' and method 'onClick'");
    target.txtRecommended = finder.castView(view, R.id.txtRecommended, "field 'txtRecommended'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one is
    // released, then calls doClick. This limits double taps on these views.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Each listener in bind forwards to the same target.onClick, which tells the views apart
          // with a switch on view.getId().
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rlRecommended, "field 'rlRecommended'");
    target.rlRecommended = finder.castView(view, R.id.rlRecommended, "field 'rlRecommended'");
    view = finder.findRequiredView(source, R.id.rlContent, "field 'rlContent'");
    target.rlContent = finder.castView(view, R.id.rlContent, "field 'rlContent'");
    view = finder.findRequiredView(source, R.id.txtBottom, "field 'txtBottom'");
    target.txtBottom = finder.castView(view, R.id.txtBottom, "field 'txtBottom'");
    // txtInput is both stored and wired; tapping it reaches the keyboard-hiding case in the
    // fragment's onClick.
    view = finder.findRequiredView(source, R.id.txtInput, "field 'txtInput' and method 'onClick'");
    target.txtInput = finder.castView(view, R.id.txtInput, "field 'txtInput'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // This listener on txtSend is replaced by the fragment's own plain listener in onResume, and
    // that one is removed again when a send needs a login.
    view = finder.findRequiredView(source, R.id.txtSend, "field 'txtSend' and method 'onClick'");
    target.txtSend = finder.castView(view, R.id.txtSend, "field 'txtSend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtNoComment, "field 'txtNoComment'");
    target.txtNoComment = finder.castView(view, R.id.txtNoComment, "field 'txtNoComment'");
    view = finder.findRequiredView(source, R.id.llInPut, "field 'llInPut'");
    target.llInPut = finder.castView(view, R.id.llInPut, "field 'llInPut'");
    // txtNoInput forwards to the case that opens the keyboard for a new top-level comment.
    view = finder.findRequiredView(source, R.id.txtNoInput, "field 'txtNoInput' and method 'onClick'");
    target.txtNoInput = finder.castView(view, R.id.txtNoInput, "field 'txtNoInput'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtComment, "field 'txtComment'");
    target.txtComment = finder.castView(view, R.id.txtComment, "field 'txtComment'");
    // rlComment shares its onClick case with txtRecommended, so both switch the pager to the same
    // page.
    view = finder.findRequiredView(source, R.id.rlComment, "field 'rlComment' and method 'onClick'");
    target.rlComment = finder.castView(view, R.id.rlComment, "field 'rlComment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // imgCollect's click toggles the saved state of the current article.
    view = finder.findRequiredView(source, R.id.imgCollect, "field 'imgCollect' and method 'onClick'");
    target.imgCollect = finder.castView(view, R.id.imgCollect, "field 'imgCollect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imgShare, "field 'imgShare' and method 'onClick'");
    target.imgShare = finder.castView(view, R.id.imgShare, "field 'imgShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llComment, "field 'llComment'");
    target.llComment = finder.castView(view, R.id.llComment, "field 'llComment'");
    view = finder.findRequiredView(source, R.id.llNoInPut, "field 'llNoInPut'");
    target.llNoInPut = finder.castView(view, R.id.llNoInPut, "field 'llNoInPut'");
    // The declared type of the rlNoNet field decides the cast; its click retries the related-news
    // request.
    view = finder.findRequiredView(source, R.id.rlNoNet, "field 'rlNoNet' and method 'onClick'");
    target.rlNoNet = finder.castView(view, R.id.rlNoNet, "field 'rlNoNet'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rlHide, "field 'rlHide'");
    target.rlHide = finder.castView(view, R.id.rlHide, "field 'rlHide'");
    view = finder.findRequiredView(source, R.id.rlAllComment, "field 'rlAllComment'");
    target.rlAllComment = finder.castView(view, R.id.rlAllComment, "field 'rlAllComment'");
    view = finder.findRequiredView(source, R.id.etComment, "field 'etComment'");
    target.etComment = finder.castView(view, R.id.etComment, "field 'etComment'");
    view = finder.findRequiredView(source, R.id.imgLine, "field 'imgLine'");
    target.imgLine = finder.castView(view, R.id.imgLine, "field 'imgLine'");
    // Each share target has an image and a row container. Both are wired, and both ids fall into
    // the same onClick case, so a tap anywhere on the row shares to the same platform.
    view = finder.findRequiredView(source, R.id.imgQqFriend, "field 'imgQqFriend' and method 'onClick'");
    target.imgQqFriend = finder.castView(view, R.id.imgQqFriend, "field 'imgQqFriend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Row container for the image bound just above; wired the same way.
    view = finder.findRequiredView(source, R.id.rlQqFridend, "field 'rlQqFridend' and method 'onClick'");
    target.rlQqFridend = finder.castView(view, R.id.rlQqFridend, "field 'rlQqFridend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Image and row are wired as a pair, like the pair above.
    view = finder.findRequiredView(source, R.id.imgWxFriend, "field 'imgWxFriend' and method 'onClick'");
    target.imgWxFriend = finder.castView(view, R.id.imgWxFriend, "field 'imgWxFriend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rlWxFridend, "field 'rlWxFridend' and method 'onClick'");
    target.rlWxFridend = finder.castView(view, R.id.rlWxFridend, "field 'rlWxFridend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Same pairing pattern for this share target.
    view = finder.findRequiredView(source, R.id.imgXlFriend, "field 'imgXlFriend' and method 'onClick'");
    target.imgXlFriend = finder.castView(view, R.id.imgXlFriend, "field 'imgXlFriend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rlXlFridend, "field 'rlXlFridend' and method 'onClick'");
    target.rlXlFridend = finder.castView(view, R.id.rlXlFridend, "field 'rlXlFridend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Last image/row pair among the share targets.
    view = finder.findRequiredView(source, R.id.imgQqSpace, "field 'imgQqSpace' and method 'onClick'");
    target.imgQqSpace = finder.castView(view, R.id.imgQqSpace, "field 'imgQqSpace'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rlQqSpace, "field 'rlQqSpace' and method 'onClick'");
    target.rlQqSpace = finder.castView(view, R.id.rlQqSpace, "field 'rlQqSpace'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The remaining ids are plain fields with no click wiring.
    view = finder.findRequiredView(source, R.id.llShare, "field 'llShare'");
    target.llShare = finder.castView(view, R.id.llShare, "field 'llShare'");
    view = finder.findRequiredView(source, R.id.txtLine, "field 'txtLine'");
    target.txtLine = finder.castView(view, R.id.txtLine, "field 'txtLine'");
    view = finder.findRequiredView(source, R.id.llShow, "field 'llShow'");
    target.llShow = finder.castView(view, R.id.llShow, "field 'llShow'");
    // mWebView is cast to NoScrollWebView because that is the field's declared type.
    view = finder.findRequiredView(source, R.id.mWebView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.mWebView, "field 'mWebView'");
    // loadViewShare is bound last. init passes it to SharePopupWindow, and the share callbacks
    // hide it.
    view = finder.findRequiredView(source, R.id.loadViewShare, "field 'loadViewShare'");
    target.loadViewShare = finder.castView(view, R.id.loadViewShare, "field 'loadViewShare'");
  }

  /**
   * unbind only clears the fields. It does not remove the click listeners attached in bind, and it
   * does not touch the view hierarchy.
   */
  @Override public void unbind(T target) {
    // Clearing follows the same order as bind, one assignment per bound field.
    target.llProgress = null;
    target.txtProgress = null;
    target.llAddComment = null;
    target.txtRecommended = null;
    target.rlRecommended = null;
    target.rlContent = null;
    target.txtBottom = null;
    target.txtInput = null;
    target.txtSend = null;
    target.txtNoComment = null;
    target.llInPut = null;
    target.txtNoInput = null;
    target.txtComment = null;
    target.rlComment = null;
    target.imgCollect = null;
    target.imgShare = null;
    target.llComment = null;
    target.llNoInPut = null;
    target.rlNoNet = null;
    target.rlHide = null;
    target.rlAllComment = null;
    target.etComment = null;
    target.imgLine = null;
    target.imgQqFriend = null;
    target.rlQqFridend = null;
    target.imgWxFriend = null;
    target.rlWxFridend = null;
    target.imgXlFriend = null;
    target.rlXlFridend = null;
    target.imgQqSpace = null;
    target.rlQqSpace = null;
    target.llShare = null;
    target.txtLine = null;
    target.llShow = null;
    target.mWebView = null;
    // After this line each bound field is null. Code that runs later, such as delayed Runnables or
    // network callbacks, must check for null before touching these views.
    target.loadViewShare = null;
  }
}
