/*
 * Divider rule for the feed list: a divider goes after a position only where a pinned item is
 * directly followed by an unpinned one, which marks the end of the pinned block.
 */
package app.conversation.detail;

import app.ui.adapters.FeedAdapter;

import kotlin.jvm.internal.Intrinsics;

import io.melnolor.recyclerviewext.dividers.Dividers;

public final class DragCallback implements Dividers {
    public final FeedAdapter adapter;
    public final InboxListBinder owner;

    public DragCallback(InboxListBinder owner, FeedAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    /**
     * Example: pinned flags [true, true, false] give a divider only at position 1. Position 2 is
     * last, so it never gets one. Negative or out-of-range positions return false.
     */
    @Override
    public final boolean hasDivider(int position) {
        InboxListBinder owner = this.owner;
        FeedAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(adapter, "$adapter");
        // True for the last pinned item that is followed by an unpinned one
        return position >= 0 && position < adapter.getItemCount() - 1 && adapter.items.get(position).pinned
                ? !adapter.getItem(position + 1).pinned : false;
    }
}
