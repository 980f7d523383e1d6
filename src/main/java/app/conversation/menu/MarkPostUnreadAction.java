/*
 * Holds the ids of one post plus an int range and, when handled, passes them to
 * SyncService.mutePost.
 */
package app.conversation.menu;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;
import kotlin.jvm.internal.Intrinsics;

public final class MarkPostUnreadAction implements ResponseHandler {

	public final long workspaceId;
	public final long conversationId;
	public final long threadId;
	/**
	 * Passed unchanged as the int argument of mutePost; no range check is made here.
	 */
	public final int deleteRange;

	/**
	 * Ignores every argument except the sync service.
	 */
	@Override
	public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {

		execute(syncService);
	}

	public final void execute(SyncService it) {

		// A null service throws NullPointerException here, before mutePost runs.
		Intrinsics.checkNotNullExpressionValue(it, "it");
		long workspaceId = this.workspaceId;
		long conversationId = this.conversationId;
		long threadId = this.threadId;
		int deleteRange = this.deleteRange;

		it.mutePost(workspaceId, conversationId, threadId, deleteRange, 1);
	}

	public MarkPostUnreadAction(long workspaceId, long conversationId, long threadId, int deleteRange) {

		this.workspaceId = workspaceId;
		this.conversationId = conversationId;
		this.threadId = threadId;
		this.deleteRange = deleteRange;
	}
}
