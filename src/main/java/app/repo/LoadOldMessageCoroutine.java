/*
 * Suspend body that queues a GetDescMessagesTask on the SyncService returned by
 * ConversationRepository.queueOf, passing a label, the service, the constant 2, the conversation
 * id, the message id and obtainedAt, then returns Unit.
 */
package app.repo;

import app.files.AppUtils;
import app.sync.GetDescMessagesTask;
import app.sync.AppendStringHelper;
import app.sync.SyncService;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import java.util.Objects;
import kotlin.Unit;

@DebugMetadata(c = "com.zallano.repo.ConversationRepository$nextOlderPage$3", f = "ConversationRepository.kt", l = {}, m = "invokeSuspend")
public final class LoadOldMessageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConversationRepository repository;

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation2 = (Continuation)continuation;
        // invoke copies all three ids into a fresh instance and runs it at once with Unit.
        return new LoadOldMessageCoroutine(repository, conversationId, messageId, obtainedAt, continuation2



                ).invokeSuspend(Unit.INSTANCE);
    }

    public final long conversationId;
    public final long messageId;
    public final long obtainedAt;

    @Override
    public final

    Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        // queueOf is static and takes the repository; if it gives null, requireNonNull below stops
        // with NullPointerException before anything is queued.
        SyncService syncService = ConversationRepository.queueOf(repository);
        long j = conversationId;
        long j2 = messageId;
        long j3 = obtainedAt;
        Objects.requireNonNull(syncService);
        // The label starts from the message id, not the conversation id: for message 700 the
        // builder holds "loadOldMessage: 700/" before it is passed with obtainedAt, '/' and 2 to
        // AppendStringHelper.build.
        String action = AppendStringHelper.build(new StringBuilder().append("loadOldMessage: ").append(j2).append('/'), j3, '/', 2);
        // The conversation id reaches the task but not the label.
        syncService.executor.execute(new GetDescMessagesTask(action, syncService, 2, j, j2, j3));
        return Unit.INSTANCE;

    }

    public LoadOldMessageCoroutine(ConversationRepository conversationRepository,

                                   long j, long j2, long j3, Continuation<? super LoadOldMessageCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.repository = conversationRepository;


        conversationId = j;
        messageId = j2;
        obtainedAt = j3;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new LoadOldMessageCoroutine(repository, conversationId, messageId, obtainedAt, (Continuation) continuation);
    }
}
