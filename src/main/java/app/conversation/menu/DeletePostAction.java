/*
 * Holds the workspace, conversation and thread ids of one post and, when handled, passes them to
 * SyncService.unmutePost.
 */
package app.conversation.menu;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;
import kotlin.jvm.internal.Intrinsics;

public final class DeletePostAction implements ResponseHandler {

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
		// A null service throws NullPointerException here, before unmutePost runs.
		Intrinsics.checkNotNullExpressionValue(it, "it");

		long workspaceId = this.workspaceId;
		long conversationId = this.conversationId;
		long threadId = this.threadId;
		it.unmutePost(workspaceId, conversationId, threadId, 1);
	}

	public DeletePostAction(long workspaceId, long conversationId, long threadId) {

		this.workspaceId = workspaceId;
		this.conversationId = conversationId;
		this.threadId = threadId;

	}
}
