/*
 * Shortens each conversation's stored messages to about its newest twenty, keeping a few before
 * the last unread position, inside one acquire/transaction block. Conversations with
 * last_obj_index -1 are skipped. For the rest, a cutoff obj_index is derived from the messages and
 * conversation_unreads, and messages below it are removed through deleteMessagesByIds.
 */
package app.cleanup;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

/**
 * Function reference to ChatRepository.cleanConversations, applied to a repository.
 */
public final class CleanConversationsTask extends FunctionReferenceImpl implements Function1 {
    public static final CleanConversationsTask INSTANCE= new CleanConversationsTask();

    public CleanConversationsTask() {
        super(1, ChatRepository.class, "cleanConversations", "cleanConversations()V", 0);
    }

    @Override
    public Object invoke(Object p1) {
        ChatRepository repository=(ChatRepository) p1;
        Intrinsics.checkNotNullParameter(repository, "p0");
        DatabaseHelper db=repository.helper;
        try {
            db.database.acquire();
            db.database.beginTransaction();
            CursorReader.RowIdIndex[] conversations=CursorReader.readRangeArray(DatabaseHelper.query(repository.helper, "conversations", new String[]{"_id", "last_obj_index"}, null, null, null, null, null, 0, 252));
            ArrayList arrayList=new ArrayList();
            for (CursorReader.RowIdIndex p : conversations) {
                // Conversations whose last_obj_index is -1 are left untouched.
                if (p.lastObjIndex != -1) {
                    arrayList.add(p);
                }

            }
            Iterator it=arrayList.iterator();
            while (it.hasNext()) {
                Object obj=it.next();
                Long lastObjIndex;
                Long objIndex;
                CursorReader.RowIdIndex p=(CursorReader.RowIdIndex) obj;
                long[] messages=CursorReader.readLongArray(DatabaseHelper.query(repository.helper, "messages", new String[]{"obj_index"}, Intrinsics.stringPlus("conversation_id=", p.rowId), null, null, null, null, 0, 248));
                // A conversation with twenty or fewer messages has nothing to trim, so it is
                // skipped.
                if (!(messages.length>20)) {
                    messages=null;
                }
                if (messages == null) {
                    continue;
                } else {
                    // Takes the value 20 places from the end of the array as read, e.g. obj_index
                    // 1..25 in that order gives 6, which keeps the last 20.
                    objIndex=messages[messages.length-20];
                    long lastConversationUnread=CursorReader.readLongOrMinusTwo(DatabaseHelper.query(repository.helper, "conversation_unreads", new String[]{"unread_obj_index"}, Intrinsics.stringPlus("conversation_id=", p.rowId), null, null, null, null, 0, 248));
                    lastObjIndex=objIndex;
                    // Only a positive unread index counts; it lowers the cutoff to five below it
                    // when that is smaller, e.g. min(6, 8-5)=3, so only obj_index 1 and 2 are
                    // deleted.
                    if (lastConversationUnread>0) {
                        objIndex=Math.min(objIndex, lastConversationUnread-5);
                        lastObjIndex=objIndex;
                    }
                }
                // Ids of every message of the conversation with obj_index below the cutoff;
                // deleteMessagesByIds receives them even when the array is empty.
                long[] messagesIds=CursorReader.readLongArray(DatabaseHelper.query(repository.helper, "messages", new String[]{"_id"}, "\n                        conversation_id="+p.rowId+"\n                        AND obj_index<"+lastObjIndex+"\n                        ", null, null, null, null, 0, 128));
                repository.deleteMessagesByIds(Arrays.copyOf(messagesIds, messagesIds.length));
            }
        } finally {
            // Ends the transaction and releases the database whether or not a step threw.
            db.database.endTransaction();
            db.database.release();
        }
        return Unit.INSTANCE;
    }
}
