/*
 * Decides, for each adapter position, whether a divider is drawn, based on the owning fragment's
 * destination type.
 */
package com.zallano.ui.fragments;

import io.melnolor.recyclerviewext.dividers.Dividers;

public final class DestinationSelectablePredicate implements Dividers {

    public final SelectDestinationFragment fragment;

    public DestinationSelectablePredicate(SelectDestinationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean hasDivider(int position) {

        SelectDestinationFragment owner = this.fragment;

        int destinationType = owner.destinationType;
        boolean showDivider = false;
        // Type 1 gives a divider at a position whose next item has view type 7, unless that next
        // item is the last. Type 2 gives one at every position but the last whose item type is
        // neither 7 nor 8. Other types give none.
        if (destinationType != 1) {
            if (destinationType == 2 && position < owner.adapter.getItemCount() - 1 && owner.adapter.items.get(position).type != 8 && owner.adapter.items.get(position).type != 7) {
                showDivider = true;
            }
            return showDivider;
        }
        if (position + 1 < owner.adapter.getItemCount() - 1) {
            if (owner.adapter.getItemViewType(position + 1) == 7) {
                showDivider = true;
            }
        }
        return showDivider;
    }
}
