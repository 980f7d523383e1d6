/*
 * Function that maps a comments adapter item to its adapterId, shared as one stateless INSTANCE; a
 * null item fails the parameter check.
 */
package app.feed.items;

import app.ui.adapters.CommentsAdapter;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemValueSelector extends Lambda<Long> implements Function1<CommentsAdapter.AdapterItem, Long> {

    public static final ItemValueSelector INSTANCE = new ItemValueSelector();

    public ItemValueSelector() {
        super(1);
    }

    @Override
    public Long invoke(CommentsAdapter.AdapterItem t) {
        Intrinsics.checkNotNullParameter(t, "it");
        return t.adapterId;
    }
}
