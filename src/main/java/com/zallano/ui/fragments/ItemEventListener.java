/*
 * Item-click listener whose type code picks the target: 0 handles clicks in an AddUserFragment,
 * and any other value handles clicks in a UserImportFragment.
 */
package com.zallano.ui.fragments;

import app.ui.adapters.ImportAdapter;
import app.ui.base2.ToolbarFragment;
import com.zallano.ui.adapters.holders.OnItemClickListener;

import java.util.ArrayList;

public final class ItemEventListener implements OnItemClickListener {
    public final Object target;
    public final int type;

    @Override
    public final void onItemClick(int position, int viewType, long id) {
        switch (this.type) {
            case 0:
                AddUserFragment addUserFragment = (AddUserFragment) this.target;
                int noFlag = AddUserFragment.NO_FLAG;
                addUserFragment.getClass();
                // Negative view types mark special rows: -4 returns the clicked id as a
                // one-element result, while -3, -2 and -1 start a user import with modes 2, 1 and
                // 0; any other view type is ignored.
                if (viewType == -4) {
                    addUserFragment.finishWithResult(new long[]{id});
                    return;
                } else if (viewType == -3) {
                    addUserFragment.startUserImport(2);
                    return;
                } else if (viewType == -2) {
                    addUserFragment.startUserImport(1);
                    return;
                } else if (viewType == -1) {
                    addUserFragment.startUserImport(0);
                    return;
                } else {
                    return;
                }
            default:
                UserImportFragment userImportFragment = (UserImportFragment) this.target;
                // While selection is on, a click only refreshes the action mode title; otherwise
                // the item at the clicked position in the adapter is returned alone as the result.
                if (userImportFragment.selection.selectionEnabled) {
                    userImportFragment.updateActionModeTitle();
                    return;
                }
                ArrayList<ImportAdapter.ImportItem> arrayList = new ArrayList<>();
                arrayList.add(userImportFragment.adapter.items.get(position));
                userImportFragment.finishWithResult(arrayList);
                return;
        }
    }

    public ItemEventListener(ToolbarFragment toolbarFragment, int type) {
        this.type = type;
        this.target = toolbarFragment;
    }
}
