/*
 * Fills the title, description and icon fields of a UserTypeHolder from its row view and clears
 * them on unbind. Views are looked up in that order, so when several are missing, the first one in
 * that order is the one the exception names.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;

public class UserTypeHolder_ViewBinding implements Unbinder {
    public UserTypeHolder target;

    public UserTypeHolder_ViewBinding(UserTypeHolder target, View source) {
        this.target = target;

        target.mTitleView = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'mTitleView'"), R.id.title, "field 'mTitleView'", TextView.class);
        target.mDescriptionView = Utils.castView(Utils.findRequiredView(source, R.id.description, "field 'mDescriptionView'"), R.id.description, "field 'mDescriptionView'", TextView.class);
        target.mIconView = Utils.castView(Utils.findRequiredView(source, R.id.icon, "field 'mIconView'"), R.id.icon, "field 'mIconView'", ImageView.class);
    }

    @Override
    public void unbind() {
        UserTypeHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the link first makes any later unbind throw at the check above rather than
        // clear the fields again.
        this.target = null;

        target.mTitleView = null;
        target.mDescriptionView = null;
        target.mIconView = null;
    }
}
