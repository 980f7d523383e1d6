/*
 * Coroutine body that runs the unread-object-index query of the repository's database for one
 * workspace and returns what CursorReader.readFirstNullableLong reads from it. invoke and create
 * build a fresh instance around the given continuation with the same repository and workspace id.
 * invokeSuspend does the query with no suspension point.
 */
package app.repo;

import kotlinx.coroutines.CoroutineScope;
import app.database.CursorReader;
import app.files.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

@DebugMetadata(c = "com.zallano.repo.ConversationRepository$getUnreadObjectIndex$2", f = "ConversationRepository.kt", l = {}, m = "invokeSuspend")
public final class UnreadObjectIndexLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ConversationRepository repository;
    public final long workspaceId;

    public UnreadObjectIndexLoader(ConversationRepository conversationRepository, long workspaceId, Continuation<? super UnreadObjectIndexLoader> continuation) {
        // Arity 2 covers the CoroutineScope receiver and the continuation.
        super(2, (Continuation) continuation);
        this.repository = conversationRepository;
        this.workspaceId = workspaceId;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return new UnreadObjectIndexLoader(this.repository, this.workspaceId, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override // ek
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new UnreadObjectIndexLoader(this.repository, this.workspaceId, (Continuation) continuation);
    }

    @Override // ek
    public final Object invokeSuspend(Object result) {
        // A failure raised by AppUtils.throwIfFailure on the resume value stops the run before the
        // database is queried.
        AppUtils.throwIfFailure(result);
        // The value read is returned as is, becoming the coroutine's result with no conversion.
        return CursorReader.readFirstNullableLong(ConversationRepository.databaseOf(this.repository).queryUnreadObjectIndex(this.workspaceId));
    }
}
