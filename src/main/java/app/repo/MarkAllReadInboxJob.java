/*
 * Coroutine body that queues a background sync marking every post of one inbox as read.
 * invokeSuspend takes the repository's sync manager, labels the task with the inbox id and passes
 * an InboxReadAllSync to the manager's executor. It returns Unit at once, so the coroutine
 * finishing says nothing about the sync's outcome.
 */
package app.repo;

import app.sync.InboxReadAllSync;
import app.sync.SyncManager;
import java.util.Objects;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
    c = "com.zallano.repo.InboxRepository$markAllReadInInbox$3",
    f = "InboxRepository.kt",
    l = {}, m = "invokeSuspend")
public final class MarkAllReadInboxJob extends SuspendLambda
    implements Function2<Object, Object, Object> {

  public final InboxRepository repository;
  public final long inboxId;

  public MarkAllReadInboxJob(InboxRepository repository, long inboxId, Continuation<? super MarkAllReadInboxJob> continuation) {
    super(2, (Continuation) continuation);
    this.repository = repository;
    this.inboxId = inboxId;
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion) {
    return (Continuation<Unit>) (Continuation) new MarkAllReadInboxJob(repository, inboxId, (Continuation) completion);
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    return ((MarkAllReadInboxJob) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    app.files.AppUtils.throwIfFailure($result);

    SyncManager manager = InboxRepository.getInboxDao(repository);
    long id = inboxId;
    // A null manager throws NullPointerException here, so no task is queued.
    Objects.requireNonNull(manager);

    // stringPlus joins the prefix and the id, giving markAllReadInInbox: 42 for inbox 42.
    String name = Intrinsics.stringPlus("markAllReadInInbox: ", id);
    manager.executor.execute(new InboxReadAllSync(name, manager, id, 1));

    return Unit.INSTANCE;
  }

}
