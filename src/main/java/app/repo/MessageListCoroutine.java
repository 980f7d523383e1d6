/*
 * Suspend body that loads full messages for a set of ids. It turns the set into a long array,
 * queries the database by those ids, and reads the rows as Message2 objects through
 * CursorReader.readTagList. It runs MessageRepository.loadBotActions on each message before
 * collecting it, and the result is an ArrayList in the order readTagList yields.
 */
package app.repo;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.files.AppUtils;
import app.model.Message2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

@DebugMetadata(c = "com.zallano.repo.MessageRepository$getList$4", f = "MessageRepository.kt", l = {}, m = "invokeSuspend")
public final class MessageListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MessageRepository messageRepository;

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation2 = (Continuation)continuation;
        return new MessageListCoroutine(messageRepository, ids, continuation2

                ).invokeSuspend(Unit.INSTANCE);
    }

    public final Set<Long> ids;

    @Override
    public final

    Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        ChatRepository chatRepository = MessageRepository.getDatabase(messageRepository);
        // Arrays.copyOf with the full length gives the query its own copy of the ids array.
        long[] idArray = CollectionsKt.toLongArray(ids);
        Iterable messageTags = CursorReader.readTagList(chatRepository.queryMessagesByIds(Arrays.copyOf(idArray, idArray.length)));
        MessageRepository repository = messageRepository;
        // collectionSizeOrDefault uses the iterable's size when it is a Collection and 10
        // otherwise, only to presize the list.
        Collection<Message2> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(messageTags, 10));
        for (Message2 message: (Iterable<Message2>) messageTags) {
            // The database is fetched again for each message and handed to loadBotActions together
            // with the repository and that message.
            ChatRepository database = MessageRepository.getDatabase(repository);
            // A null element stops the loop here with an exception instead of reaching
            // loadBotActions.
            Intrinsics.checkNotNullExpressionValue(message, "it");
            MessageRepository.loadBotActions(repository, database, message);
            destination.add(message);
        }
        return destination;
    }

    public MessageListCoroutine(MessageRepository messageRepository,

                        Set<Long> set

                        , Continuation<? super MessageListCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.messageRepository = messageRepository;

        ids = set;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new MessageListCoroutine(messageRepository, ids, (Continuation) continuation);
    }
}
