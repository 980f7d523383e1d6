/*
 * Binds UserDetailItemHolder's icon, title, description and action text views from the source view
 * and releases all four in unbind. The description is looked up as a SmartListTextView, while the
 * title and action text are plain TextViews.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zallano.R;
import com.zallano.ui.widgets.SmartListTextView;

import butterknife.internal.Utils;

public class UserDetailItemHolder_ViewBinding implements Unbinder {
    public UserDetailItemHolder target;

    @UiThread
    public UserDetailItemHolder_ViewBinding(UserDetailItemHolder target, View source) {
        this.target = target;

        // Lookups run in field order and each is required, so the first missing id stops binding
        // with an exception and the later fields stay unset.
        target.mIconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIconView'", ImageView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionView'", SmartListTextView.class);
        target.mActionText = Utils.findRequiredViewAsType(source, R.id.action_text, "field 'mActionText'", TextView.class);
    }

    @Override
    public void unbind() {
        UserDetailItemHolder target = this.target;
        // target is cleared first, so a second unbind throws instead of nulling the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIconView = null;
        target.mTitleView = null;
        target.mDescriptionView = null;
        target.mActionText = null;
    }
}
