/*
 * Binds ChipPopup's icon, title, description and remove views from the inflated content by
 * resource id, and unbind sets all four fields back to null. Each lookup needs the view to exist
 * and to have the stated type.
 */
package com.zallano.ui.widgets.chips.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;
import com.zallano.ui.widgets.SmartListTextView;

@SuppressWarnings("ALL")
public class ChipPopup_ViewBinding implements Unbinder {
    /**
     * Null after unbind(); calling unbind() again throws.
     */
    public ChipPopup target;

    @SuppressWarnings("UnusedParameters")
    public ChipPopup_ViewBinding(ChipPopup target, View source) {
        this.target = target;

        View view;
        // findRequiredView finds the view by id and castView checks its type; the string names the
        // field for when either step fails.
        target.mIconView = Utils.castView(view = Utils.findRequiredView(source, R.id.avatar, "field 'mIconView'"), R.id.avatar, "field 'mIconView'", ImageView.class);
        target.mTitleView = Utils.castView(view = Utils.findRequiredView(source, R.id.name, "field 'mTitleView'"), R.id.name, "field 'mTitleView'", TextView.class);
        target.mDescriptionView = Utils.castView(view = Utils.findRequiredView(source, R.id.description, "field 'mDescriptionView'"), R.id.description, "field 'mDescriptionView'", SmartListTextView.class);
        target.mRemoveView = Utils.castView(view = Utils.findRequiredView(source, R.id.remove, "field 'mRemoveView'"), R.id.remove, "field 'mRemoveView'", ImageView.class);
    }

    @Override
    public void unbind() {
        ChipPopup target = this.target;
        // The target field is cleared before the views, so any repeated unbind is rejected by this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIconView = null;
        target.mTitleView = null;
        target.mDescriptionView = null;
        target.mRemoveView = null;
    }
}
