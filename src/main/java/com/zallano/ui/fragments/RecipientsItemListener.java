/*
 * Long-press handler for the recipients list that opens the members of the group behind the
 * pressed item.
 */
package com.zallano.ui.fragments;

import app.ui.adapters.BaseItemAdapter;
import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import app.model.UserGroup;

public final class RecipientsItemListener implements OnItemLongClickListener {
    public final AbsRecipientsFragment fragment;

    @Override
    public final boolean onItemLongClick(int position, int viewType, long id) {
        int defaultValue = AbsRecipientsFragment.DEFAULT_VALUE;
        AbsRecipientsFragment absRecipientsFragment = this.fragment;
        absRecipientsFragment.getClass();
        // View type 3 returns false, so that long press is not consumed.
        if (viewType == 3) {
            return false;
        }
        BaseItemAdapter.AdapterItem item = absRecipientsFragment.adapter.items.get(position);
        // The group is looked up by the item's id; an item with no matching group still consumes
        // the press but opens nothing.
        UserGroup userGroup = absRecipientsFragment.groups.get(item.id);
        if (userGroup == null) {
            return true;
        }
        absRecipientsFragment.openGroupMembers(item.recipient.type, userGroup.id, userGroup.text);
        return true;
    }

    public RecipientsItemListener(AbsRecipientsFragment absRecipientsFragment) {
        this.fragment = absRecipientsFragment;
    }
}
