/*
 * Deletes attachments rows linked to no post, comment or message, within an acquire/transaction
 * block that is closed in finally.
 */
package app.cleanup;

import app.database.ChatRepository;
import app.database.DatabaseHelper;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

/**
 * Function reference to ChatRepository.deleteDetachedAttachments, applied to a repository.
 */
public final class DeleteDetachedAttachmentsTask extends FunctionReferenceImpl implements Function1 {
    public static final DeleteDetachedAttachmentsTask INSTANCE= new DeleteDetachedAttachmentsTask();

    public DeleteDetachedAttachmentsTask() {
        super(1, ChatRepository.class, "deleteDetachedAttachments", "deleteDetachedAttachments()V", 0);
    }

    @Override
    public Object invoke(Object p1) {
        ChatRepository repository=(ChatRepository) p1;
        Intrinsics.checkNotNullParameter(repository, "p0");
        DatabaseHelper db=repository.helper;
        try {
            db.database.acquire();
            db.database.beginTransaction();
            // All three link ids must be 0; a row with any of them set stays.
            DatabaseHelper.DatabaseWriter.deleteRows$default(db.writer, "attachments", "post_id=0 AND comment_id=0 AND message_id=0", null, 4);
        } finally {
            // Runs on every exit path, so the transaction ends and the database is released.
            db.database.endTransaction();
            db.database.release();
        }
        return Unit.INSTANCE;
    }
}
