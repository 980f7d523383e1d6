/*
 * Adapts a java.util.concurrent Lock to LockStrategy, forwarding lock and unlock straight to it.
 * The int argument works as flags, and with bit 0 set the passed lock is ignored.
 */
package app.concurrent;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.internal.Intrinsics;

public class DefaultLockStrategy implements LockStrategy {


    public final Lock lock;

    @Override
    public void lock() {
        this.lock.lock();
    }

    @Override
    public void unlock() {
        this.lock.unlock();
    }

    public DefaultLockStrategy(Lock lock, int i) {
        Lock resolvedLock;
        // bit 0 of i: no lock was passed, use a new ReentrantLock
        if ((i & 1) != 0) {
            resolvedLock = new ReentrantLock();
        } else {
            resolvedLock = lock;
        }

        // With bit 0 clear, a null lock fails this check with an exception, so callers passing 0
        // must supply a lock.
        Intrinsics.checkNotNullParameter(resolvedLock, "lock");

        this.lock = resolvedLock;
    }
}
