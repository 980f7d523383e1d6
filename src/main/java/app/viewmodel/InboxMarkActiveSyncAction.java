/*
 * Marks a post active through the inbox repository, using the workspace id of a loaded inbox state
 * and the channel and post ids of a mark-active event. run behaves the same as in
 * InboxMarkActiveAction.
 */
package app.viewmodel;

import app.arch.viewmodel.StateViewModel;
import app.repo.InboxRepository;
import com.zallano.viewmodel.InboxViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class InboxMarkActiveSyncAction implements StateViewModel.SuspendEffect
{
    public final InboxViewModel viewModel;
    public final InboxViewModel.InboxState loadedState;
    public final InboxViewModel.InboxEvent event;

    public InboxMarkActiveSyncAction(InboxViewModel viewModel, InboxViewModel.InboxState state, InboxViewModel.InboxEvent event) {
        super();
        this.viewModel = viewModel;
        this.loadedState = state;
        this.event = event;
    }

    @Override
    public final Object run(Continuation<? super Unit> continuation) {
        InboxRepository repository = viewModel.getInboxRepository();
        // loadedState must be a Loaded and event a MarkActiveEvent, or these casts throw
        // ClassCastException before markActive runs.
        long workspaceId = ((InboxViewModel.Loaded) loadedState).workspaceId;
        Object result = repository
                .markActive(workspaceId,
                        ((InboxViewModel.MarkActiveEvent) event).channelId,
                        ((InboxViewModel.MarkActiveEvent) event).postId, (Continuation) continuation);
        // When markActive suspends, its marker is handed to the caller unchanged; any completed
        // value is replaced by Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
