/*
 * Suspend body that reports whether the given inbox has unread posts: it runs the database's
 * unread-post-id query for inboxId and returns CursorReader.hasRows of that result as the
 * coroutine's value.
 */
package app.repo;

import app.database.CursorReader;
import app.files.AppUtils;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

@DebugMetadata(c = "com.zallano.repo.InboxRepository$hasUnreadInInbox$2", f = "InboxRepository.kt", l = {}, m = "invokeSuspend")
public final class HasUnreadInInboxCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InboxRepository repository;
    public final long inboxId;

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation2 = (Continuation)continuation;
        return new HasUnreadInInboxCoroutine(repository, inboxId, continuation2

                ).invokeSuspend(Unit.INSTANCE);
    }



    @Override

    public final

    Object invokeSuspend(Object obj) {

        AppUtils.throwIfFailure(obj);
        // The database is reached through the static InboxRepository.getDatabase accessor, which
        // takes the repository; the query result goes straight to hasRows with no filtering here.
        return CursorReader.hasRows(InboxRepository.getDatabase(repository).queryUnreadPostIdsInInbox(inboxId));
    }

    public HasUnreadInInboxCoroutine(InboxRepository inboxRepository,

                                     long j, Continuation<? super HasUnreadInInboxCoroutine> continuation) {
        // super(2, ...) gives the SuspendLambda an arity of two, matching invoke(scope,
        // continuation).
        super(2, (Continuation) continuation);
        this.repository = inboxRepository;


        inboxId = j;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new HasUnreadInInboxCoroutine(repository, inboxId, (Continuation) continuation);
    }
}
