/*
 * Grows the core pool size by one on each submission while active plus queued tasks fill it, up to
 * the maximum. Shrinks it by one after a task finishes with an empty queue, but never below the
 * constructor's core size. Both adjustments hold the same lock so they don't interleave.
 */
package com.pridefen.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ElasticThreadPoolExecutor extends ThreadPoolExecutor {

    public Object lock = new Object();
    public int minCorePoolSize;

    public ElasticThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                      long keepAliveTime, TimeUnit unit,
                      BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);

        minCorePoolSize = corePoolSize;
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        synchronized (lock) {
            if (getQueue().isEmpty() && getCorePoolSize() > minCorePoolSize) {
                setCorePoolSize(getCorePoolSize() - 1);
            }
        }
    }

    @Override
    public void execute(Runnable command) {
        synchronized (lock) {
            // Example: core 2, max 4, two active and none queued gives 2 >= 2, so core rises to 3
            // before the task is submitted.
            if (getActiveCount() + getQueue().size() >= getCorePoolSize()
                    && getCorePoolSize() < getMaximumPoolSize()) {
                setCorePoolSize(getCorePoolSize() + 1);
            }
        }

        super.execute(command);
    }
}
