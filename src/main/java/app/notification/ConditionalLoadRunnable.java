/*
 * Under the manager's lock, passes its id to clearConversation, in the slot DispatchRunnable fills
 * with conversation ids, unless that id is in the muted set. It then requests a refresh after
 * unlocking.
 */
package app.notification;

import java.util.Set;

public final class ConditionalLoadRunnable implements java.lang.Runnable {
	public final NativeNotificationManager owner;

	public final long entityId;

	public ConditionalLoadRunnable(NativeNotificationManager owner, long entityId) {
		super();
		this.owner = owner;
		this.entityId = entityId;
	}

	public final void run() {
		NativeNotificationManager manager = this.owner;
		long id = this.entityId;
		synchronized (manager) {
			Set mutedIds = manager.mutedIds;

			if (!mutedIds.contains(id)) {
				manager.clearConversation(null, null, null, null, null, id, null);
			}
		}

		manager.refreshIfIdle();
	}


}
