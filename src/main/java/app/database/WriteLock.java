/*
 * Static monitor, owning thread id (0 when free) and reentry count behind DbHelper's write lock.
 */
package app.database;

public final class WriteLock {
	public static final Object lock = new Object();
	
	public static volatile long writerThread;
	public static volatile int writerCount;
}
