/*
 * Connects the role list, join button and progress bar of the role fragment to their views, and
 * clears all three on unbind so the fragment keeps no stale views.
 */
package com.zallano.ui.fragments;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;

public class WorkspaceInviteRoleFragment_ViewBinding implements Unbinder {
    public WorkspaceInviteRoleFragment target;

    public WorkspaceInviteRoleFragment_ViewBinding(WorkspaceInviteRoleFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'"), R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        // The join button is held as a plain View, so no type check is made for it.
        target.mJoinButton = Utils.findRequiredView(source, R.id.join_button, "field 'mJoinButton'");
        target.mProgressBar = Utils.castView(Utils.findRequiredView(source, R.id.progress, "field 'mProgressBar'"), R.id.progress, "field 'mProgressBar'", ContentLoadingProgressBar.class);
    }

    @Override
    public void unbind() {
        WorkspaceInviteRoleFragment target = this.target;
        // Unbinding twice throws, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mJoinButton = null;
        target.mProgressBar = null;
    }
}
