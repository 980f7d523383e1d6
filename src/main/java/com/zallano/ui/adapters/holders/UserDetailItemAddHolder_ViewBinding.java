/*
 * Binds UserDetailItemAddHolder's single title TextView from R.id.title and releases it in unbind.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zallano.R;

import butterknife.internal.Utils;

public class UserDetailItemAddHolder_ViewBinding implements Unbinder {
    public UserDetailItemAddHolder target;

    @UiThread
    public UserDetailItemAddHolder_ViewBinding(UserDetailItemAddHolder target, View source) {
        this.target = target;

        // A missing R.id.title, or a view of another type, fails at construction, not at first
        // use.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    }

    @Override
    public void unbind() {
        UserDetailItemAddHolder target = this.target;
        // Repeat unbind calls throw, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
    }
}
