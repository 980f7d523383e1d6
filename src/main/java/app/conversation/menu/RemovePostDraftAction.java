/*
 * Deletes a post draft by submitting a DraftDeleteTask, labelled with the post's ids, to the sync
 * service's executor when handled.
 */
package app.conversation.menu;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.DraftDeleteTask;
import app.sync.SyncService;
import kotlin.jvm.internal.Intrinsics;

public final class RemovePostDraftAction implements ResponseHandler {

	public final long workspaceId;
	public final long conversationId;
	public final long threadId;


	/**
	 * Ignores every argument except the sync service.
	 */
	@Override
	public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {

		execute(syncService);
	}

	public final void execute(SyncService it) {
		Intrinsics.checkNotNullExpressionValue(it, "it");

		long workspaceId = this.workspaceId;
		long conversationId = this.conversationId;
		long threadId = this.threadId;
		// The tag is the prefix, the workspace id, then "/conversationId/threadId". It labels this task in the sync log.
		String tag = "removePostDraft: " + workspaceId + '/' + conversationId + '/' + threadId;
		// Only submits the task; the draft is removed when the executor runs it.
		it.executor.execute(new DraftDeleteTask(tag, it, workspaceId, conversationId, threadId));
	}

	public RemovePostDraftAction(long workspaceId, long conversationId, long threadId) {

		this.workspaceId = workspaceId;
		this.conversationId = conversationId;
		this.threadId = threadId;

	}
}
