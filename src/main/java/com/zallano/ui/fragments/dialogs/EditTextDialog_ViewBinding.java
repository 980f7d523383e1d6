/*
 * Connects EditTextDialog's view fields and click handlers to the views of its inflated layout,
 * and later undoes that connection. The constructor finds each view by id, casts it to the field's
 * type and assigns it onto the target. It then hooks the positive and negative buttons to
 * onPositive and onNegative through debouncing listeners. unbind clears the fields and listeners
 * and may run only once; a second call throws IllegalStateException.
 */
package com.zallano.ui.fragments.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallano.R;

public class EditTextDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already released.
     */
    public EditTextDialog target;

    /**
     * Kept so that unbind can detach the click listeners from the same views they were attached
     * to.
     */
    public View viewPositive;
    public View viewNegative;

    public EditTextDialog_ViewBinding(EditTextDialog target, View source) {
        this.target = target;

        View view;
        target.mTitleView = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'mTitleView'"), R.id.title, "field 'mTitleView'", TextView.class);
        target.mMessageView = Utils.castView(Utils.findRequiredView(source, R.id.message, "field 'mMessageView'"), R.id.message, "field 'mMessageView'", TextView.class);
        target.mEditContentView = Utils.castView(Utils.findRequiredView(source, R.id.edit_content, "field 'mEditContentView'"), R.id.edit_content, "field 'mEditContentView'", EditText.class);
        target.mHelperTextView = Utils.castView(Utils.findRequiredView(source, R.id.helper, "field 'mHelperTextView'"), R.id.helper, "field 'mHelperTextView'", TextView.class);
        // The positive button is both the mPositiveButton field and a click target, so it is
        // looked up once and used for both.
        view = Utils.findRequiredView(source, R.id.btn_positive, "field 'mPositiveButton' and method 'onPositive'");
        target.mPositiveButton = Utils.castView(view, R.id.btn_positive, "field 'mPositiveButton'", Button.class);
        viewPositive = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // being handled, which guards against a double submit from rapid taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPositive();
            }
        });
        // The negative button is bound only for its click method and has no field on the dialog.
        view = Utils.findRequiredView(source, R.id.btn_negative, "method 'onNegative'");
        viewNegative = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNegative();
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the field be set to null right away, so any repeated call fails on
        // the null check.
        EditTextDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mMessageView = null;
        target.mEditContentView = null;
        target.mHelperTextView = null;
        target.mPositiveButton = null;

        // Removing the listeners stops later clicks from calling into a fragment whose views are
        // gone.
        viewPositive.setOnClickListener(null);
        viewPositive = null;
        viewNegative.setOnClickListener(null);
        viewNegative = null;
    }
}
