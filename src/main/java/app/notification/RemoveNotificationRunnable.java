/*
 * Dismisses the group of the given notification id under the manager's lock, without calling
 * cancel on the system notification manager as CancelNotificationRunnable does. It then requests a
 * refresh after unlocking.
 */
package app.notification;

public final class RemoveNotificationRunnable implements java.lang.Runnable {
	public final NativeNotificationManager owner;

	public final int notificationId;

	public RemoveNotificationRunnable(NativeNotificationManager owner, int notificationId) {
		super();
		this.owner = owner;
		this.notificationId = notificationId;
	}

	public final void run() {
		NativeNotificationManager manager = this.owner;
		int id = this.notificationId;
		synchronized (manager) {
			manager.dismissGroup(id);
		}

		manager.refreshIfIdle();
	}


}
