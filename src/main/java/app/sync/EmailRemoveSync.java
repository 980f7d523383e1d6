/*
 * For each workspace linked in session storage to the removed email, rewrites the local workspace
 * profile's email field to the session's current email, saves it, and broadcasts a users update.
 * After that it broadcasts a session update and queues an email_remove ticket carrying the removed
 * address as "value".
 */
package app.sync;

import java.util.Iterator;
import java.util.List;

import app.database.CursorReader;
import app.engine.EventBroadcaster;
import app.model.WorkspaceProfile;
import app.util.AppHelpers;

public final class EmailRemoveSync implements Runnable {
    public final SyncService service;
    public final String email;
    public final int type;

    public EmailRemoveSync(String label, SyncService service, String email, int type) {
        this.service = service;
        this.email = email;
        this.type = type;
    }

    @Override
    public final void run() {
        List<Long> list = this.service.sessionStorage.getWorkspaceIds(this.email);
        if (list != null && !list.isEmpty()) {
            long userId = this.service.sessionStorage.getUserId();
            String currentEmail = this.service.sessionStorage.getEmail();
            // Checked only when linked workspaces exist; a null current email then aborts the run
            // before any profile changes, broadcast or ticket.
            if (currentEmail == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            Iterator<Long> it = list.iterator();
            while (it.hasNext()) {
                long longValue = ((Number) it.next()).longValue();
                WorkspaceProfile workspaceProfile = CursorReader.readFirstIndex(this.service.database.queryProfiles(longValue));
                // A workspace without a stored profile skips the update but still gets its
                // users-updated broadcast.
                if (workspaceProfile != null) {
                    WorkspaceProfile updateProfileField = AppHelpers.updateProfileField(workspaceProfile, "email", currentEmail);
                    if (updateProfileField != null) {
                        this.service.database.upsertProfile(updateProfileField);
                        this.service.database.updateUserProfile(userId, updateProfileField);
                    }
                }
                EventBroadcaster.sendUsersUpdated(this.service.analytics, longValue, null, false, 6);
            }
        }
        this.service.analytics.sendSessionUpdated();
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.email_remove", this.type);
        builder.arg("value", this.email);
        this.service.syncController.submit(builder.build(), null);
    }
}
