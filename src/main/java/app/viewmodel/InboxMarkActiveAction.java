/*
 * Marks a post active in the inbox as a suspending effect. It takes the workspace id from a loaded
 * inbox state and the channel and post ids from a mark-active event, then hands them to the inbox
 * repository.
 */
package app.viewmodel;

import app.arch.viewmodel.StateViewModel;
import app.repo.InboxRepository;
import com.zallano.viewmodel.InboxViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class InboxMarkActiveAction implements StateViewModel.SuspendEffect {
    public final InboxViewModel viewModel;
    public final InboxViewModel.InboxState loadedState;
    public final InboxViewModel.InboxEvent event;

    @Override
    public final Object run(Continuation<? super Unit> continuation) {
        InboxRepository repository = viewModel.getInboxRepository();
        long workspaceId = ((InboxViewModel.Loaded) loadedState).workspaceId;
        // The casts need a Loaded state and a MarkActiveEvent; any other type throws
        // ClassCastException before the repository is called.
        Object result = repository.markActive(workspaceId, ((InboxViewModel.MarkActiveEvent) event).channelId, ((InboxViewModel.MarkActiveEvent) event).postId, (Continuation) continuation);
        // The suspension marker goes back unchanged so the caller suspends; a finished result is
        // dropped and Unit returned.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public InboxMarkActiveAction(InboxViewModel viewModel, InboxViewModel.InboxState loadedState, InboxViewModel.InboxEvent event) {
        this.viewModel = viewModel;
        this.loadedState = loadedState;
        this.event = event;
    }
}
