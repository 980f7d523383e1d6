/*
 * Adapts a two-argument function into the divider check a list uses, asking it whether a divider
 * belongs at a given row.
 */
package com.zallano.ui.fragments;

import io.melnolor.recyclerviewext.dividers.Dividers;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class DividerPredicate implements Dividers {
    public final Function2 hasDividersFor;

    @Override
    public final boolean hasDivider(int index) {
        Function2 hasDividersFor = this.hasDividersFor;
        ChannelListFragment.Companion instance = ChannelListFragment.Companion;
        Intrinsics.checkNotNullParameter(hasDividersFor, "$hasDividersFor");
        // The second argument is always -1L and the result is unboxed as a Boolean; for example,
        // row 3 calls invoke(3, -1L).
        return (Boolean) hasDividersFor.invoke(index, -1L);
    }

    public DividerPredicate(Function2 hasDividersFor) {
        this.hasDividersFor = hasDividersFor;
    }
}
