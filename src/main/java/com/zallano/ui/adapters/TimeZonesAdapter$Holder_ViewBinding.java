/*
 * Connects a TimeZonesAdapter.Holder's radio button, title and description views to its row and
 * nulls them on unbind. Unbinding a second time throws.
 */
package com.zallano.ui.adapters;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;

public class TimeZonesAdapter$Holder_ViewBinding implements Unbinder {
    public TimeZonesAdapter.Holder target;

    public TimeZonesAdapter$Holder_ViewBinding(TimeZonesAdapter.Holder target, View source) {
        this.target = target;
        // castView throws unless rb_radio is a RadioButton, as the two lookups below do unless
        // their views are TextViews.
        target.mRadioButton = Utils.castView(Utils.findRequiredView(source, R.id.rb_radio, "field 'mRadioButton'"), R.id.rb_radio, "field 'mRadioButton'", RadioButton.class);
        target.mTitleView = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'mTitleView'"), R.id.tv_title, "field 'mTitleView'", TextView.class);
        target.mDescriptionView = Utils.castView(Utils.findRequiredView(source, R.id.tv_description, "field 'mDescriptionView'"), R.id.tv_description, "field 'mDescriptionView'", TextView.class);
    }

    @Override
    public void unbind() {
        TimeZonesAdapter.Holder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is nulled before the fields, which is what lets the "Bindings already cleared"
        // check catch repeated calls.
        this.target = null;
        target.mRadioButton = null;
        target.mTitleView = null;
        target.mDescriptionView = null;
    }
}
