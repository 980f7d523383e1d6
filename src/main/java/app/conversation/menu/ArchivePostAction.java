/*
 * Holds the workspace, conversation, thread and channel ids of one post. When it is handled as a
 * response handler, it passes all four ids to SyncService.markPostRead with the flag set to true.
 */
package app.conversation.menu;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;
import kotlin.jvm.internal.Intrinsics;

public final class ArchivePostAction implements ResponseHandler {

	public final long workspaceId;
	public final long conversationId;
	public final long threadId;
	public final long channelId;


	/**
	 * Uses only the sync service and ignores the notification manager, action args and analytics
	 * manager, so the ids fixed in the constructor are the whole input.
	 */
	@Override
	public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {

		execute(syncService);
	}

	public final void execute(SyncService it) {
		// A null service throws NullPointerException here, before any sync call is made.
		Intrinsics.checkNotNullExpressionValue(it, "it");

		long workspaceId = this.workspaceId;
		long conversationId = this.conversationId;
		long threadId = this.threadId;
		long channelId = this.channelId;
		it.markPostRead(workspaceId, conversationId, threadId, channelId, true, 1);
	}

	public ArchivePostAction(long workspaceId, long conversationId, long threadId, long channelId) {

		this.workspaceId = workspaceId;
		this.conversationId = conversationId;
		this.threadId = threadId;
		this.channelId = channelId;

	}
}
