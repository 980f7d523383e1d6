/*
 * Coroutine body that calls markConversationUnread on the SyncService from
 * ConversationRepository.queueOf for one workspace, conversation and object index. invoke and
 * create copy the repository and the three ids into a new instance bound to the supplied
 * continuation. invokeSuspend does the work in one pass: it checks the resume value, makes the
 * call and returns Unit.
 */
package app.repo;

import kotlinx.coroutines.CoroutineScope;
import app.files.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

@DebugMetadata(c = "com.zallano.repo.ConversationRepository$markUnread$3", f = "ConversationRepository.kt", l = {}, m = "invokeSuspend")
public final class ConversationMarkUnreadAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final long conversationId;
    public final long objectIndex;
    public final ConversationRepository repository;
    public final long workspaceId;

    public ConversationMarkUnreadAction(ConversationRepository conversationRepository, long workspaceId, long conversationId, long objectIndex, Continuation<? super ConversationMarkUnreadAction> continuation) {
        // Arity 2: the CoroutineScope receiver plus the continuation.
        super(2, (Continuation) continuation);
        this.repository = conversationRepository;
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.objectIndex = objectIndex;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return new ConversationMarkUnreadAction(this.repository, this.workspaceId, this.conversationId, this.objectIndex, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override // ek
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ConversationMarkUnreadAction(this.repository, this.workspaceId, this.conversationId, this.objectIndex, (Continuation) continuation);
    }

    @Override // ek
    public final Object invokeSuspend(Object result) {
        // A failure raised by AppUtils.throwIfFailure on the resume value stops the action before
        // the service is reached.
        AppUtils.throwIfFailure(result);
        // The trailing 1 is a fixed constant; unlike the read action, there is no flag to forward.
        ConversationRepository.queueOf(this.repository).markConversationUnread(this.workspaceId, this.conversationId, this.objectIndex, 1);
        return Unit.INSTANCE;
    }
}
