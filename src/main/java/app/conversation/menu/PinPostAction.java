/*
 * Changes a post's pinned state by submitting a PostPinTask to the sync service's executor instead
 * of calling a sync method directly.
 */
package app.conversation.menu;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.PostPinTask;
import app.sync.SyncService;
import java.util.Date;
import kotlin.jvm.internal.Intrinsics;

public final class PinPostAction implements ResponseHandler {

	/**
	 * Inverted in execute: false leads to a pin request and true to an unpin request.
	 */
	public final boolean flag;
	public final long workspaceId;
	public final long conversationId;
	public final long threadId;


	@Override
	public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {

		execute(syncService);
	}

	public final void execute(SyncService it){
		Intrinsics.checkNotNullExpressionValue(it, "it");

		// A pin carries the current time; an unpin sends a null timestamp.
		Date timestamp = !flag ? new Date() : null;
		long workspaceId = this.workspaceId;
		long conversationId = this.conversationId;
		long threadId = this.threadId;
		boolean pin = !this.flag;
		// Example: threadId 42 with flag false gives the tag "markPostPinned: 42, pinned true".
		String tag = "markPostPinned: " + threadId + ", pinned " + pin;
		// Only submits the task; when it runs depends on the service's executor.
		it.executor.execute(new PostPinTask(tag, it, workspaceId, conversationId, threadId, pin, timestamp, 1));
	}

	public PinPostAction(boolean flag, long workspaceId, long conversationId, long threadId) {
		this.flag = flag;
		this.workspaceId = workspaceId;
		this.conversationId = conversationId;
		this.threadId = threadId;
	}

}
