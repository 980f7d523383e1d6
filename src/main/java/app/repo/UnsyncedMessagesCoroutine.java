/*
 * Suspend body that collects one conversation's messages in two steps. It first queries only the
 * messages._id column of the messages table, with a selection built around this conversation and
 * "messages.obj_index DESC" passed along. It then loads full Message2 rows for those ids and runs
 * MessageRepository.loadBotActions on each. When no id comes back, it returns EmptyLists.INSTANCE
 * without running the second query.
 */
package app.repo;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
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
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import collections.EmptyLists;
import text.SqlStrings;

@DebugMetadata(c = "com.zallano.repo.MessageRepository$getUnsyncedList$2", f = "MessageRepository.kt", l = {}, m = "invokeSuspend")
public final class UnsyncedMessagesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MessageRepository repository;

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation2 = (Continuation)continuation;
        return new UnsyncedMessagesCoroutine(repository, conversationId, continuation2

                ).invokeSuspend(Unit.INSTANCE);
    }

    public final long conversationId;

    @Override
    public final

    Object invokeSuspend(Object obj) {

        AppUtils.throwIfFailure(obj);

        ChatRepository chatRepository = MessageRepository.getDatabase(repository);
        long j = conversationId;

        // The selection is built from fragments naming messages.conversation_id with this
        // conversation's id, an obj_index comparison and breaks_sequence=0. The joined text goes
        // to b_2.a together with 0L and the last fragment.
        long[] readLongArray = CursorReader.readLongArray(DatabaseHelper.query(chatRepository.helper, "messages", new String[]{"messages._id"}, android.support.v4.media.session.b_2.a(SqlStrings.join("\n        messages.conversation_id=", j, " \n        AND messages.obj_index<"), 0L, " \n        AND messages.breaks_sequence=0\n        "), null, null, null, "messages.obj_index DESC", -1, 56));


        Object result;
        // An empty id array short-circuits: no matching rows give length 0 and the shared
        // EmptyLists.INSTANCE instead of a new list.
        if (!(readLongArray.length == 0)) {
            // Arrays.copyOf with the full length hands the second query its own copy of the ids.
            Iterable messageTags = CursorReader.readTagList(MessageRepository.getDatabase(repository).queryMessagesByIds(Arrays.copyOf(readLongArray, readLongArray.length)));

            // The local repository shadows the field but holds the same object.
            MessageRepository repository = this.repository;

            // The list is presized from the iterable's size when it is a Collection and to 10
            // otherwise; each message gets its bot actions loaded before it is added.
            Collection<Message2> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(messageTags, 10));
            for (Message2 message: (Iterable<Message2>) messageTags) {
                ChatRepository database = MessageRepository.getDatabase(repository);
                Intrinsics.checkNotNullExpressionValue(message, "it");
                MessageRepository.loadBotActions(repository, database, message);
                destination.add(message);
            }
            result = destination;

        } else {
            result = EmptyLists.INSTANCE;
        }
        return result;
    }

    public UnsyncedMessagesCoroutine(MessageRepository messageRepository,

                                     long j, Continuation<? super UnsyncedMessagesCoroutine> continuation) {
        super(2, continuation);
        this.repository = messageRepository;

        conversationId = j;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new UnsyncedMessagesCoroutine(repository, conversationId, (Continuation) continuation);
    }
}
