/*
 * Coroutine body that calls markPostUnread on the object from PostRepository.threadDao with the
 * captured workspace id, conversation id, object index and post id. invoke and create copy those
 * values into a fresh instance bound to the new continuation. invokeSuspend checks the resume
 * value, makes the single call and returns Unit.
 */
package app.repo;

import kotlinx.coroutines.CoroutineScope;
import app.files.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

@DebugMetadata(c = "com.zallano.repo.PostRepository$markUnread$3", f = "PostRepository.kt", l = {}, m = "invokeSuspend")
public final class PostMarkUnreadAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final long conversationId;
    public final long objectIndex;
    public final long postId;
    public final PostRepository repository;
    public final long workspaceId;

    public PostMarkUnreadAction(PostRepository postRepository, long workspaceId, long conversationId, long objectIndex, long postId, Continuation<? super PostMarkUnreadAction> continuation) {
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
        return new PostMarkUnreadAction(this.repository, this.workspaceId, this.conversationId, this.objectIndex, this.postId, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override // ek
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new PostMarkUnreadAction(this.repository, this.workspaceId, this.conversationId, this.objectIndex, this.postId, (Continuation) continuation);
    }

    @Override // ek
    public final Object invokeSuspend(Object result) {
        // The resume value goes through AppUtils.throwIfFailure first, so a failure it raises
        // stops the run before the post is touched.
        AppUtils.throwIfFailure(result);
        // Unlike the read action, there is no boolean argument; the ids are followed only by the
        // constant 1.
        PostRepository.threadDao(this.repository).markPostUnread(this.workspaceId, this.conversationId, this.objectIndex, this.postId, 1);
        return Unit.INSTANCE;
    }
}
