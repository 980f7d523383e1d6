/*
 * Coroutine body that loads one Message2 by workspace id, conversation id and object index from
 * the repository's database and attaches its bot actions. invokeSuspend runs queryMessage and
 * takes the first row through CursorReader.readFirstTag. Only when that yields an object does it
 * call MessageRepository.loadBotActions on it, and the message, or null, becomes the coroutine's
 * result. invoke and create just rebuild the body around a new continuation with the same captured
 * values.
 */
package app.repo;

import kotlinx.coroutines.CoroutineScope;
import app.database.CursorReader;
import app.files.AppUtils;
import app.model.Message2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

@DebugMetadata(c = "com.zallano.repo.MessageRepository$get$2", f = "MessageRepository.kt", l = {}, m = "invokeSuspend")
public final class MessageGetLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Message2>, Object> {
    public final long conversationId;
    public final long objectIndex;
    public final MessageRepository repository;
    public final long workspaceId;

    public MessageGetLoader(MessageRepository messageRepository, long workspaceId, long conversationId, long objectIndex, Continuation<? super MessageGetLoader> continuation) {
        // Arity 2: the CoroutineScope receiver and the continuation.
        super(2, (Continuation) continuation);
        this.repository = messageRepository;
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.objectIndex = objectIndex;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Message2> continuation) {
        return new MessageGetLoader(this.repository, this.workspaceId, this.conversationId, this.objectIndex, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override // ek
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new MessageGetLoader(this.repository, this.workspaceId, this.conversationId, this.objectIndex, (Continuation) continuation);
    }

    @Override // ek
    public final Object invokeSuspend(Object result) {
        AppUtils.throwIfFailure(result);
        // The cast throws ClassCastException if the row reader returns anything other than a
        // Message2 or null.
        Message2 message = (Message2) CursorReader.readFirstTag(MessageRepository.databaseOf(this.repository).queryMessage(this.workspaceId, this.conversationId, this.objectIndex));
        if (message != null) {
            MessageRepository messageRepository = this.repository;
            // Bot actions are loaded into the same object that is then returned, using a second
            // databaseOf call to get the helper.
            MessageRepository.loadBotActions(messageRepository, MessageRepository.databaseOf(messageRepository), message);
            return message;
        }
        // A null read skips bot-action loading and gives null to the caller.
        return null;
    }
}
