/*
 * Empties the search_results and search_items tables in one acquire/transaction block that is
 * closed in finally.
 */
package app.cleanup;

import app.database.ChatRepository;
import app.database.DatabaseHelper;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

/**
 * Function reference to ChatRepository.deleteSearchResults, applied to a repository.
 */
public final class DeleteSearchResultsTask extends FunctionReferenceImpl implements Function1 {
    public static final DeleteSearchResultsTask INSTANCE= new DeleteSearchResultsTask();

    public DeleteSearchResultsTask() {
        super(1, ChatRepository.class, "deleteSearchResults", "deleteSearchResults()V", 0);
    }

    @Override
    public Object invoke(Object p1) {
        ChatRepository repository=(ChatRepository) p1;
        Intrinsics.checkNotNullParameter(repository, "p0");
        DatabaseHelper db=repository.helper;
        try {
            db.database.acquire();
            db.database.beginTransaction();
            // A null where clause selects every row, so each table is cleared completely.
            DatabaseHelper.DatabaseWriter.deleteRows$default(db.writer, "search_results", null, null, 6);
            DatabaseHelper.DatabaseWriter.deleteRows$default(db.writer, "search_items", null, null, 6);
        } finally {
            // Ends the transaction and releases the database whether or not a delete threw.
            db.database.endTransaction();
            db.database.release();
        }
        return Unit.INSTANCE;
    }
}
