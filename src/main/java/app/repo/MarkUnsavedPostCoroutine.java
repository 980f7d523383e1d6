/*
 * Suspend body that marks a post unsaved through the thread DAO, passing the account, post and
 * thread ids plus the constant 1, and returns Unit.
 */
package app.repo;

import app.files.AppUtils;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

@DebugMetadata(c = "com.zallano.repo.PostRepository$markUnsaved$3", f = "PostRepository.kt", l = {}, m = "invokeSuspend")
public final class MarkUnsavedPostCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation2 = (Continuation)continuation;
        return new MarkUnsavedPostCoroutine(repository, accountId, postId, threadId, continuation2

                ).invokeSuspend(Unit.INSTANCE);
    }

    public final long accountId;

    public final long postId;

    public final long threadId;

    @Override
    public final

    Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        // The DAO comes from the static PostRepository.threadDao accessor; any value
        // markPostUnsaved returns is discarded.
        PostRepository.threadDao(repository).markPostUnsaved(accountId, postId, threadId, 1);
        return Unit.INSTANCE;

    }

    public MarkUnsavedPostCoroutine(PostRepository postRepository,

                                    long j, long j2, long j3, Continuation<? super MarkUnsavedPostCoroutine> continuation) {
        super(2, (Continuation) continuation);
        // repository is declared at the end of the class, but Java field order doesn't matter
        // here; it is set in this constructor before invokeSuspend can read it.
        this.repository = postRepository;


        accountId = j;
        postId = j2;
        threadId = j3;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Copies all four captured values into a new instance bound to the given continuation; obj
        // is ignored.
        return (Continuation) new MarkUnsavedPostCoroutine(repository, accountId, postId, threadId, (Continuation) continuation);
    }

    public final PostRepository repository;
}
