/*
 * Coroutine body that calls markConversationRead on the SyncService returned by
 * ConversationRepository.queueOf, handing on the captured workspace id, conversation id, object
 * index and isRead flag. invoke and create each build a fresh instance holding the same values but
 * bound to the new continuation. invokeSuspend then checks the resume value, makes that single
 * call and finishes with Unit, with no suspension point in between.
 */
package app.repo;

import kotlinx.coroutines.CoroutineScope;
import app.files.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

@DebugMetadata(c = "com.zallano.repo.ConversationRepository$markRead$3", f = "ConversationRepository.kt", l = {}, m = "invokeSuspend")
public final class ConversationMarkReadAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final long conversationId;
    public final long objectIndex;
    public final boolean isRead;
    public final ConversationRepository repository;
    public final long workspaceId;

    public ConversationMarkReadAction(ConversationRepository conversationRepository, long workspaceId, long conversationId, long objectIndex, boolean isRead, Continuation<? super ConversationMarkReadAction> continuation) {
        // Arity 2 covers the CoroutineScope receiver and the continuation.
        super(2, (Continuation) continuation);
        this.repository = conversationRepository;
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.objectIndex = objectIndex;
        this.isRead = isRead;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return new ConversationMarkReadAction(this.repository, this.workspaceId, this.conversationId, this.objectIndex, this.isRead, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override // ek
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ConversationMarkReadAction(this.repository, this.workspaceId, this.conversationId, this.objectIndex, this.isRead, (Continuation) continuation);
    }

    @Override // ek
    public final Object invokeSuspend(Object result) {
        // AppUtils.throwIfFailure sees the resume value first, so anything it raises ends the run
        // before the service is called.
        AppUtils.throwIfFailure(result);
        // isRead is forwarded untouched, and the final argument is always the constant 1.
        ConversationRepository.queueOf(this.repository).markConversationRead(this.workspaceId, this.conversationId, this.objectIndex, this.isRead, 1);
        return Unit.INSTANCE;
    }
}
