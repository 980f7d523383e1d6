/*
 * Removes a message as a suspending effect. It reads the workspace and conversation ids from a
 * loaded conversation state and the message id from a mark-removed event. It then has the message
 * repository sync under the "sync.message_remove" key, with a filter over those three ids and a
 * removal job built from the same ids.
 */
package app.viewmodel;

import app.arch.viewmodel.StateViewModel;
import app.repo.ConversationMessageFilter;
import app.repo.MarkMessageRemovedCoroutine;
import app.repo.MessageRepository;
import com.zallano.viewmodel.ConversationDetailViewModel;
import java.util.Objects;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class MessageRemoveSyncAction implements StateViewModel.SuspendEffect {
    public final ConversationDetailViewModel viewModel;
    public final ConversationDetailViewModel.State loadedState;
    public final ConversationDetailViewModel.Event event;

    @Override
    public final Object run(Continuation<? super Unit> continuation) {
        MessageRepository repository = ConversationDetailViewModel.getChannelRepository(viewModel);
        // loadedState must be Loaded and event a MarkRemovedEvent; any other type throws
        // ClassCastException before anything is synced.
        long workspaceId = ((ConversationDetailViewModel.Loaded) loadedState).workspaceId;
        long conversationId = ((ConversationDetailViewModel.Loaded) loadedState).conversationId;
        long messageId = ((ConversationDetailViewModel.MarkRemovedEvent) event).messageId;
        // A null repository fails here with NullPointerException, before the filter and the job
        // are built.
        Objects.requireNonNull(repository);
        Object result = repository.sync("sync.message_remove", new ConversationMessageFilter(workspaceId, conversationId, messageId), new MarkMessageRemovedCoroutine(repository, workspaceId, conversationId, messageId, null), (Continuation) continuation);
        // A suspension marker is returned unchanged so the caller suspends; a completed result is
        // replaced by Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public MessageRemoveSyncAction(ConversationDetailViewModel viewModel, ConversationDetailViewModel.State loadedState, ConversationDetailViewModel.Event event) {
        this.viewModel = viewModel;
        this.loadedState = loadedState;
        this.event = event;
    }
}
