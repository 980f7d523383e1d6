/*
 * Sets UserDetailHeaderHolder's title and description TextViews from R.id.title and
 * R.id.description of the source view, and unbind nulls them.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zallano.R;

import butterknife.internal.Utils;

public class UserDetailHeaderHolder_ViewBinding implements Unbinder {
    public UserDetailHeaderHolder target;

    @UiThread
    public UserDetailHeaderHolder_ViewBinding(UserDetailHeaderHolder target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionView'", TextView.class);
    }

    @Override
    public void unbind() {
        UserDetailHeaderHolder target = this.target;
        // Dropping target before nulling the views makes any second unbind throw
        // IllegalStateException rather than run again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mDescriptionView = null;
    }
}
