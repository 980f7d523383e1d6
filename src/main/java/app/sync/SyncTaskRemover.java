/*
 * Replaces an id across queued sync tasks. In one locked transaction it updates the sync_tasks
 * column chosen by type, changing the old id to the new one. It sends no ticket or broadcast.
 */
package app.sync;

import android.content.ContentValues;

import app.database.DatabaseHelper;
import kotlin.jvm.internal.Intrinsics;

public final class SyncTaskRemover implements Runnable {
    public final SyncService service;
    public final int type;
    public final long id;
    public final long value;

    public SyncTaskRemover(SyncService service, int type, long id, long value) {
        this.service = service;
        this.type = type;
        this.id = id;
        this.value = value;
    }

    @Override
    public final void run() {
        SyncService syncService = this.service;
        int taskType = this.type;
        long oldId = this.id;
        long newId = this.value;
        Intrinsics.checkNotNullParameter(syncService, "this$0");
        DatabaseHelper databaseHelper = syncService.database.helper;
        try {
            databaseHelper.connection.lock();
            databaseHelper.connection.beginTransaction();
            DatabaseHelper.DatabaseWriter databaseWriter = databaseHelper.writer;
            // Default for type 1, which leaves it unchanged.
            String column = "workspace_id";
            // Types 1 to 7 map to the workspace, channel, post, comment, conversation, message and
            // group id columns. For example, type 3 with id 5 and value 88 sets post_id=88 where
            // post_id=5. Any other type throws inside the try, so the finally block still ends the
            // transaction and unlocks.
            switch (taskType) {
                case 1:
                    break;
                case 2:
                    column = "channel_id";
                    break;
                case 3:
                    column = "post_id";
                    break;
                case 4:
                    column = "comment_id";
                    break;
                case 5:
                    column = "conversation_id";
                    break;
                case 6:
                    column = "message_id";
                    break;
                case 7:
                    column = "group_id";
                    break;
                default:
                    throw new IllegalArgumentException(Intrinsics.stringPlus("unknown type: ", Integer.valueOf(taskType)));
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put(column, Long.valueOf(newId));
            DatabaseHelper.DatabaseWriter.update(databaseWriter, "sync_tasks", contentValues, column + "=" + oldId, null, 0, 24);
        } finally {
            databaseHelper.connection.endTransaction();
            databaseHelper.connection.unlock();
        }
    }
}
