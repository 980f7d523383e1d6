package app.engine;

import com.zallano.engine.EngineExecutor;

import com.zallano.engine.idle.Idleable;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool whose threads are named with an "engine-" prefix.
 */
public class EventExecutor extends EngineExecutor implements Idleable
{
    public EventExecutor()
    {
        // The core size is 0, so once idle for 10 seconds the pool keeps no threads. It is the engine's pool
        // (com.zallano.engine.EngineExecutor: at most 3 threads named "engine-..."), so the com engine parts share it.
        super();
    }

    @Override
    public boolean isIdle()
    {
        // Counts only running tasks; queued tasks waiting in the queue do not make the pool busy.
        return getActiveCount() == 0;
    }

    public static class NamedThreadFactory implements ThreadFactory
    {
        public final ThreadFactory delegate = Executors.defaultThreadFactory();

        @Override
        public Thread newThread(Runnable r)
        {
            final Thread thread = delegate.newThread(r);
            // For example, "pool-1-thread-1" becomes "engine-pool-1-thread-1".
            thread.setName(new StringBuilder("engine-").append(thread.getName()).toString());
            return thread;
        }
    }
}
