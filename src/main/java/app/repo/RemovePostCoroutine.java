/*
 * Suspend body that removes a post through the thread DAO, passing the account, post and thread
 * ids with the constant 1, and returns Unit.
 */
package app.repo;

import app.files.AppUtils;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

@DebugMetadata(c = "com.zallano.repo.PostRepository$remove$3", f = "PostRepository.kt", l = {}, m = "invokeSuspend")
public final class RemovePostCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation2 = (Continuation)continuation;
        // invoke copies the repository and the three ids into a fresh instance and runs its body
        // at once with Unit.
        return new RemovePostCoroutine(repository, accountId, postId, threadId, continuation2

                ).invokeSuspend(Unit.INSTANCE);
    }

    public final long accountId;

    public final long postId;

    public final long threadId;

    @Override
    public final

    Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        // threadDao is a static accessor on PostRepository that takes the repository; whatever
        // removePost returns is dropped.
        PostRepository.threadDao(repository).removePost(accountId, postId, threadId, 1);
        return Unit.INSTANCE;

    }

    public RemovePostCoroutine(PostRepository postRepository,

                               long j, long j2, long j3, Continuation<? super RemovePostCoroutine> continuation) {
        super(2, (Continuation) continuation);
        // The repository field is declared last in the class, yet it is assigned here, before any
        // body runs.
        this.repository = postRepository;


        accountId = j;
        postId = j2;
        threadId = j3;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new RemovePostCoroutine(repository, accountId, postId, threadId, (Continuation) continuation);
    }

    public final PostRepository repository;
}
