/*
 * Removes every comment flagged breaks_sequence=1 by reading their ids and passing them to
 * deleteCommentsByIds, inside one acquire/transaction block that is closed in finally.
 */
package app.cleanup;

import android.database.Cursor;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

/**
 * Function reference to ChatRepository.deleteBrakingSequenceComments, applied to a repository.
 */
public final class DeleteBrakingSequenceCommentsTask extends FunctionReferenceImpl implements Function1 {
    public static final DeleteBrakingSequenceCommentsTask INSTANCE= new DeleteBrakingSequenceCommentsTask();

    public DeleteBrakingSequenceCommentsTask() {
        super(1, ChatRepository.class, "deleteBrakingSequenceComments", "deleteBrakingSequenceComments()V", 0);
    }

    @Override
    public Object invoke(Object p1) {
        ChatRepository repository=(ChatRepository) p1;
        Intrinsics.checkNotNullParameter(repository, "p0");
        DatabaseHelper db=repository.helper;
        try {
            db.database.acquire();
            db.database.beginTransaction();
            Cursor query=DatabaseHelper.query(repository.helper, "comments", new String[]{"_id"}, "breaks_sequence=1", null, null, null, null, 0, 128);
            query.moveToFirst();
            long[] commentIds=CursorReader.readLongArray(query);
            // When no comment is flagged, the delete call is skipped.
            if (commentIds.length != 0) {
                repository.deleteCommentsByIds(Arrays.copyOf(commentIds, commentIds.length));
            }
        } finally {
            // Ends the transaction and releases the database even if reading or deleting threw.
            db.database.endTransaction();
            db.database.release();
        }
        return Unit.INSTANCE;
    }
}
