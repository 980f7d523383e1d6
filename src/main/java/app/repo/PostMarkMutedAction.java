/*
 * Coroutine body that calls markPostMuted on the object returned by PostRepository.threadDao,
 * passing the captured workspace id, conversation id, object index and mode. invoke and create
 * copy these values into a new instance bound to the supplied continuation. invokeSuspend checks
 * the resume value, makes that single call and returns Unit without suspending.
 */
package app.repo;

import kotlinx.coroutines.CoroutineScope;
import app.files.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

@DebugMetadata(c = "com.zallano.repo.PostRepository$markMuted$3", f = "PostRepository.kt", l = {}, m = "invokeSuspend")
public final class PostMarkMutedAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final long conversationId;
    public final long objectIndex;
    public final int mode;
    public final PostRepository repository;
    public final long workspaceId;

    public PostMarkMutedAction(PostRepository postRepository, long workspaceId, long conversationId, long objectIndex, int mode, Continuation<? super PostMarkMutedAction> continuation) {
        // Arity 2 covers the CoroutineScope receiver and the continuation.
        super(2, (Continuation) continuation);
        this.repository = postRepository;
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.objectIndex = objectIndex;
        this.mode = mode;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return new PostMarkMutedAction(this.repository, this.workspaceId, this.conversationId, this.objectIndex, this.mode, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override // ek
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new PostMarkMutedAction(this.repository, this.workspaceId, this.conversationId, this.objectIndex, this.mode, (Continuation) continuation);
    }

    @Override // ek
    public final Object invokeSuspend(Object result) {
        // Whatever AppUtils.throwIfFailure raises for the resume value ends the run before the
        // post is touched.
        AppUtils.throwIfFailure(result);
        // mode goes through as given, with no range check here, followed by the fixed constant 1.
        PostRepository.threadDao(this.repository).markPostMuted(this.workspaceId, this.conversationId, this.objectIndex, this.mode, 1);
        return Unit.INSTANCE;
    }
}
