/*
 * Binds the single title TextView of a SnoozeAdapter.Holder and clears it on unbind. A second
 * unbind throws.
 */
package com.zallano.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;

public class SnoozeAdapter$Holder_ViewBinding implements Unbinder {
    public SnoozeAdapter.Holder target;

    public SnoozeAdapter$Holder_ViewBinding(SnoozeAdapter.Holder target, View source) {
        this.target = target;
        // Throws if the row has no tv_title view or if that view is not a TextView.
        target.mTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'mTitle'"), R.id.tv_title, "field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SnoozeAdapter.Holder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTitle = null;
    }
}
