/*
 * A suspend effect that submits a message edit to the MessageRepository queue. It reads the
 * workspace and conversation ids from the loaded state, and the message id, new content and id set
 * from the edit event. It then enqueues an UpdateMessageJob under "sync.message_update" with an
 * IdFlagsMatcher built from the three ids, handing over the caller's continuation so the effect
 * suspends exactly when enqueue does.
 */
package app.viewmodel;

import app.arch.viewmodel.StateViewModel;
import app.repo.IdFlagsMatcher;
import app.repo.MessageRepository;
import app.repo.UpdateMessageJob;
import kotlin.coroutines.Continuation;
import com.zallano.viewmodel.ConversationDetailViewModel;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

import java.util.Set;

public final class EditMessageAction implements StateViewModel.SuspendEffect {
    public final ConversationDetailViewModel viewModel;
    public final ConversationDetailViewModel.State loaded;
    public final ConversationDetailViewModel.Event editEvent;

    public EditMessageAction(ConversationDetailViewModel viewModel, ConversationDetailViewModel.State loaded, ConversationDetailViewModel.Event editEvent) {
        this.viewModel = viewModel;
        this.loaded = loaded;
        this.editEvent = editEvent;
    }

    @Override
    public final Object run(Continuation<? super Unit> continuation) {
        MessageRepository messageRepository = ConversationDetailViewModel.getMessageRepository(this.viewModel);
        // The state and event are declared with broad types but cast to Loaded and
        // EditMessageEvent here. If the effect was built with any other subtype, run fails with
        // ClassCastException before anything is enqueued.
        long workspaceId = ((ConversationDetailViewModel.Loaded) this.loaded).workspaceId;
        long conversationId = ((ConversationDetailViewModel.Loaded) this.loaded).conversationId;
        long messageId = ((ConversationDetailViewModel.EditMessageEvent) this.editEvent).messageId;
        String content = ((ConversationDetailViewModel.EditMessageEvent) this.editEvent).content;
        Set<Long> ids = ((ConversationDetailViewModel.EditMessageEvent) this.editEvent).ids;
        // getClass() acts only as a null check: a null repository throws NullPointerException
        // before the enqueue.
        messageRepository.getClass();
        Object obj = messageRepository.enqueue("sync.message_update", new IdFlagsMatcher(workspaceId, conversationId, messageId), new UpdateMessageJob(messageRepository, messageId, content, ids, null), (Continuation) continuation);
        // COROUTINE_SUSPENDED is returned unchanged so the coroutine machinery resumes the caller
        // later. Any other result means enqueue completed without suspending, and it is replaced
        // by Unit.
        if (obj == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return obj;
        }
        return Unit.INSTANCE;
    }
}
