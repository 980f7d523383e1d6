/*
 * Coroutine body that reads one post record for a post id. The repository's post data source runs
 * queryPost, and readFirstRecord turns the first row of that result into the value the coroutine
 * returns. create and invoke only rebind the captured repository and id to a fresh continuation.
 */
package app.repo;

import app.database.CursorReader;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
    c = "com.zallano.repo.PostRepository$get$2",
    f = "PostRepository.kt",
    l = {}, m = "invokeSuspend")
public final class PostGetJob extends SuspendLambda implements Function2<Object, Object, Object> {

  public final PostRepository repository;
  public final long postId;

  public PostGetJob(PostRepository repository, long postId, Continuation<? super PostGetJob> continuation) {
    super(2, (Continuation) continuation);
    this.repository = repository;
    this.postId = postId;
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion) {
    return (Continuation<Unit>) (Continuation) new PostGetJob(repository, postId, (Continuation) completion);
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    return ((PostGetJob) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    app.files.AppUtils.throwIfFailure($result);
    // The query and the record read happen in a single step with no suspension point.
    return CursorReader.readFirstRecord(PostRepository.postDao(repository).queryPost(postId));
  }

}
