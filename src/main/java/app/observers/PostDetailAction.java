/*
 * Reports that a post was opened when this response handler runs. handle passes only the analytics
 * manager to trackScreen. trackScreen reads the workspace id from the held activity at that moment
 * and pairs it with the stored post id.
 */
package app.observers;

import com.zallano.ui.activities.PostDetailActivity;

import app.action.ActionArgs;

import com.zallano.engine.analytics.AnalyticsManager;
import com.zallano.engine.analytics.Event;

import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

public final class PostDetailAction implements ResponseHandler {
    public final PostDetailActivity activity;
    public final long postId;

    public PostDetailAction(PostDetailActivity postDetailActivity, long postId) {
        this.activity = postDetailActivity;
        this.postId = postId;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        trackScreen(analyticsManager);
    }

    /**
     * Unlike the calls in ConversationAction, start is called here without the extra true
     * argument.
     */
    public final void trackScreen(AnalyticsManager analyticsManager) {
        PostDetailActivity postDetailActivity = this.activity;
        long postId = this.postId;
        // The post's open event, (workspace, post), with the default flags.
        analyticsManager.start(new Event.Type.PostOpen(postDetailActivity.getWorkspaceId(), postId));
    }
}
