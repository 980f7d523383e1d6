/*
 * Reacts to an observed value in one of two ways, chosen by namespace. With namespace 0 it
 * replaces every item in an AvatarListAdapter with the emitted list and redraws it. Any other
 * namespace sets a BooleanRef to true and then calls a merge function, ignoring the emitted id
 * array. target and intent hold the two objects each branch needs, so their runtime types must
 * match the namespace or the casts fail.
 */
package com.zallano.ui.fragments;

import androidx.lifecycle.Observer;
import app.ui.adapters.AvatarListAdapter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.List;

public final class AdapterUpdateObserver implements Observer {
    public final int namespace;
    public final Object target;
    public final Object intent;

    /**
     * The arguments are stored unchecked, so a mismatched target, intent and namespace only shows
     * up as a ClassCastException on the first onChanged.
     */
    public AdapterUpdateObserver(Object target, Object intent, int namespace) {
        this.namespace = namespace;
        this.target = target;
        this.intent = intent;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.namespace) {
            case 0:
                AvatarListAdapter avatarListAdapter = (AvatarListAdapter) this.target;
                AddMembersFragment addMembersFragment = (AddMembersFragment) this.intent;
                List list = (List) value;
                int defaultIndex = AddMembersFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(avatarListAdapter, "$adapter");
                Intrinsics.checkNotNullParameter(addMembersFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(list, "adapterItems");
                // Clearing before addAll makes the adapter hold exactly the emitted list, and an
                // empty list empties it; notifyDataSetChanged then rebinds every row because no
                // finer change is reported.
                avatarListAdapter.items.clear();
                avatarListAdapter.items.addAll(list);
                avatarListAdapter.notifyDataSetChanged();
                addMembersFragment.requireActivity();
                return;
            default:
                Ref.BooleanRef defaultUsersEmitted = (Ref.BooleanRef) this.target;
                Function0 merge = (Function0) this.intent;
                long[] ids = (long[]) value;
                Intrinsics.checkNotNullParameter(defaultUsersEmitted, "$defaultUsersEmitted");
                Intrinsics.checkNotNullParameter(merge, "$merge");
                // The flag is set before merge runs, so any read of it inside merge already sees
                // true.
                defaultUsersEmitted.element = true;
                merge.invoke();
                return;
        }
    }
}
