/*
 * Suspend body that queues a MissedMessageSyncTask on the sync service's executor for one account,
 * conversation and message, then returns Unit. The task gets a label, the service, the constant 2
 * and the three ids, in that order.
 */
package app.repo;

import app.files.AppUtils;
import app.sync.AppendStringHelper;
import app.sync.MissedMessageSyncTask;
import app.sync.SyncService;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import java.util.Objects;
import kotlin.Unit;

@DebugMetadata(c = "com.zallano.repo.MessageRepository$loadMissed$3", f = "MessageRepository.kt", l = {}, m = "invokeSuspend")
public final class LoadMissedMessageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MessageRepository repository;

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation2 = (Continuation)continuation;
        return new LoadMissedMessageCoroutine(repository, accountId, conversationId, messageId, continuation2



                ).invokeSuspend(Unit.INSTANCE);
    }

    public final long accountId;
    public final long conversationId;
    public final long messageId;

    @Override
    public final

    Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        // The service comes from MessageRepository.getSyncService; the requireNonNull below fails
        // with NullPointerException before any label or task is built.
        SyncService syncService = MessageRepository.getSyncService(repository);
        long j = accountId;
        long j2 = conversationId;
        long j3 = messageId;
        Objects.requireNonNull(syncService);
        // The builder holds the prefix, the conversation id and a slash before it goes to
        // AppendStringHelper.build with the message id, '/' and 2: for conversation 42 it already
        // reads "loadMissedMessage: 42/". The account id is left out of the label.
        String action = AppendStringHelper.build(new StringBuilder().append("loadMissedMessage: ").append(j2).append('/'), j3, '/', 2);
        // The ids reach the task in the order account, conversation, message, matching the order
        // of the fields.
        syncService.executor.execute(new MissedMessageSyncTask(action, syncService, 2, j, j2, j3));
        return Unit.INSTANCE;

    }

    public LoadMissedMessageCoroutine(MessageRepository messageRepository,

                                      long j, long j2, long j3, Continuation<? super LoadMissedMessageCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.repository = messageRepository;


        accountId = j;
        conversationId = j2;
        messageId = j3;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new LoadMissedMessageCoroutine(repository, accountId, conversationId, messageId, (Continuation) continuation);
    }
}
