/*
 * Wires ChannelCheckBoxHolder's icon, name and checkbox views from the source view by id and
 * releases all three in unbind. Each lookup is required, so a layout lacking R.id.icon, R.id.name
 * or R.id.checkbox fails in the constructor.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zallano.R;

import butterknife.internal.Utils;

public class ChannelCheckBoxHolder_ViewBinding implements Unbinder {
    public ChannelCheckBoxHolder target;

    @UiThread
    public ChannelCheckBoxHolder_ViewBinding(ChannelCheckBoxHolder target, View source) {
        this.target = target;

        target.mIconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIconView'", ImageView.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        ChannelCheckBoxHolder target = this.target;
        // Guards against a second unbind: target is nulled right after this check, so a repeat
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIconView = null;
        target.mNameView = null;
        target.mCheckBox = null;
    }
}
