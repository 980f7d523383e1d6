/*
 * invoke and create each copy the repository and the three ids into a fresh instance bound to the
 * new continuation, and only invokeSuspend does work. It checks the resume value, makes one
 * discardMessage call through MessageRepository.queueOf and returns Unit without suspending.
 * Nothing is read back, so the coroutine result carries no outcome of the discard.
 */
package app.repo;

import kotlinx.coroutines.CoroutineScope;
import app.files.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Coroutine body that asks the repository's sync service to discard one message, identified by
 * workspace, conversation and message id.
 */
@DebugMetadata(c = "com.zallano.repo.MessageRepository$discard$3", f = "MessageRepository.kt", l = {}, m = "invokeSuspend")
public final class MessageDiscardAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final long conversationId;
    public final long messageId;
    public final MessageRepository repository;
    public final long workspaceId;

    public MessageDiscardAction(MessageRepository messageRepository, long workspaceId, long conversationId, long messageId, Continuation<? super MessageDiscardAction> continuation) {
        // Arity 2 covers the CoroutineScope receiver and the continuation.
        super(2, (Continuation) continuation);
        this.repository = messageRepository;
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.messageId = messageId;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // Runs a new copy instead of this instance; the scope argument is not used.
        return new MessageDiscardAction(this.repository, this.workspaceId, this.conversationId, this.messageId, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override // ek
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new MessageDiscardAction(this.repository, this.workspaceId, this.conversationId, this.messageId, (Continuation) continuation);
    }

    @Override // ek
    public final Object invokeSuspend(Object result) {
        // The resume value must pass AppUtils.throwIfFailure before the service is reached.
        AppUtils.throwIfFailure(result);
        // The ids go through in workspace, conversation, message order, the same order the
        // constructor takes them; all are longs, so a swap would still compile.
        MessageRepository.queueOf(this.repository).discardMessage(this.workspaceId, this.conversationId, this.messageId);
        return Unit.INSTANCE;
    }
}
