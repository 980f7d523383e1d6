/*
 * Long-press listener that puts its UserImportFragment into action mode for any item, whatever the
 * position, view type or id, and returns true to mark the press as consumed.
 */
package com.zallano.ui.fragments;

import com.zallano.ui.adapters.holders.OnItemLongClickListener;

public final class ImportActionListener implements OnItemLongClickListener {
    public final UserImportFragment fragment;

    @Override
    public final boolean onItemLongClick(int position, int viewType, long id) {
        UserImportFragment userImportFragment = this.fragment;
        int defaultFlags = UserImportFragment.DEFAULT_FLAGS;
        userImportFragment.startActionMode();
        return true;
    }

    public ImportActionListener(UserImportFragment userImportFragment) {
        this.fragment = userImportFragment;
    }
}
