/*
 * Observer that serves two LiveData sources, chosen by kind. Kind 0 pushes a new channel list into
 * a ChannelListAdapter and updates a progress/empty flipper. Any other kind records that a group
 * map has arrived and triggers a merge. The target and extra objects are cast according to kind,
 * so the constructor arguments must match it.
 */
package com.zallano.ui.fragments;

import androidx.lifecycle.Observer;

import app.ui.adapters.ChannelListAdapter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.List;
import java.util.Map;

public final class ListObserverDispatcher implements Observer {

    public final int kind;
    public final Object target;
    public final Object extra;

    public ListObserverDispatcher(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onChanged(final Object any) {
        switch (kind) {
            case 0:
                ChannelListAdapter channelAdapter = (ChannelListAdapter) target;
                io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper flipper = (io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper) extra;
                List list = (List) any;

                ChannelListFragment.Companion instance = ChannelListFragment.Companion;
                Intrinsics.checkNotNullParameter(channelAdapter, "$channelAdapter");
                Intrinsics.checkNotNullParameter(flipper, "$flipper");
                channelAdapter.setItems(list);
                flipper.l(false, true);
                return;
            default:
                Ref.BooleanRef groupMapEmitted = (Ref.BooleanRef) target;
                Function0 merge = (Function0) extra;
                Map map = (Map) any;

                Intrinsics.checkNotNullParameter(groupMapEmitted, "$groupMapEmitted");
                Intrinsics.checkNotNullParameter(merge, "$merge");
                // The flag is set before merge runs, so the merge can see that the map has
                // arrived. The map value itself is not used here.
                groupMapEmitted.element = true;
                merge.invoke();
                return;
        }
    }
}
