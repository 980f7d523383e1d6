/*
 * Connects the dialog's title and name views and its two buttons to the dialog object, and
 * disconnects them again. The constructor looks up each view by id, stores the views in the
 * dialog's fields and sets click listeners that forward to onNegative and onPositive. The buttons
 * are kept in fields so that unbind can remove those listeners, and unbind can succeed only once
 * for each binding.
 */
package com.zallano.ui.fragments.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import app.click.DebouncedClickListener;
import butterknife.internal.Utils;

import com.zallano.R;

public class AddEditGroupDialog_ViewBinding implements Unbinder {
    public AddEditGroupDialog target;

    public View negativeButton;

    public View positiveButton;

    public AddEditGroupDialog_ViewBinding(AddEditGroupDialog target, View source) {
        this.target = target;

        // findRequiredView fails with the quoted description if the layout lacks the id, so the
        // inflated layout must contain title, name, btn_negative and btn_positive.
        target.mTitleView = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'mTitleView'"), R.id.title, "field 'mTitleView'", TextView.class);
        target.mNameView = Utils.castView(Utils.findRequiredView(source, R.id.name, "field 'mNameView'"), R.id.name, "field 'mNameView'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_negative, "method 'onNegative'");
        negativeButton = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View p0) {
                target.onNegative();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_positive, "method 'onPositive'");
        positiveButton = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View p0) {
                target.onPositive();
            }
        });
    }

    @Override
    public void unbind() {
        AddEditGroupDialog target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mNameView = null;

        // Removing the listeners, like nulling the fields above, drops this binding's references
        // to the dialog and its views.
        negativeButton.setOnClickListener(null);
        negativeButton = null;

        positiveButton.setOnClickListener(null);
        positiveButton = null;
    }
}
