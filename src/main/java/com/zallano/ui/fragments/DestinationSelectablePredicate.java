package com.zallano.ui.fragments;

import predicates.IndexPredicate;

public final class DestinationSelectablePredicate implements IndexPredicate {

    public final SelectDestinationFragment fragment;

    public DestinationSelectablePredicate(SelectDestinationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean isSelectable(int position) {

        SelectDestinationFragment owner = this.fragment;

        int destinationType = owner.destinationType;
        boolean z = false;
        if (destinationType != 1) {
            if (destinationType == 2 && position < owner.adapter.g() - 1 && owner.adapter.items.get(position).itemType != 8 && owner.adapter.items.get(position).itemType != 7) {
                z = true;
            }
            return z;
        }
        if (position + 1 < owner.adapter.g() - 1) {
            if (owner.adapter.k(position + 1) == 7) {
                z = true;
            }
        }
        return z;
    }
}
