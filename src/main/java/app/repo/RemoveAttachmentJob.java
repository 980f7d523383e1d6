/*
 * Coroutine body that queues removal of one attachment through the message repository's sync
 * service. invokeSuspend checks the service and the attachment id, labels the task with the id and
 * hands an AttachmentsRemoveTask to the service's executor. It returns Unit without waiting for
 * the task.
 */
package app.repo;

import app.sync.AttachmentsRemoveTask;
import app.sync.SyncService;
import java.util.Objects;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
    c = "com.zallano.repo.MessageRepository$removeAttachment$3",
    f = "MessageRepository.kt",
    l = {}, m = "invokeSuspend")
public final class RemoveAttachmentJob extends SuspendLambda implements Function2<Object, Object, Object> {

  public final MessageRepository repository;
  public final String attachmentId;

  public RemoveAttachmentJob(MessageRepository repository, String attachmentId, Continuation<? super RemoveAttachmentJob> continuation) {
    super(2, (Continuation) continuation);
    this.repository = repository;
    this.attachmentId = attachmentId;
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion) {
    return (Continuation<Unit>) (Continuation) new RemoveAttachmentJob(repository, attachmentId, (Continuation) completion);
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    return ((RemoveAttachmentJob) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    app.files.AppUtils.throwIfFailure($result);
    SyncService syncManager = MessageRepository.getSyncManager(repository);
    String id = attachmentId;
    // A null service throws NullPointerException before anything is queued.
    Objects.requireNonNull(syncManager);
    // A null attachment id also fails here, reported under the name attachmentId, so no task is
    // built for it.
    Intrinsics.checkNotNullParameter(id, "attachmentId");

    // For attachment id abc the task label is removeAttachment: abc.
    String name = Intrinsics.stringPlus("removeAttachment: ", id);
    syncManager.executor.execute(new AttachmentsRemoveTask(name, syncManager, id, 1));

    return Unit.INSTANCE;
  }

}
