/*
 * Fills the three banner fields of a PeopleListBannerHolder from its row view and clears them on
 * unbind. Both buttons are looked up by id and type-checked as Button. The close control is only
 * looked up, so any View type is accepted there.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;

public class PeopleListBannerHolder_ViewBinding implements Unbinder {
    public PeopleListBannerHolder target;

    public PeopleListBannerHolder_ViewBinding(PeopleListBannerHolder target, View source) {
        this.target = target;

        target.mPrimaryButton = Utils.castView(Utils.findRequiredView(source, R.id.button_primary, "field 'mPrimaryButton'"), R.id.button_primary, "field 'mPrimaryButton'", Button.class);
        target.mSecondaryButton = Utils.castView(Utils.findRequiredView(source, R.id.button_secondary, "field 'mSecondaryButton'"), R.id.button_secondary, "field 'mSecondaryButton'", Button.class);
        target.mCloseView = Utils.findRequiredView(source, R.id.close, "field 'mCloseView'");
    }

    @Override
    public void unbind() {
        PeopleListBannerHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored holder first makes a second unbind hit the check above and throw
        // instead of clearing twice.
        this.target = null;

        target.mPrimaryButton = null;
        target.mSecondaryButton = null;
        target.mCloseView = null;
    }
}
