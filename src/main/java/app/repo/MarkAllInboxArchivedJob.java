/*
 * Coroutine body that queues a background sync to archive all posts of one inbox. invokeSuspend
 * fetches the repository's sync manager, builds a task label from the inbox id and hands an
 * InboxArchiveAllSync to the manager's executor. It returns Unit without waiting for the sync to
 * run. create and invoke only rebind the captured repository and inbox id to a new continuation.
 */
package app.repo;

import app.sync.InboxArchiveAllSync;
import app.sync.SyncManager;
import java.util.Objects;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
    c = "com.zallano.repo.InboxRepository$markAllDoneInInbox$3",
    f = "InboxRepository.kt",
    l = {}, m = "invokeSuspend")
public final class MarkAllInboxArchivedJob extends SuspendLambda
    implements Function2<Object, Object, Object> {

  public final InboxRepository repository;
  public final long inboxId;

  public MarkAllInboxArchivedJob(InboxRepository repository, long inboxId, Continuation<? super MarkAllInboxArchivedJob> continuation) {
    super(2, (Continuation) continuation);
    this.repository = repository;
    this.inboxId = inboxId;
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion) {
    return (Continuation<Unit>) (Continuation) new MarkAllInboxArchivedJob(repository, inboxId, (Continuation) completion);
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    return ((MarkAllInboxArchivedJob) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    app.files.AppUtils.throwIfFailure($result);

    SyncManager inboxDao = InboxRepository.getInboxDao(repository);
    long id = inboxId;
    // Throws NullPointerException if the repository yields no manager, before anything is queued.
    Objects.requireNonNull(inboxDao);

    // For inbox 42 the label reads markAllInboxPostArchive: 42/1.
    String name = "markAllInboxPostArchive: " + id + "/1";
    inboxDao.executor.execute(new InboxArchiveAllSync(name, (app.sync.SyncService) inboxDao, id, 1));

    return Unit.INSTANCE;
  }

}
