/*
 * Binds EditProfileFragment's four view fields to views found by id under the given root view, and
 * clears them again on unbind. The layout must already be inflated, because a required view that
 * is missing, or of the wrong type, throws while this object is being constructed.
 */
package com.solrovex.excluslive.fragment.editprofile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class EditProfileFragment_ViewBinding implements Unbinder {
    private EditProfileFragment target;

    @UiThread
    public EditProfileFragment_ViewBinding(EditProfileFragment target, View source) {
        this.target = target;

        target.nickNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_nick_name, "field 'nickNameEditText'", EditText.class);
        target.descriptionEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_description, "field 'descriptionEditText'", EditText.class);
        target.nickNameUnderlineView = Utils.findRequiredView(source, R.id.view_nick_name_underline, "field 'nickNameUnderlineView'");
        target.descriptionUnderlineView = Utils.findRequiredView(source, R.id.view_description_underline, "field 'descriptionUnderlineView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        EditProfileFragment target = this.target;
        // The target reference is cleared before the fields, so a second unbind throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from keeping references to views after its layout
        // is gone.
        target.nickNameEditText = null;
        target.descriptionEditText = null;
        target.nickNameUnderlineView = null;
        target.descriptionUnderlineView = null;
    }
}
