/*
 * Binds UserDetailBannerHolder's progress bar and button, found at R.id.progress and R.id.button,
 * and clears both in unbind.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zallano.R;

import butterknife.internal.Utils;

public class UserDetailBannerHolder_ViewBinding implements Unbinder {
    public UserDetailBannerHolder target;

    @UiThread
    public UserDetailBannerHolder_ViewBinding(UserDetailBannerHolder target, View source) {
        this.target = target;

        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
        // Each lookup is required and typed, so a layout missing either id, or holding a view of
        // another type there, fails during construction.
        target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", Button.class);
    }

    @Override
    public void unbind() {
        UserDetailBannerHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressBar = null;
        target.mButton = null;
    }
}
