/*
 * Connects RegisterActivity's layout views to its fields and sends clicks from five views to its
 * single onClick method. bind looks up each id in source through the finder, casts the view to the
 * field's type and stores it on the target. For imgReturn, txtLogin, imgSeeOne, imgSeeTwo and
 * imgRefresh it also attaches a listener that forwards the click to target.onClick, which then
 * dispatches on the view id. unbind clears the nineteen view fields on the target so they no
 * longer point at the old views once the screen is gone.
 */
package com.ws.wsapp.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ws.wsapp.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with an error that includes the given description when the id is
     * absent from source, so the layout must contain every id below; the activity depends on all
     * of them being non-null afterwards.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup because each view is only needed long enough to
        // assign it and, for some, to attach a listener.
        View view;
        view = finder.findRequiredView(source, R.id.imgReturn, "field 'imgReturn' and method 'onClick'");
        // castView converts the found View to the declared field type, here a LinearLayout, and
        // reports the field name if the view in the layout has another type.
        target.imgReturn = finder.castView(view, R.id.imgReturn, "field 'imgReturn'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rlHead, "field 'rlHead'");
        target.rlHead = finder.castView(view, R.id.rlHead, "field 'rlHead'");
        view = finder.findRequiredView(source, R.id.loadView, "field 'loadView'");
        target.loadView = finder.castView(view, R.id.loadView, "field 'loadView'");
        view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
        target.etName = finder.castView(view, R.id.etName, "field 'etName'");
        view = finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'");
        target.etPassword = finder.castView(view, R.id.etPassword, "field 'etPassword'");
        view = finder.findRequiredView(source, R.id.etEndPassword, "field 'etEndPassword'");
        target.etEndPassword = finder.castView(view, R.id.etEndPassword, "field 'etEndPassword'");
        view = finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
        target.etEmail = finder.castView(view, R.id.etEmail, "field 'etEmail'");
        view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.etQuestion, "field 'etQuestion'");
        target.etQuestion = finder.castView(view, R.id.etQuestion, "field 'etQuestion'");
        view = finder.findRequiredView(source, R.id.txtQuestion, "field 'txtQuestion'");
        target.txtQuestion = finder.castView(view, R.id.txtQuestion, "field 'txtQuestion'");
        view = finder.findRequiredView(source, R.id.etVerify, "field 'etVerify'");
        target.etVerify = finder.castView(view, R.id.etVerify, "field 'etVerify'");
        view = finder.findRequiredView(source, R.id.llContent, "field 'llContent'");
        target.llContent = finder.castView(view, R.id.llContent, "field 'llContent'");
        // txtLogin is both stored and clickable; its click starts the validation and registration
        // path in the activity.
        view = finder.findRequiredView(source, R.id.txtLogin, "field 'txtLogin' and method 'onClick'");
        target.txtLogin = finder.castView(view, R.id.txtLogin, "field 'txtLogin'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txtVertifyOne, "field 'txtVertifyOne'");
        target.txtVertifyOne = finder.castView(view, R.id.txtVertifyOne, "field 'txtVertifyOne'");
        view = finder.findRequiredView(source, R.id.txtVertifyTwo, "field 'txtVertifyTwo'");
        target.txtVertifyTwo = finder.castView(view, R.id.txtVertifyTwo, "field 'txtVertifyTwo'");
        view = finder.findRequiredView(source, R.id.txtVertifyThree, "field 'txtVertifyThree'");
        target.txtVertifyThree = finder.castView(view, R.id.txtVertifyThree, "field 'txtVertifyThree'");
        view = finder.findRequiredView(source, R.id.txtVertifyFour, "field 'txtVertifyFour'");
        target.txtVertifyFour = finder.castView(view, R.id.txtVertifyFour, "field 'txtVertifyFour'");
        // Both eye icons keep a field because onClick swaps their image when toggling password
        // visibility.
        view = finder.findRequiredView(source, R.id.imgSeeOne, "field 'imgSeeOne' and method 'onClick'");
        target.imgSeeOne = finder.castView(view, R.id.imgSeeOne, "field 'imgSeeOne'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.imgSeeTwo, "field 'imgSeeTwo' and method 'onClick'");
        target.imgSeeTwo = finder.castView(view, R.id.imgSeeTwo, "field 'imgSeeTwo'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // imgRefresh is wired only for clicks and has no field, which is why unbind does not clear
        // it.
        view = finder.findRequiredView(source, R.id.imgRefresh, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * unbind only nulls the fields and leaves the click listeners attached to the views.
     */
    @Override public void unbind(T target) {
        target.imgReturn = null;
        target.rlHead = null;
        target.loadView = null;
        target.etName = null;
        target.etPassword = null;
        target.etEndPassword = null;
        target.etEmail = null;
        target.imageView = null;
        target.etQuestion = null;
        target.txtQuestion = null;
        target.etVerify = null;
        target.llContent = null;
        target.txtLogin = null;
        target.txtVertifyOne = null;
        target.txtVertifyTwo = null;
        target.txtVertifyThree = null;
        target.txtVertifyFour = null;
        target.imgSeeOne = null;
        target.imgSeeTwo = null;
    }
}
