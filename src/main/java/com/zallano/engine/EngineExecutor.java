/*
 * Runs engine work on a thread pool whose core size is zero, with at most three threads, a
 * ten-second keep-alive and an unbounded queue. It reports itself idle when no thread is actively
 * running a task. Its threads take their names from a factory that adds a prefix.
 */
package com.zallano.engine;

import com.pridefen.util.ElasticThreadPoolExecutor;
import com.zallano.engine.idle.Idleable;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class EngineExecutor extends ElasticThreadPoolExecutor implements Idleable {

    public EngineExecutor() {
        super(0, 3, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new EngineThreadFactory());
    }

    @Override
    public boolean isIdle() {
        // Counts only tasks that are running. The check is used through Idleable.
        return getActiveCount() == 0;
    }

    public static class EngineThreadFactory implements ThreadFactory {

        public final ThreadFactory delegate = Executors.defaultThreadFactory();

        public EngineThreadFactory() {

        }

        @Override
        public Thread newThread(Runnable runnable) {
            final Thread thread = delegate.newThread(runnable);
            // Keeps the default factory's name after the prefix, so "pool-1-thread-1" becomes
            // "engine-pool-1-thread-1".
            thread.setName("engine-" + thread.getName());
            return thread;
        }

    }

}
