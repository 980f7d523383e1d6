/*
 * Turns a finished swipe on an inbox feed row into a view model event. The row is looked up by
 * adapter position, and the swipe direction's ordinal, together with the section's ordinal for the
 * second direction, picks the event.
 */
package app.conversation.detail;

import app.ui.adapters.FeedAdapter;

import com.zallano.viewmodel.InboxViewModel;

import kotlin.jvm.internal.Intrinsics;

import com.zallano.model.InboxType;

import com.zallano.ui.util.SwipeHelper;

public final class SwipeActionListener implements SwipeHelper.OnSwipedListener {
    public final InboxFragmentDelegate delegate;
    public final InboxType section;

    public SwipeActionListener(InboxFragmentDelegate inboxFragmentDelegate, InboxType inboxSection) {
        this.delegate = inboxFragmentDelegate;
        this.section = inboxSection;
    }

    @Override
    public final void onSwiped(int i, SwipeHelper.Direction swipeDirection) {
        // The adapter must be set on the delegate before any swipe, otherwise an uninitialized
        // property exception is thrown.
        FeedAdapter feedAdapter = this.delegate.adapter;
        if (feedAdapter != null) {
            FeedAdapter.AdapterItem adapterItem = feedAdapter.items.get(i);
            // Ordinal 0 toggles saved, so a saved row sends MarkSavedEvent with false. Ordinal 1
            // sends MarkDoneEvent in section ordinal 0 and MarkActiveEvent in section ordinal 1.
            // Any other combination sends nothing.
            int ordinal = swipeDirection.ordinal();
            if (ordinal == 0) {
                InboxFragmentDelegate.getViewModel(this.delegate).onEvent(new InboxViewModel.MarkSavedEvent(adapterItem.channelId, adapterItem.postId, !adapterItem.saved));
            } else if (ordinal == 1) {
                int ordinal2 = this.section.ordinal();
                if (ordinal2 == 0) {
                    InboxFragmentDelegate.getViewModel(this.delegate).onEvent(new InboxViewModel.MarkDoneEvent(adapterItem.channelId, adapterItem.postId));
                } else if (ordinal2 == 1) {
                    InboxFragmentDelegate.getViewModel(this.delegate).onEvent(new InboxViewModel.MarkActiveEvent(adapterItem.channelId, adapterItem.postId));
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }
}
