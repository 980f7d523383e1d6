/*
 * Binds AbsSignupFormFragment's eight view fields to the inflated signup form layout and releases
 * them again. The constructor looks up each required id in the source view and, for all fields
 * except the form container, casts it to the field's declared type. unbind sets every field to
 * null and drops the target, so a second call throws.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.zallano.R;

public class AbsSignupFormFragment_ViewBinding implements Unbinder {
  public AbsSignupFormFragment target;

  public AbsSignupFormFragment_ViewBinding(AbsSignupFormFragment target, View source) {
    this.target = target;

    // findRequiredView throws when an id is missing, and castView throws when the view is of
    // another type, so a layout that does not match fails when the view is bound.
    target.mToolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFormInputLayout = Utils.castView(Utils.findRequiredView(source, R.id.form_input_layout, "field 'mFormInputLayout'"), R.id.form_input_layout, "field 'mFormInputLayout'", TextInputLayout.class);
    target.mFormEditText = Utils.castView(Utils.findRequiredView(source, R.id.form_edit_text, "field 'mFormEditText'"), R.id.form_edit_text, "field 'mFormEditText'", EditText.class);
    target.mFormTitle = Utils.castView(Utils.findRequiredView(source, R.id.form_title, "field 'mFormTitle'"), R.id.form_title, "field 'mFormTitle'", TextView.class);
    target.mFormDescription = Utils.castView(Utils.findRequiredView(source, R.id.form_description, "field 'mFormDescription'"), R.id.form_description, "field 'mFormDescription'", TextView.class);
    // Only this field skips the outer Utils.castView(...) call used for the others, and is assigned as a plain
    // View.
    target.mFormContainer = Utils.findRequiredView(source, R.id.form_container, "field 'mFormContainer'");
    // The progress id is shared with the recipients layout's binding, but here it is bound into
    // mProgressBar.
    target.mProgressBar = Utils.castView(Utils.findRequiredView(source, R.id.progress, "field 'mProgressBar'"), R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mNextButton = Utils.castView(Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton'"), R.id.next_button, "field 'mNextButton'", Button.class);
  }

  @Override
  public void unbind() {
    AbsSignupFormFragment target = this.target;
    // The target is cleared before the fields, so any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mFormInputLayout = null;
    target.mFormEditText = null;
    target.mFormTitle = null;
    target.mFormDescription = null;
    target.mFormContainer = null;
    target.mProgressBar = null;
    target.mNextButton = null;
  }
}
