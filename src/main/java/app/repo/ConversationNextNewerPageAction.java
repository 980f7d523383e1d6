/*
 * Coroutine body that submits a GetNewerMessagesTask for one conversation, starting from a
 * captured object index, to the executor of the SyncService returned by
 * ConversationRepository.queueOf. invokeSuspend copies the fields to locals, labels the task with
 * the conversation id and index, and hands it off. It then returns Unit, so the coroutine result
 * says nothing about whether the task ran or succeeded. invoke and create only rebuild the body
 * around a new continuation with the same values.
 */
package app.repo;

import kotlinx.coroutines.CoroutineScope;
import app.files.AppUtils;
import app.sync.GetNewerMessagesTask;
import app.sync.SyncService;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import java.util.Objects;
import kotlin.Unit;

@DebugMetadata(c = "com.zallano.repo.ConversationRepository$nextNewerPage$3", f = "ConversationRepository.kt", l = {}, m = "invokeSuspend")
public final class ConversationNextNewerPageAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final long conversationId;
    public final long objectIndex;
    public final ConversationRepository repository;
    public final long workspaceId;

    public ConversationNextNewerPageAction(ConversationRepository conversationRepository, long workspaceId, long conversationId, long objectIndex, Continuation<? super ConversationNextNewerPageAction> continuation) {
        super(2, (Continuation) continuation);
        this.repository = conversationRepository;
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.objectIndex = objectIndex;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return new ConversationNextNewerPageAction(this.repository, this.workspaceId, this.conversationId, this.objectIndex, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override // ek
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ConversationNextNewerPageAction(this.repository, this.workspaceId, this.conversationId, this.objectIndex, (Continuation) continuation);
    }

    @Override // ek
    public final Object invokeSuspend(Object result) {
        // The resume value goes through AppUtils.throwIfFailure before any task is built.
        AppUtils.throwIfFailure(result);
        SyncService syncService = ConversationRepository.queueOf(this.repository);
        long workspaceId = this.workspaceId;
        long conversationId = this.conversationId;
        long objectIndex = this.objectIndex;
        // A null service throws NullPointerException here, before the name or the task exists.
        Objects.requireNonNull(syncService);
        // Example: conversation 42 at index 7 gives "loadNewerMessages: 42/7"; the workspace id is
        // left out of the name but is still passed to the task.
        String name = "loadNewerMessages: " + conversationId + "/" + objectIndex;
        // The constant 2 is passed as given; Executor.execute returns nothing, so completion or
        // failure of the task is not seen here.
        syncService.executor.execute(new GetNewerMessagesTask(name, syncService, 2, workspaceId, conversationId, objectIndex));
        return Unit.INSTANCE;
    }
}
