/*
 * Coroutine body that asks the inbox repository's data source to load the next page of done posts
 * for one inbox. The captured repository and inbox id are passed on unchanged. invokeSuspend makes
 * a single loadDonePosts call with the inbox id and the constant 2, then returns Unit.
 */
package app.repo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
    c = "com.zallano.repo.InboxRepository$nextDonePage$3",
    f = "InboxRepository.kt",
    l = {}, m = "invokeSuspend")
public final class NextDonePageJob extends SuspendLambda implements Function2<Object, Object, Object> {

  public final InboxRepository repository;
  public final long inboxId;

  public NextDonePageJob(InboxRepository repository, long inboxId, Continuation<? super NextDonePageJob> continuation) {
    super(2, (Continuation) continuation);
    this.repository = repository;
    this.inboxId = inboxId;
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion) {
    return (Continuation<Unit>) (Continuation) new NextDonePageJob(repository, inboxId, (Continuation) completion);
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    return ((NextDonePageJob) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    app.files.AppUtils.throwIfFailure($result);
    // Whatever loadDonePosts returns is dropped, and the coroutine's result is always Unit.
    InboxRepository.getInboxDao(repository)
        .loadDonePosts(inboxId, 2);

    return Unit.INSTANCE;
  }

}
