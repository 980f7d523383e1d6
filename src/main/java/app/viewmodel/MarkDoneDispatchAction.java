/*
 * Effect that forwards a MarkDoneEvent to InboxRepository.markDone. It passes the workspace id
 * from the Loaded state and the event's channel and post ids. Its steps match MarkDoneAction line
 * for line.
 */
package app.viewmodel;

import com.zallano.viewmodel.InboxViewModel;
import com.zallano.viewmodel.InboxViewModel.InboxEvent;
import com.zallano.viewmodel.InboxViewModel.InboxState;
import com.zallano.viewmodel.InboxViewModel.Loaded;
import com.zallano.viewmodel.InboxViewModel.MarkDoneEvent;

import app.arch.viewmodel.StateViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.repo.InboxRepository;

// Fires markDone() from the inbox.
public final class MarkDoneDispatchAction implements StateViewModel.SuspendEffect {
    public final InboxViewModel viewModel;
    public final InboxState loaded;
    public final InboxEvent event;

    public MarkDoneDispatchAction(
            InboxViewModel viewModel,
            InboxState loaded,
            InboxEvent event
    ) {
        this.viewModel = viewModel;
        this.loaded = loaded;
        this.event = event;
    }

    @Override
    public final Object run(Continuation<? super Unit> continuation) {
        InboxRepository repo = viewModel.getInboxRepository();

        // The casts require a Loaded state and a MarkDoneEvent. Any other pair throws
        // ClassCastException before markDone is called.
        Object markDone = repo.markDone(
                ((Loaded) loaded).workspaceId,
                ((MarkDoneEvent) event).channelId,
                ((MarkDoneEvent) event).postId,
                (Continuation) continuation
        );
        // Returning the COROUTINE_SUSPENDED marker lets the calling coroutine wait for markDone.
        // Any other result means markDone completed, and Unit is returned.
        if (markDone == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return markDone;
        }
        return Unit.INSTANCE;
    }
}
