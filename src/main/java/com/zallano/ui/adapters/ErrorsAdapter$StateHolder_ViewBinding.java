/*
 * Wires a StateHolder's two status TextViews and its retry button from the inflated state row, and
 * keeps target until unbind nulls them.
 */
package com.zallano.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;

public class ErrorsAdapter$StateHolder_ViewBinding implements Unbinder {
    public ErrorsAdapter.StateHolder target;

    public ErrorsAdapter$StateHolder_ViewBinding(ErrorsAdapter.StateHolder target, View source) {
        this.target = target;
        // Each lookup throws when the holder is constructed if list_item_error_state lacks the id
        // or holds a non-TextView there.
        target.mGeneral = Utils.castView(Utils.findRequiredView(source, R.id.tv_general, "field 'mGeneral'"), R.id.tv_general, "field 'mGeneral'", TextView.class);
        target.mLive = Utils.castView(Utils.findRequiredView(source, R.id.tv_live, "field 'mLive'"), R.id.tv_live, "field 'mLive'", TextView.class);
        target.mButtonRetry = Utils.findRequiredView(source, R.id.btn_retry, "field 'mButtonRetry'");
    }

    @Override
    public void unbind() {
        ErrorsAdapter.StateHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call hit the "already cleared" check.
        this.target = null;
        target.mGeneral = null;
        target.mLive = null;
        target.mButtonRetry = null;
    }
}
