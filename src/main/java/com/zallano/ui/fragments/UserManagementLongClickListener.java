package com.zallano.ui.fragments;

import com.zallano.ui.adapters.holders.OnItemLongClickListener;

/**
 * A long press on a member row: the row has turned selection mode on and selected itself, so the
 * removal action mode opens (only where the screen enables selection).
 */
public final class UserManagementLongClickListener implements OnItemLongClickListener {
    public final AbsUserManagementFragment fragment;

    public UserManagementLongClickListener(AbsUserManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(int position, int viewType, long itemId) {
        fragment.startSelectionMode();
        return true;
    }
}
