/*
 * Coroutine body that reads the messages of one conversation whose object index lies within a
 * captured range and enriches each one with MessageRepository.loadExtras. invokeSuspend builds the
 * SQL selection from the workspace id, conversation id and range, and runs it on the messages
 * table through QueryHelper.query. CursorReader.readTagList turns the cursor into Message2
 * objects, which are then walked once to load extras and collect them into a new list in the same
 * order. That list is the coroutine's result; an empty read gives an empty list.
 */
package app.repo;

import kotlinx.coroutines.CoroutineScope;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.database.QueryHelper;
import app.files.AppUtils;
import app.model.Message2;
import app.text.StringBuilders;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import rk.j_2;
import rk.l_2;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

@DebugMetadata(c = "com.zallano.repo.MessageRepository$getList$2", f = "MessageRepository.kt", l = {}, m = "invokeSuspend")
public final class MessageListLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super List<? extends Message2>>, Object> {
    public final long conversationId;
    public final l_2 objectIndexRange;
    public final MessageRepository repository;
    public final long workspaceId;

    public MessageListLoader(MessageRepository messageRepository, long workspaceId, long conversationId, l_2 objectIndexRange, Continuation<? super MessageListLoader> continuation) {
        super(2, (Continuation) continuation);
        this.repository = messageRepository;
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.objectIndexRange = objectIndexRange;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super List<? extends Message2>> continuation) {
        return new MessageListLoader(this.repository, this.workspaceId, this.conversationId, this.objectIndexRange, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override // ek
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new MessageListLoader(this.repository, this.workspaceId, this.conversationId, this.objectIndexRange, (Continuation) continuation);
    }

    @Override // ek
    public final Object invokeSuspend(Object result) {
        AppUtils.throwIfFailure(result);
        DatabaseHelper databaseHelper = MessageRepository.databaseOf(this.repository);
        long workspaceId = this.workspaceId;
        long conversationId = this.conversationId;
        // In the selection, range.a follows obj_index>= and range.b follows obj_index<=, so both
        // ends are inclusive: with 10 and 20, indices 10 through 20 are read. Rows whose
        // breaks_sequence is not 0 are left out.
        j_2 range = this.objectIndexRange;
        // Both checks come before any SQL is built: a null helper or a null range throws instead
        // of querying.
        Objects.requireNonNull(databaseHelper);
        Intrinsics.checkNotNullParameter(range, "objectIndexRange");
        // Messages of the conversation within the index range, newest first
        Iterable<Message2> readTagList = CursorReader.readTagList(QueryHelper.query(databaseHelper.database, databaseHelper.messagesTable, databaseHelper.messagesColumns,
                android.support.v4.media.session.b_2.a(StringBuilders.startBuilder("\n        messages.workspace_id=", workspaceId,
                " \n        AND messages.conversation_id=").append(conversationId).append(" \n        AND messages.obj_index>=")
                .append(range.a).append(" \n        AND messages.obj_index<="), range.b,
                " \n        AND messages.breaks_sequence=0\n        "), null, "messages._id", null,
                "messages.obj_index DESC", 0, 168));
        MessageRepository messageRepository = this.repository;
        // The list is presized through CollectionsKt.collectionSizeOrDefault: the read's size when
        // it is a Collection, otherwise room for 10.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(readTagList, 10));
        for (Message2 message2 : readTagList) {
            // Each message gets its extras call before it is added, one repository call per row,
            // and the returned list keeps the query's order.
            MessageRepository.loadExtras(messageRepository, MessageRepository.databaseOf(messageRepository), message2);
            arrayList.add(message2);
        }
        return arrayList;
    }
}
