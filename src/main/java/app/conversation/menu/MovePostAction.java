/*
 * Holds a post's workspace, conversation and thread ids plus a channel id and, when handled,
 * passes them to SyncService.movePostToChannel.
 */
package app.conversation.menu;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;
import kotlin.jvm.internal.Intrinsics;

public final class MovePostAction implements ResponseHandler {

	public final long workspaceId;
	public final long conversationId;
	public final long threadId;
	public final long channelId;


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
		long channelId = this.channelId;
		// Moves the post to the channel stored at construction; the id is not checked here.
		it.movePostToChannel(workspaceId, conversationId, threadId, channelId, 1);
	}

	public MovePostAction(long workspaceId, long conversationId, long threadId, long channelId) {

		this. workspaceId = workspaceId;
		this. conversationId = conversationId;
		this. threadId = threadId;
		this. channelId = channelId;

	}
}
