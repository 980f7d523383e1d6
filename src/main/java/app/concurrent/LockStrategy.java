/*
 * Abstracts taking and releasing a lock behind two calls: lock, then unlock.
 */
package app.concurrent;

public interface LockStrategy {

    void lock();

    void unlock();

}
