/*
 * Coroutine body that loads one conversation row from the database for a conversation id. The
 * repository and id are captured at construction. create rebuilds the job for a new continuation,
 * invoke runs create and then invokeSuspend, and invokeSuspend runs the query and returns its
 * first result.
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
    c = "com.zallano.repo.ConversationRepository$getConversation$2",
    f = "ConversationRepository.kt",
    l = {}, m = "invokeSuspend")
public final class ConversationLoadJob extends SuspendLambda implements Function2<Object, Object, Object> {

  public final ConversationRepository repository;
  public final long conversationId;

  public ConversationLoadJob(ConversationRepository repository, long conversationId, Continuation<? super ConversationLoadJob> continuation) {
    // Arity 2 matches the scope and continuation arguments that invoke receives.
    super(2, (Continuation) continuation);
    this.repository = repository;
    this.conversationId = conversationId;
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
    return (Continuation<Unit>) (Continuation) new ConversationLoadJob(repository, conversationId, (Continuation) continuation);
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    return ((ConversationLoadJob) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    app.files.AppUtils.throwIfFailure($result);
    // The body has no suspension point, so the row read from the query is returned directly as the
    // coroutine result.
    return CursorReader.readFirstMember(ConversationRepository.databaseOf(repository).queryConversation(conversationId));
  }

}
