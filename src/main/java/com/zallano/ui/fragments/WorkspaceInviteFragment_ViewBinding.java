/*
 * Connects the invite fragment's toolbar field to its view, and clears it again on unbind.
 */
package com.zallano.ui.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;

public class WorkspaceInviteFragment_ViewBinding implements Unbinder {
    public WorkspaceInviteFragment target;

    public WorkspaceInviteFragment_ViewBinding(WorkspaceInviteFragment target, View source) {
        this.target = target;

        // Throws when the layout lacks the toolbar id or the view found there is not a Toolbar.
        target.mToolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        WorkspaceInviteFragment target = this.target;
        // A second unbind throws, since the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
    }
}
