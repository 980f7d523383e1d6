/*
 * Fills an ErrorHolder's four view fields from its inflated row and clears them again on unbind.
 * ButterKnife.bind in ErrorHolder finds this class by name: the holder's binary name plus
 * "_ViewBinding".
 */
package com.zallano.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;

public class ErrorsAdapter$ErrorHolder_ViewBinding implements Unbinder {
    public ErrorsAdapter.ErrorHolder target;

    public ErrorsAdapter$ErrorHolder_ViewBinding(ErrorsAdapter.ErrorHolder target, View source) {
        this.target = target;
        // findRequiredView throws when the row has no view with this id, and castView throws when
        // that view is not a TextView, so a layout mismatch fails when the holder is built rather
        // than at bind.
        target.mTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'mTitle'"), R.id.tv_title, "field 'mTitle'", TextView.class);
        target.mSubtitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_subtitle, "field 'mSubtitle'"), R.id.tv_subtitle, "field 'mSubtitle'", TextView.class);
        target.mText = Utils.castView(Utils.findRequiredView(source, R.id.tv_text, "field 'mText'"), R.id.tv_text, "field 'mText'", TextView.class);
        // Stays a plain View, since the holder only attaches a click listener to it.
        target.mButtonDiscard = Utils.findRequiredView(source, R.id.btn_discard, "field 'mButtonDiscard'");
    }

    @Override
    public void unbind() {
        ErrorsAdapter.ErrorHolder target = this.target;
        // A second unbind throws here, because the first call nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTitle = null;
        target.mSubtitle = null;
        target.mText = null;
        target.mButtonDiscard = null;
    }
}
