/*
 * Removes one attachment from a message as a suspending effect. It takes the workspace and
 * conversation ids from a loaded conversation state and the message and attachment ids from a
 * remove-attachment event. It then has the message repository sync under
 * "sync.attachments_remove", with a matcher over all four ids and a removal job that receives only
 * the repository and the attachment id.
 */
package app.viewmodel;

import app.arch.viewmodel.StateViewModel;
import app.repo.AttachmentMatcher;
import app.repo.MessageRepository;
import app.repo.RemoveAttachmentJob;
import com.zallano.viewmodel.ConversationDetailViewModel;
import java.util.Objects;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class RemoveAttachmentSyncAction implements StateViewModel.SuspendEffect {
    public final ConversationDetailViewModel viewModel;
    public final ConversationDetailViewModel.State loadedState;
    public final ConversationDetailViewModel.Event event;

    @Override
    public final Object run(Continuation<? super Unit> continuation) {
        MessageRepository repository = ConversationDetailViewModel.getChannelRepository(viewModel);
        long workspaceId = ((ConversationDetailViewModel.Loaded) loadedState).workspaceId;
        long conversationId = ((ConversationDetailViewModel.Loaded) loadedState).conversationId;
        // The casts need a Loaded state and a RemoveAttachmentEvent; any other type throws
        // ClassCastException before the sync starts.
        long messageId = ((ConversationDetailViewModel.RemoveAttachmentEvent) event).messageId;
        String attachmentId = ((ConversationDetailViewModel.RemoveAttachmentEvent) event).attachmentId;
        Objects.requireNonNull(repository);
        Object result = repository.sync("sync.attachments_remove", new AttachmentMatcher(workspaceId, conversationId, messageId, attachmentId), new RemoveAttachmentJob(repository, attachmentId, null), (Continuation) continuation);
        // A suspension marker is passed up unchanged for the caller to suspend on; any other
        // result becomes Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public RemoveAttachmentSyncAction(ConversationDetailViewModel viewModel, ConversationDetailViewModel.State loadedState, ConversationDetailViewModel.Event event) {
        this.viewModel = viewModel;
        this.loadedState = loadedState;
        this.event = event;
    }
}
