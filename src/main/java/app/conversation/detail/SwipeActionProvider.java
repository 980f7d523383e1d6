/*
 * Tells the swipe helper which action a row allows in a direction, paired with a Boolean flag.
 * Only rows of type 1 or 2 get an action, and other rows and directions get null. The adapter and
 * the three swipe actions come from the shared InboxFragmentDelegate and must be set before the
 * helper asks, while the section fixed at construction picks the end-to-start action.
 */
package app.conversation.detail;

import app.ui.adapters.FeedAdapter;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import com.zallano.model.InboxType;

import com.zallano.ui.util.SwipeHelper;

public final class SwipeActionProvider implements SwipeHelper.SwipeFactory {
    public final InboxFragmentDelegate delegate;
    public final InboxType section;

    public SwipeActionProvider(InboxFragmentDelegate inboxFragmentDelegate, InboxType inboxSection) {
        this.delegate = inboxFragmentDelegate;
        this.section = inboxSection;
    }

    @Override
    public final Pair<SwipeHelper.SwipeAction, Boolean> getSwipeAction(int i, SwipeHelper.Direction swipeDirection) {
        FeedAdapter feedAdapter = this.delegate.adapter;
        Pair<SwipeHelper.SwipeAction, Boolean> swipeAction = null;
        // A missing adapter throws before any row is read, whatever the direction.
        if (feedAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // i is used directly as an index into the adapter's items.
        int viewType = feedAdapter.items.get(i).type;
        if (viewType == 1 || viewType == 2) {
            if (swipeDirection == SwipeHelper.Direction.START_TO_END) {
                SwipeHelper.SwipeAction saveAction = this.delegate.swipeSaveAction;
                if (saveAction == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("swipeSaveAction");
                    throw null;
                }
                FeedAdapter currentAdapter = this.delegate.adapter;
                if (currentAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // The flag carries the row's current saved state, so a saved row yields (save
                // action, true) and an unsaved one (save action, false), while done and active are
                // always paired with false.
                Boolean saved = currentAdapter.items.get(i).saved;
                swipeAction = new Pair<>(saveAction, saved);
            } else if (swipeDirection == SwipeHelper.Direction.END_TO_START) {
                // Ordinal 0 maps to done and ordinal 1 to active, and any further section throws.
                // Reordering InboxType changes this mapping.
                int ordinal = this.section.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw new NoWhenBranchMatchedException();
                    }
                    SwipeHelper.SwipeAction activeAction = this.delegate.swipeActiveAction;
                    if (activeAction == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("swipeActiveAction");
                        throw null;
                    }
                    swipeAction = new Pair<>(activeAction, Boolean.FALSE);
                } else {
                    SwipeHelper.SwipeAction doneAction = this.delegate.swipeDoneAction;
                    if (doneAction == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("swipeDoneAction");
                        throw null;
                    }
                    swipeAction = new Pair<>(doneAction, Boolean.FALSE);
                }
            }
        }
        return swipeAction;
    }
}
