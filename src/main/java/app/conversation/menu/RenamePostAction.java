/*
 * Holds a post's workspace, conversation and thread ids plus a new title and, when handled, passes
 * them to SyncService.updatePostTitle.
 */
package app.conversation.menu;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;
import kotlin.jvm.internal.Intrinsics;

public final class RenamePostAction implements ResponseHandler {

	public final long workspaceId;
	public final long conversationId;
	public final long threadId;
	/**
	 * New title, stored as given with no null or empty check here.
	 */
	public final String str;


	/**
	 * Ignores every argument except the sync service.
	 */
	@Override
	public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {

		execute(syncService);
	}

	public final void execute(SyncService it) {
		// A null service throws NullPointerException here, before the title update.
		Intrinsics.checkNotNullExpressionValue(it, "it");

		long workspaceId = this.workspaceId;
		long conversationId = this.conversationId;
		long threadId = this.threadId;
		String str = this.str;
		it.updatePostTitle(workspaceId, conversationId, threadId, str, 1);
	}

	public RenamePostAction(long workspaceId, long conversationId, long threadId, String str) {

		this.workspaceId = workspaceId;
		this.conversationId = conversationId;
		this.threadId = threadId;
		this.str = str;
	}
}
