/*
 * Coroutine body that removes one reaction through the message repository's sync manager. It holds
 * the thread, post, comment, reaction and user values given at construction. invokeSuspend
 * forwards them in a single removeReaction call, then returns Unit.
 */
package app.repo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
    c = "com.zallano.repo.MessageRepository$removeReaction$3",
    f = "MessageRepository.kt",
    l = {}, m = "invokeSuspend")
public final class RemoveReactionJob extends SuspendLambda implements Function2<Object, Object, Object> {

  public final MessageRepository repository;
  public final long threadId;
  public final long postId;
  public final long commentId;
  public final String reaction;
  public final long userId;

  public RemoveReactionJob(MessageRepository repository, long threadId, long postId, long commentId, String reaction, long userId, Continuation<? super RemoveReactionJob> completion) {
    super(2, (Continuation) completion);
    this.repository = repository;
    this.threadId = threadId;
    this.postId = postId;
    this.commentId = commentId;
    this.reaction = reaction;
    this.userId = userId;
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion) {
    // Every captured value is carried over, so the rebuilt job sends the same removal.
    return (Continuation<Unit>) (Continuation) new RemoveReactionJob(repository, threadId, postId, commentId, reaction, userId, (Continuation) completion);
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    return ((RemoveReactionJob) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    app.files.AppUtils.throwIfFailure($result);
    // The three arguments after threadId are fixed at -1 and the last one at 1. postId, commentId,
    // reaction and userId fill the remaining slots in that order.
    MessageRepository.getSyncManager(repository)
        .removeReaction(threadId, -1, -1, -1, postId, commentId, reaction, userId, 1);

    return Unit.INSTANCE;
  }

}
