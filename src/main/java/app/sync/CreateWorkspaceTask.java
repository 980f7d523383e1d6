/*
 * Creates a workspace locally under a temporary id, makes it the active one, and queues its
 * creation on the server. run() builds a Team owned by the current user, upserts it, switches the
 * active workspace and broadcasts the change. It then constructs a "sync.workspaces_add" ticket
 * directly rather than through the builder, logging an error first if the id looks unset.
 */
package app.sync;

import app.AppLog;
import app.engine.EventBroadcaster;
import app.model.JobState;
import app.model.Security;
import app.model.Team;
import app.util2.ClockUtils;
import java.util.Date;
import java.util.LinkedHashMap;

public final class CreateWorkspaceTask implements Runnable {
    public final String workspaceName;
    public final SyncService client;
    public final int queue;


    public CreateWorkspaceTask(String name, String workspaceName, SyncService client, int queue) {
        this.workspaceName = workspaceName;
        this.client = client;
        this.queue = queue;
    }

    @Override
    public final void run() {
        String name = workspaceName;
        long ownerId = client.sessionStorage.getCurrentUserId();
        // Negating the monotonic clock reading gives a negative placeholder id that differs on
        // each call as long as the clock keeps advancing; the ticket below carries this same id.
        long id = -ClockUtils.monotonicNanos();
        Date date = new Date();
        Security security = new Security(false, false, false, 7);
        Team entry = new Team(id, name, null, "free", ownerId, date, -1L, -1L, -1L, security);
        client.database.upsertWorkspace(entry);
        client.appState.setActiveWorkspaceId(entry.id);
        EventBroadcaster.sendWorkspaceChanged(client.analytics, entry.id, null, false, 6);

        int queue = this.queue;
        LinkedHashMap extras = new LinkedHashMap<>();
        long workspaceId = entry.id;
        // Local placeholder ids are negative; 0 and -1 mean the workspace was never given one.
        if (workspaceId == 0L || workspaceId == -1L) {
            String message = "create sync ticket 'sync.workspaces_add' with unexpected id: " + workspaceId;
            AppLog.logError("SyncTicket.Builder", null, new Throwable(message), 2);
        }
        // The ticket id is a separate clock reading taken after the workspace id. The ticket
        // starts in WAITING, with an empty extras map and -1 in the other id slots.
        long ticketId = ClockUtils.monotonicNanos();
        JobState state = JobState.WAITING;
        SyncTicket ticket = new SyncTicket(ticketId, "sync.workspaces_add", queue, extras, workspaceId, -1L, -1L, -1L, -1L, -1L, -1L, state, 0, null, null,
                28672);
        client.syncController.enqueue(ticket, null);
    }
}
