/*
 * Under the manager's lock, passes its id to clearConversation in the slot DispatchRunnable fills
 * with thread ids. It then requests a refresh after releasing the lock.
 */
package app.notification;

public final class LoadRunnable implements java.lang.Runnable {
	public final NativeNotificationManager owner;

	public final long entityId;

	public LoadRunnable(NativeNotificationManager owner, long entityId) {
		super();
		this.owner = owner;
		this.entityId = entityId;
	}

	public final void run() {
		NativeNotificationManager manager = this.owner;
		long id = this.entityId;
		synchronized (manager) {
			manager.clearConversation(null, null, null, id, null, null, null);
		}

		manager.refreshIfIdle();
	}


}
