/*
 * Deletes posts flagged breaks_sequence=1 that are not saved and have no unread record, passing
 * their ids to deletePostsByIds inside an acquire/transaction block that is closed in finally.
 */
package app.cleanup;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

/**
 * Function reference to ChatRepository.deleteTempPosts, applied to a repository.
 */
public final class DeleteTempPostsTask extends FunctionReferenceImpl implements Function1 {
    public static final DeleteTempPostsTask INSTANCE= new DeleteTempPostsTask();

    public DeleteTempPostsTask() {
        super(1, ChatRepository.class, "deleteTempPosts", "deleteTempPosts()V", 0);
    }

    @Override
    public Object invoke(Object p1) {
        ChatRepository repository=(ChatRepository) p1;
        Intrinsics.checkNotNullParameter(repository, "p0");
        DatabaseHelper db=repository.helper;
        try {
            db.database.acquire();
            db.database.beginTransaction();
            // The LEFT JOIN leaves post_unreads.post_id NULL for a post with no unread row, and
            // that NULL test is what keeps unread posts out.
            long[] postIds=CursorReader.readLongArray(DatabaseHelper.query(repository.helper, "\n                posts\n                LEFT JOIN post_unreads \n                    ON posts._id=post_unreads.post_id\n                ", new String[]{"posts._id"}, "\n                posts.breaks_sequence=1 \n                AND posts.saved=0 \n                AND post_unreads.post_id IS NULL\n                ", null, null, null, null, 0, 248));
            // When no post qualifies, the delete call is skipped.
            if (postIds.length != 0) {
                repository.deletePostsByIds(Arrays.copyOf(postIds, postIds.length));
            }
        } finally {
            // Ends the transaction and releases the database even if the query or the delete
            // threw.
            db.database.endTransaction();
            db.database.release();
        }
        return Unit.INSTANCE;
    }
}
