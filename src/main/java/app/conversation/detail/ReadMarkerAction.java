/*
 * Turns the list's last visible position into an adapter item and passes that item's objIndex to
 * the tracker's markRead, treating the top of the list as a special case.
 */
package app.conversation.detail;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.adapters.MessageListAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Records as read the item at the position given by layoutManager.findLastVisibleItemPosition(),
 * in the delegate's tracker.
 */
public final class ReadMarkerAction extends Lambda implements Function0 {
    public final MessageListAdapter adapter;
    public final ConversationDetailDelegate delegate;
    public final LinearLayoutManager layoutManager;

    public ReadMarkerAction(LinearLayoutManager layoutManager, MessageListAdapter adapter,
            ConversationDetailDelegate delegate) {
        super(0);
        this.layoutManager = layoutManager;
        this.adapter = adapter;
        this.delegate = delegate;
    }

    @Override
    public Object invoke() {
        int position = layoutManager.findLastVisibleItemPosition();
        // A negative position, as when no item is laid out, records nothing.
        if (position >= 0) {
            boolean ignoreHeaders = false;
            // When the last visible item is position 0, the first header's position is used
            // instead, and headers are ignored if position 0 is itself a header; a negative header
            // position again records nothing.
            if (position == 0) {
                position = adapter.findFirstHeaderPosition();
                ignoreHeaders = adapter.isHeaderPosition(0);
            }
            if (position >= 0) {
                delegate.scrollState.markRead(adapter.getItem(position).objIndex, ignoreHeaders);
            }
        }
        return Unit.INSTANCE;
    }
}
