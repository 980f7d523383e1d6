/*
 * Cancels one system notification by id (with a null tag) and dismisses its group, both under the
 * manager's lock. It then asks the manager to refresh once the lock is released.
 */
package app.notification;

public final class CancelNotificationRunnable implements java.lang.Runnable {
	public final NativeNotificationManager owner;

	public final int notificationId;

	public CancelNotificationRunnable(NativeNotificationManager owner, int notificationId) {
		super();
		this.owner = owner;
		this.notificationId = notificationId;
	}

	public final void run() {
		NativeNotificationManager manager = this.owner;
		int id = this.notificationId;
		synchronized (manager) {
			manager.deps.notificationManager.cancel(null, id);

			manager.dismissGroup(id);
		}

		manager.refreshIfIdle();
	}


}
