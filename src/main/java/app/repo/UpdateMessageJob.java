/*
 * Coroutine body that queues an edit of one message with new content and attachments.
 * invokeSuspend gets the repository's sync service, turns the attachment id set into a long array,
 * labels the task with the message id and hands an EditMessageTask to the service's executor. It
 * returns Unit at once.
 */
package app.repo;

import app.sync.EditMessageTask;
import app.sync.SyncService;
import java.util.Objects;
import java.util.Set;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
    c = "com.zallano.repo.MessageRepository$update$3",
    f = "MessageRepository.kt",
    l = {}, m = "invokeSuspend")
public final class UpdateMessageJob extends SuspendLambda implements Function2<Object, Object, Object> {

  public final MessageRepository repository;
  public final long messageId;
  public final String content;
  // The array built from this set in invokeSuspend follows the set's iteration order.
  public final Set<Long> attachmentIds;

  public UpdateMessageJob(MessageRepository repository, long messageId, String content, Set<Long> attachmentIds, Continuation<? super UpdateMessageJob> continuation) {
    super(2, (Continuation) continuation);
    this.repository = repository;
    this.messageId = messageId;
    this.content = content;
    this.attachmentIds = attachmentIds;
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion) {
    return (Continuation<Unit>) (Continuation) new UpdateMessageJob(repository, messageId, content, attachmentIds, (Continuation) completion);
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    return ((UpdateMessageJob) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    app.files.AppUtils.throwIfFailure($result);
    SyncService syncManager = MessageRepository.getSyncManager(repository);
    long id = messageId;
    String text = content;
    // This conversion runs before the null check below, so it happens even when the service is
    // missing.
    long[] ids = CollectionsKt.toLongArray(attachmentIds);
    Objects.requireNonNull(syncManager);

    // Message 15 gives the label updateMessage: 15.
    String name = Intrinsics.stringPlus("updateMessage: ", id);
    // The id comes before the array and the text here, the reverse of the constructor's
    // content-then-attachments order.
    syncManager.executor.execute(new EditMessageTask(name, syncManager, id, ids, text, 1));

    return Unit.INSTANCE;
  }

}
