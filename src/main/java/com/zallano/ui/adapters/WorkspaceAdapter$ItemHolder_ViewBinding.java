/*
 * Binds an ItemHolder's name TextView and icon ImageView from the workspace row and releases them
 * on unbind, which throws if called twice.
 */
package com.zallano.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;

public class WorkspaceAdapter$ItemHolder_ViewBinding implements Unbinder {
    public WorkspaceAdapter.ItemHolder target;

    public WorkspaceAdapter$ItemHolder_ViewBinding(WorkspaceAdapter.ItemHolder target, View source) {
        this.target = target;
        target.mName = Utils.castView(Utils.findRequiredView(source, R.id.tv_name, "field 'mName'"), R.id.tv_name, "field 'mName'", TextView.class);
        // castView requires iv_icon to be an ImageView, because WorkspaceAdapter sets a drawable
        // on it.
        target.mIcon = Utils.castView(Utils.findRequiredView(source, R.id.iv_icon, "field 'mIcon'"), R.id.iv_icon, "field 'mIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        WorkspaceAdapter.ItemHolder target = this.target;
        if (target == null) {
            // The first call nulls target, so this check fires on any repeat.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mName = null;
        target.mIcon = null;
    }
}
