/*
 * Changes one user's user_type in the local users table inside a locked transaction, broadcasts a
 * users update for that user, then queues a workspace_users_update ticket. The row is matched on
 * both workspace_id and _id, so the same user id in another workspace is left alone.
 */
package app.sync;

import android.content.ContentValues;

import java.util.Objects;

import app.database.ChatRepository;
import app.database.DatabaseHelper;
import app.engine.EventBroadcaster;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateUserTypeSync implements Runnable {
    public final SyncService service;
    public final long workspaceId;
    public final long userId;
    public final String userType;
    public final int type;

    public UpdateUserTypeSync(String label, SyncService service, long workspaceId, long userId, String userType, int type) {
        this.service = service;
        this.workspaceId = workspaceId;
        this.userId = userId;
        this.userType = userType;
        this.type = type;
    }

    @Override
    public final void run() {
        ChatRepository chatRepository = this.service.database;
        long workspace = this.workspaceId;
        long user = this.userId;
        String newType = this.userType;
        Objects.requireNonNull(chatRepository);
        // A null userType fails here, before the lock is taken.
        Intrinsics.checkNotNullParameter(newType, "userType");
        DatabaseHelper databaseHelper = chatRepository.helper;
        try {
            databaseHelper.connection.lock();
            databaseHelper.connection.beginTransaction();
            DatabaseHelper.DatabaseWriter databaseWriter = databaseHelper.writer;
            Intrinsics.stringPlus("updateUserType: ", user);
            ContentValues contentValues = new ContentValues();
            contentValues.put("user_type", newType);
            // Workspace 3 and user 17 give the where clause workspace_id=3 AND _id=17; when no row
            // matches, the update changes nothing but the broadcast and the ticket still go out.
            DatabaseHelper.DatabaseWriter.update(databaseWriter, "users", contentValues, "workspace_id=" + workspace + " AND _id=" + user, null, 0, 24);
        } finally {
            databaseHelper.connection.endTransaction();
            databaseHelper.connection.unlock();
        }
        EventBroadcaster.sendUsersUpdated(this.service.analytics, this.workspaceId, this.userId, false, 4);
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.workspace_users_update", this.type);
        builder.addId(this.workspaceId);
        builder.workspaceId = this.workspaceId;
        // The user id travels as an extra, not in the id list, which holds only the workspace id.
        builder.extra("user_id", this.userId);
        this.service.syncController.submit(builder.build(), null);
    }
}
