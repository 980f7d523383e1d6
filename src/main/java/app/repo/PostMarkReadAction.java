/*
 * Coroutine body that calls markPostRead on the object from PostRepository.threadDao with the
 * captured workspace id, conversation id, object index and post id. invoke and create copy all
 * five captured values into a fresh instance bound to the new continuation. invokeSuspend checks
 * the resume value, makes the single call and returns Unit.
 */
package app.repo;

import kotlinx.coroutines.CoroutineScope;
import app.files.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

@DebugMetadata(c = "com.zallano.repo.PostRepository$markRead$3", f = "PostRepository.kt", l = {}, m = "invokeSuspend")
public final class PostMarkReadAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final long conversationId;
    public final long objectIndex;
    public final long postId;
    public final PostRepository repository;
    public final long workspaceId;

    public PostMarkReadAction(PostRepository postRepository, long workspaceId, long conversationId, long objectIndex, long postId, Continuation<? super PostMarkReadAction> continuation) {
        // Arity 2 covers the CoroutineScope receiver and the continuation.
        super(2, (Continuation) continuation);
        this.repository = postRepository;
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.objectIndex = objectIndex;
        this.postId = postId;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return new PostMarkReadAction(this.repository, this.workspaceId, this.conversationId, this.objectIndex, this.postId, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override // ek
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new PostMarkReadAction(this.repository, this.workspaceId, this.conversationId, this.objectIndex, this.postId, (Continuation) continuation);
    }

    @Override // ek
    public final Object invokeSuspend(Object result) {
        // The resume value must pass AppUtils.throwIfFailure before the post is touched.
        AppUtils.throwIfFailure(result);
        // The boolean argument is fixed at true here rather than taken from a field, and the
        // constant 1 follows it.
        PostRepository.threadDao(this.repository).markPostRead(this.workspaceId, this.conversationId, this.objectIndex, this.postId, true, 1);
        return Unit.INSTANCE;
    }
}
