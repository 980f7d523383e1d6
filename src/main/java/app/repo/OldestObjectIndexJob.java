/*
 * Coroutine body that reads the oldest object index of one conversation from the database. The
 * repository's database runs the query for the captured conversation id, and the first value is
 * read with readFirstNullableLong and returned as the coroutine result. create and invoke rebind
 * the captured values to a new continuation before the body runs.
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
    c = "com.zallano.repo.ConversationRepository$getOldestObjectIndex$2",
    f = "ConversationRepository.kt",
    l = {}, m = "invokeSuspend")
public final class OldestObjectIndexJob extends SuspendLambda implements Function2<Object, Object, Object> {

  public final ConversationRepository repository;
  public final long conversationId;

  public OldestObjectIndexJob(ConversationRepository repository, long conversationId, Continuation<? super OldestObjectIndexJob> continuation) {
    super(2, (Continuation) continuation);
    this.repository = repository;
    this.conversationId = conversationId;
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
    return (Continuation<Unit>) (Continuation) new OldestObjectIndexJob(repository, conversationId, (Continuation) continuation);
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    return ((OldestObjectIndexJob) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    app.files.AppUtils.throwIfFailure($result);

    // The query and the read run in one step, with no suspension point between them.
    return CursorReader.readFirstNullableLong(ConversationRepository.databaseOf(repository).queryOldestObjectIndex(conversationId));
  }

}
