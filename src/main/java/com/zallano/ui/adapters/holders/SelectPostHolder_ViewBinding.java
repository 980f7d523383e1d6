/*
 * Binds the single name field of a SelectPostHolder from its row view, failing with an exception
 * if the id is absent or is not a TextView. unbind nulls the field again and can run only once.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;

public class SelectPostHolder_ViewBinding implements Unbinder {
    public SelectPostHolder target;

    public SelectPostHolder_ViewBinding(SelectPostHolder target, View source) {
        this.target = target;

        target.mNameView = Utils.castView(Utils.findRequiredView(source, R.id.name, "field 'mNameView'"), R.id.name, "field 'mNameView'", TextView.class);
    }

    @Override
    public void unbind() {
        SelectPostHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNameView = null;
    }
}
