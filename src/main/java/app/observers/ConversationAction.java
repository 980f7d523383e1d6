/*
 * Reports a screen-open analytics event when this response handler runs, with caseId choosing the
 * event. handle ignores the sync, notification and action arguments and passes only the analytics
 * manager to trackScreen. trackScreen builds the event from the two stored ids and starts it with
 * the flag true.
 */
package app.observers;

import app.action.ActionArgs;

import com.zallano.engine.analytics.AnalyticsManager;
import com.zallano.engine.analytics.Event;

import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

public final class ConversationAction implements ResponseHandler {
    // Selects which screen event is reported.
    public final int caseId;
    public final long conversationId;
    public final long workspaceId;

    /**
     * The ids and caseId are fixed at construction, so one instance always reports the same event.
     */
    public ConversationAction(long conversationId, long workspaceId, int caseId) {
        this.caseId = caseId;
        this.conversationId = conversationId;
        this.workspaceId = workspaceId;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        // Both branches go to trackScreen; the choice between event types is made there, not here.
        switch (this.caseId) {
            case 0:
                trackScreen(analyticsManager);
                return;
            default:
                trackScreen(analyticsManager);
                return;
        }
    }

    /**
     * caseId 0 starts a ConversationOpen event; any other value, for example 1 or -1, starts a
     * PostOpen event.
     */
    public final void trackScreen(AnalyticsManager analyticsManager) {
        switch (this.caseId) {
            case 0:
                {
                    long conversationId = this.conversationId;
                    long workspaceId = this.workspaceId;
                    // Both events take the ids in the order the callers pass them: the workspace
                    // (held in conversationId), then the conversation or post.
                    analyticsManager.start(new Event.Type.ConversationOpen(conversationId, workspaceId), true);
                    return;
                }
            default:
                {
                    long conversationId = this.conversationId;
                    long workspaceId = this.workspaceId;
                    analyticsManager.start(new Event.Type.PostOpen(conversationId, workspaceId), true);
                    return;
                }
        }
    }
}
