/*
 * Holds the state behind a conversation detail screen: a lazily created view model, the list
 * adapter and layout manager, a pinned banner helper, a pixel scroll offset and an unread tracker.
 * The constructor connects the view model lazy to the fragment through one owner provider, which
 * it uses for both the store and the factory. Saved state comes back through the bundle: the
 * tracker restores itself from it, and the scrolled-initially flag is read from it. The adapter
 * must be assigned before isUnreadAt is called, because the constructor leaves it null.
 */
package app.conversation.detail;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.util.AppHelpers;
import app.ui.adapters.MessageListAdapter;
import app.ui.common.UnreadTracker;

import com.zallano.R;
import com.zallano.viewmodel.ConversationDetailViewModel;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

import ui.sticky.StickyHeaderHelper;

public final class ConversationDetailDelegate {
    public final Fragment fragment;
    public MessageListAdapter adapter;
    public LinearLayoutManager layoutManager;
    public final int scrollOffset;
    public StickyHeaderHelper pinnedBanner;
    public final UnreadTracker scrollState;
    public boolean scrolledInitially;
    public final Lazy viewModelLazy;

    public ConversationDetailDelegate(Fragment fragment, Bundle bundle) {
        this.fragment = fragment;
        FragmentOwnerProvider ownerProducer = new FragmentOwnerProvider(fragment);

        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(fragment,
                Reflection.getOrCreateKotlinClass(ConversationDetailViewModel.class),
                new ViewModelStoreProvider(ownerProducer), new ViewModelFactoryProvider(ownerProducer, fragment));

        Resources resources = fragment.getResources();
        scrollOffset = resources.getDimensionPixelSize(R.dimen.scroll_to_position_offset);

        UnreadTracker tracker = new UnreadTracker();
        if (bundle != null) {
            tracker.restoreState(bundle);
        }
        this.scrollState = tracker;
        // With no bundle the flag starts false; a bundle without the key also reads as false.
        this.scrolledInitially = bundle == null ? false : bundle.getBoolean("extras.scrolled_initially");
    }

    /**
     * Get the lazily created [ConversationDetailViewModel].
     */
    public final ConversationDetailViewModel getViewModel() {
        return (ConversationDetailViewModel) this.viewModelLazy.getValue();
    }

    /**
     * True when the adapter item just above position is a header whose objIndex matches the
     * tracker's initial unread index; for example, if item 4 is such a header, position 5 answers
     * true.
     */
    public final boolean isUnreadAt(int position) {
        long unreadObjIndex = this.scrollState.initialUnreadObjIndex;
        // An initial index of -2 answers false without touching the adapter, and position 0 has no
        // item above it.
        if (unreadObjIndex == -2L || position == 0) {
            return false;
        }
        MessageListAdapter.AdapterItem item = this.adapter.getItem(position - 1);
        return item.objIndex == unreadObjIndex && AppHelpers.isHeader(item);
    }

    /** The read tracker under the name the conversation screen saves it by. */
    public final UnreadTracker getUnreadState() {
        return this.scrollState;
    }
}
