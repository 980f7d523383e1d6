package com.zallano.ui.fragments;

import com.zallano.ui.adapters.holders.OnItemClickListener;

/**
 * A tap on a member row: in selection mode the row has toggled its selection, so the action mode
 * follows the new count (and closes when none is left).
 */
public final class UserItemClickListener implements OnItemClickListener {
    public final AbsUserManagementFragment fragment;

    public UserItemClickListener(AbsUserManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, int viewType, long itemId) {
        if (fragment.selection.selectable) {
            fragment.updateActionModeTitle();
        }
    }
}
