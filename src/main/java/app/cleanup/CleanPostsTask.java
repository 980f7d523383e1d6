/*
 * Trims each post's stored comments to about its newest twenty, keeping a few before the post's
 * unread position, within one acquire/transaction block. Posts with last_obj_index -1 are skipped.
 * For the rest, a cutoff obj_index is taken from the comments that do not break the sequence and
 * from post_unreads, and comments below it are removed with deleteCommentsByIds.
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
 * Function reference to ChatRepository.cleanPosts, applied to a repository.
 */
public final class CleanPostsTask extends FunctionReferenceImpl implements Function1 {
    public static final CleanPostsTask INSTANCE= new CleanPostsTask();

    public CleanPostsTask() {
        super(1, ChatRepository.class, "cleanPosts", "cleanPosts()V", 0);
    }

    @Override
    public Object invoke(Object p1) {
        ChatRepository repository=(ChatRepository) p1;
        Intrinsics.checkNotNullParameter(repository, "p0");
        DatabaseHelper db=repository.helper;
        try {
            db.database.acquire();
            db.database.beginTransaction();
            CursorReader.RowIdIndex[] posts=CursorReader.readRangeArray(DatabaseHelper.query(repository.helper, "posts", new String[]{"_id", "last_obj_index"}, null, null, null, null, null, 0, 252));
            ArrayList arrayList=new ArrayList();
            for (CursorReader.RowIdIndex p : posts) {
                // Posts whose last_obj_index is -1 are not trimmed.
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
                // Only comments with breaks_sequence=0 count toward the twenty that are kept.
                long[] comments=CursorReader.readLongArray(DatabaseHelper.query(repository.helper, "comments", new String[]{"obj_index"}, "post_id="+p.rowId+" AND breaks_sequence=0", null, null, null, null, 0, 248));
                if (!(comments.length>20)) {
                    comments=null;
                }
                if (comments == null) {
                    lastObjIndex=null;
                    objIndex=null;
                } else {
                    // Takes the twentieth value from the end of the array as read, e.g. obj_index
                    // 1..30 in that order gives 11.
                    objIndex=comments[comments.length-20];
                    long lastPostUnread=CursorReader.readLongOrMinusTwo(DatabaseHelper.query(repository.helper, "post_unreads", new String[]{"unread_obj_index"}, Intrinsics.stringPlus("post_id=", p.rowId), null, null, null, null, 0, 248));
                    lastObjIndex=objIndex;
                    // A positive unread index pulls the cutoff to three below it when that is
                    // smaller, e.g. min(11, 9-3)=6; a value of zero or below leaves the cutoff as
                    // it is.
                    if (lastPostUnread>0) {
                        objIndex=Math.min(objIndex, lastPostUnread-3);
                        lastObjIndex=objIndex;
                    }
                }
                // Selects every comment of the post below the cutoff, including ones with
                // breaks_sequence=1.
                long[] commentsIds=CursorReader.readLongArray(DatabaseHelper.query(repository.helper, "comments", new String[]{"_id"}, "post_id="+p.rowId+" AND obj_index<"+lastObjIndex, null, null, null, null, 0, 248));
                repository.deleteCommentsByIds(Arrays.copyOf(commentsIds, commentsIds.length));
            }
        } finally {
            // Ends the transaction and releases the database on every exit path.
            db.database.endTransaction();
            db.database.release();
        }
        return Unit.INSTANCE;
    }
}
