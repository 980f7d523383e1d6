/*
 * Turns a click on a role row into a user-type name and reports it to the parent fragment of the
 * wrapped invite fragment.
 */
package com.zallano.ui.fragments;

import androidx.fragment.app.Fragment;

import app.util.AppHelpers;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.invite.WorkspaceInviteListener;

public final class RoleSelectionListener implements OnItemClickListener {

    public final WorkspaceInviteRoleFragment fragment;

    public RoleSelectionListener(WorkspaceInviteRoleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int index, int viewType, long itemId) {
        Fragment owner = this.fragment;

        int defaultValue = WorkspaceInviteRoleFragment.DEFAULT_VALUE;

        // Only the item id picks the role; index and view type are ignored, and the parent must
        // implement WorkspaceInviteListener or the cast below fails.
        String userType = AppHelpers.getUserTypeName(itemId);

        ((WorkspaceInviteListener) owner.getParentFragment()).onUserTypeChanged(userType);
    }
}
