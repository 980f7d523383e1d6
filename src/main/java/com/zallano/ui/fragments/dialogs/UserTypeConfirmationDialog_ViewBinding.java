/*
 * Assigns the five view fields of UserTypeConfirmationDialog from the inflated layout when it is
 * constructed, and nulls them again in unbind. Every view is required: a missing id or a view of
 * the wrong class throws, and the error names the field. The fragment's text getters and listeners
 * rely on these fields being set, so binding has to happen before onViewCreated touches any of
 * them.
 */
package com.zallano.ui.fragments.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;

public class UserTypeConfirmationDialog_ViewBinding implements Unbinder
{
    public UserTypeConfirmationDialog target;


    public UserTypeConfirmationDialog_ViewBinding(UserTypeConfirmationDialog target, View source)
    {
        this.target = target;

        // castView checks each view against the field's declared class. If the layout gives title
        // a different widget type, binding fails here and not at a later cast.
        target.mTitleView = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'mTitleView'"), R.id.title, "field 'mTitleView'", TextView.class);
        target.mMessageView = Utils.castView(Utils.findRequiredView(source, R.id.message, "field 'mMessageView'"), R.id.message, "field 'mMessageView'", TextView.class);
        target.mCheckBox = Utils.castView(Utils.findRequiredView(source, R.id.checkbox, "field 'mCheckBox'"), R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
        target.mPositiveButton = Utils.castView(Utils.findRequiredView(source, R.id.button_positive, "field 'mPositiveButton'"), R.id.button_positive, "field 'mPositiveButton'", Button.class);
        target.mNegativeButton = Utils.castView(Utils.findRequiredView(source, R.id.button_negative, "field 'mNegativeButton'"), R.id.button_negative, "field 'mNegativeButton'", Button.class);
    }


    @Override
    public void unbind()
    {
        UserTypeConfirmationDialog target = this.target;
        // A second unbind throws because target was already cleared on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Target is cleared before the fields, so a repeated call is stopped by the check above.
        this.target = null;

        // Nulling every bound field releases the views of the destroyed layout while the fragment
        // object stays alive.
        target.mTitleView = null;
        target.mMessageView = null;
        target.mCheckBox = null;
        target.mPositiveButton = null;
        target.mNegativeButton = null;
    }
}
