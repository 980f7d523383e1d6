/*
 * Suspend body that asks the inbox DAO to load inbox-zero metadata, passing the caller's limit and
 * the constant 2, and then returns Unit; the DAO is reached through InboxRepository.getInboxDao
 * with the captured repository.
 */
package app.repo;

import app.files.AppUtils;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

@DebugMetadata(c = "com.zallano.repo.InboxRepository$loadInboxZeroMetadata$2", f = "InboxRepository.kt", l = {}, m = "invokeSuspend")
public final class LoadInboxZeroMetadataCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InboxRepository repository;

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation2 = (Continuation)continuation;
        // A fresh instance with the same repository and limit runs its body immediately, with Unit
        // as the resume value.
        return new LoadInboxZeroMetadataCoroutine(repository, limit, continuation2



                ).invokeSuspend(Unit.INSTANCE);
    }

    public final int limit;

    @Override
    public final

    Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        // Any value the DAO call returns is dropped; the coroutine yields Unit whenever the call
        // returns normally.
        InboxRepository.getInboxDao(repository).loadInboxZeroMetadata(limit, 2);
        return Unit.INSTANCE;

    }

    public LoadInboxZeroMetadataCoroutine(InboxRepository inboxRepository,

                                          int i, Continuation<? super LoadInboxZeroMetadataCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.repository = inboxRepository;


        limit = i;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Only the repository and limit are copied into the new instance; obj is ignored.
        return (Continuation) new LoadInboxZeroMetadataCoroutine(repository, limit, (Continuation) continuation);
    }

}
