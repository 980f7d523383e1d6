/*
 * Binds PremiumLockHolder's title and content TextViews from R.id.title and R.id.content in the
 * constructor, and nulls both, plus the target, in unbind.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zallano.R;

import butterknife.internal.Utils;

public class PremiumLockHolder_ViewBinding implements Unbinder {
    public PremiumLockHolder target;

    @UiThread
    public PremiumLockHolder_ViewBinding(PremiumLockHolder target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        // Required lookup: a missing view, or one that is not a TextView, fails here instead of
        // later.
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentView'", TextView.class);
    }

    @Override
    public void unbind() {
        PremiumLockHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mContentView = null;
    }
}
