/*
 * Decides for each position whether a list divider is drawn, in one of two modes fixed at
 * construction. Mode 0 hands the position to a stored two-argument function. Any other mode
 * inspects the item types of a MultiTypeAdapter.
 */
package com.zallano.ui.fragments;

import app.ui.adapters.MultiTypeAdapter;
import io.melnolor.recyclerviewext.dividers.Dividers;
import kotlin.jvm.functions.Function2;

public final class ListItemPredicate implements Dividers {

    /**
     * Selects how target is cast. A target that does not match its mode throws ClassCastException
     * on the first call.
     */
    public final int mode;
    public final Object target;

    public ListItemPredicate(Object param, int mode) {
        this.mode = mode;
        this.target = param;
    }

    @Override
    public final boolean hasDivider(int position) {
        switch (mode) {
            case 0:
                final Function2<Integer, Long, Boolean> hasDividersFor = (Function2<Integer, Long, Boolean>) target;
                // The same second argument, -10, is passed for every position.
                return hasDividersFor.invoke(position, -10L);
            default:
                MultiTypeAdapter adapter = (MultiTypeAdapter) target;
                int itemCount = adapter.getItemCount();
                // Positions at or past the item count yield false.
                if (position < itemCount) {
                    // A type 4 item always gets a divider. A type 1 item gets one only if the next
                    // item's view type is 4. For example, types [1, 4] give true at position 0,
                    // while a type 1 item in the last position gives false.
                    if (adapter.items.get(position).type == 4) {
                        return true;
                    }
                    if (adapter.items.get(position).type == 1) {
                        Integer nextPosition = position + 1;
                        if ((nextPosition < itemCount ? 1 : 0) == 0) {
                            nextPosition = null;
                        }
                        if (nextPosition != null) {
                            return Boolean.valueOf(adapter.getItemViewType(nextPosition) == 4);
                        }
                    }
                }
                return false;
        }
    }
}
