/*
 * Suspend body that queues a MessageRemoveTask on the sync service's executor for one message,
 * labelled with its conversation and message ids, and returns Unit. The task receives the label,
 * the service, the account, conversation and message ids, and the constant 1, in that order.
 */
package app.repo;

import app.files.AppUtils;
import app.sync.MessageRemoveTask;
import app.sync.SyncService;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import java.util.Objects;
import kotlin.Unit;

@DebugMetadata(c = "com.zallano.repo.MessageRepository$markRemoved$3", f = "MessageRepository.kt", l = {}, m = "invokeSuspend")
public final class MarkMessageRemovedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MessageRepository repository;

    @Override

    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation2 = (Continuation)continuation;

        return new MarkMessageRemovedCoroutine(repository, accountId, conversationId
                , messageId, continuation2
                ).invokeSuspend(Unit.INSTANCE);
    }


    public final long accountId;

                    public final long conversationId;

    public final long messageId;

    @Override
    public final

    Object invokeSuspend(Object obj) {

        AppUtils.throwIfFailure(obj);

        SyncService syncService = MessageRepository.getSyncService(repository);
        long j = accountId;
        long j2 = conversationId;
        long j3 = messageId;
        // requireNonNull throws NullPointerException for a null service before the label or task
        // is built.
        Objects.requireNonNull(syncService);


        // Concatenation starts from a String, so '/' is appended as a character rather than added
        // to the id as a number: conversation 42 and message 7 give "removeMessage: 42/7".
        String action = "removeMessage: " + j2 + '/' + j3;
        // Unlike the two load tasks in this package, the constant 1 comes after the ids rather
        // than before them.
        syncService.executor.execute(new MessageRemoveTask(action, syncService, j, j2, j3, 1));

        return Unit.INSTANCE;
    }

    public MarkMessageRemovedCoroutine(MessageRepository messageRepository,

                                       long j, long j2, long j3, Continuation<? super MarkMessageRemovedCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.repository = messageRepository;


        accountId = j;
        conversationId = j2;
        messageId = j3;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new MarkMessageRemovedCoroutine(repository, accountId, conversationId
                , messageId, (Continuation) continuation);
    }

}
