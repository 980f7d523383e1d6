/*
 * Coroutine body that calls markPostSaved on the object from PostRepository.threadDao for one
 * workspace, conversation and object index. invoke and create copy the repository and the three
 * ids into a new instance bound to the given continuation. invokeSuspend checks the resume value,
 * makes that one call and finishes with Unit without suspending.
 */
package app.repo;

import kotlinx.coroutines.CoroutineScope;
import app.files.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

@DebugMetadata(c = "com.zallano.repo.PostRepository$markSaved$3", f = "PostRepository.kt", l = {}, m = "invokeSuspend")
public final class PostMarkSavedAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final long conversationId;
    public final long objectIndex;
    public final PostRepository repository;
    public final long workspaceId;

    public PostMarkSavedAction(PostRepository postRepository, long workspaceId, long conversationId, long objectIndex, Continuation<? super PostMarkSavedAction> continuation) {
        // Arity 2: the CoroutineScope receiver and the continuation.
        super(2, (Continuation) continuation);
        this.repository = postRepository;
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.objectIndex = objectIndex;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return new PostMarkSavedAction(this.repository, this.workspaceId, this.conversationId, this.objectIndex, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override // ek
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new PostMarkSavedAction(this.repository, this.workspaceId, this.conversationId, this.objectIndex, (Continuation) continuation);
    }

    @Override // ek
    public final Object invokeSuspend(Object result) {
        // Anything AppUtils.throwIfFailure raises for the resume value ends the action before the
        // save call.
        AppUtils.throwIfFailure(result);
        // Only the three ids and the fixed constant 1 are passed; there is no flag.
        PostRepository.threadDao(this.repository).markPostSaved(this.workspaceId, this.conversationId, this.objectIndex, 1);
        return Unit.INSTANCE;
    }
}
