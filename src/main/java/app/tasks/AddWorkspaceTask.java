package app.tasks;

import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.CreateWorkspaceTask;
import app.sync.SyncService;

import com.zallano.engine.analytics.AnalyticsManager;

/**
 * Creates a workspace named {@code name}: queues the sync service's CreateWorkspaceTask (stored and made active at once,
 * then the "sync.workspaces_add" ticket) with the given priority. TeamNameFragment waits for the workspace broadcasts.
 */
public final class AddWorkspaceTask implements ResponseHandler {
    public final String name;
    public final int priority;

    public AddWorkspaceTask(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager notificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        syncService.executor.execute(new CreateWorkspaceTask("addWorkspace: " + name, name, syncService, priority));
    }
}
