/*
 * Applies a pagination event to the inbox state it captured. With an event, it returns a copy of
 * that state, as Loaded, carrying the new pagination and the items rebuilt by the post item
 * builder from the current items. With null, it returns the captured state unchanged.
 */
package app.viewmodel;

import com.zallano.viewmodel.InboxViewModel;

import app.chat.messages.PostItemBuilder;
import app.viewmodel.common.PaginationEvent;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoadedStateUpdater extends Lambda implements Function1 {
    public final InboxViewModel.InboxState loadedState;
    public final InboxViewModel viewModel;

    public LoadedStateUpdater(InboxViewModel.InboxState inboxViewModelInboxState, InboxViewModel inboxViewModel) {
        super(1);
        this.loadedState = inboxViewModelInboxState;
        this.viewModel = inboxViewModel;
    }

    @Override
    public Object invoke(Object obj) {
        PaginationEvent pagination = (PaginationEvent) obj;
        InboxViewModel.InboxState loaded = null;
        if (pagination != null) {
            InboxViewModel model = viewModel;
            // The cast assumes the captured state is Loaded; any other state makes a non-null
            // event throw ClassCastException.
            InboxViewModel.Loaded current = (InboxViewModel.Loaded) loadedState;
            PostItemBuilder postItemBuilder = model.postAdapterItemFactory;
            // postAdapterItemFactory must be set on the view model; if it is null, the call throws
            // under that name instead of returning.
            if (postItemBuilder != null) {
                loaded = InboxViewModel.Loaded.copy(current, 0L, 0L, null, null, null, null, null, pagination, null, null, false, null, null, null, postItemBuilder.withPaginationItems(current.items, pagination), 16255);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("postAdapterItemFactory");
                throw null;
            }
        }
        if (loaded == null) {
            return loadedState;
        }
        return loaded;
    }
}
