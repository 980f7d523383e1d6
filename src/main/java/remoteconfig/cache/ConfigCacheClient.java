/*
 * Caches the asynchronous read of a stored config so callers share one task, and writes new
 * configs through the same storage. getConfigTask starts a ConfigReadTask on the executor only
 * when needed. commitConfig runs a ConfigWriteTask, then CacheUpdateContinuation swaps the cached
 * task. awaitTask lets callers block on any of these tasks with a timeout. cachedTask is guarded
 * by this object's monitor.
 */
package remoteconfig.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import executors.SharedExecutors;
import tasks.OnCanceledListener;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import tasks.Task;
import tasks.Tasks;

public class ConfigCacheClient {
    public static final Executor DEFAULT_EXECUTOR = SharedExecutors.DEFAULT;
    public static final Map<String, ConfigCacheClient> instances = new HashMap<>();
    public Task<ConfigContainer> cachedTask;
    public final ExecutorService executor;
    public final ConfigStorage storage;

    /**
     * Releases a one-count latch on success, failure or cancellation, so the waiting thread wakes
     * whatever the outcome.
     */
    public static class AwaitListener<TResult> implements OnSuccessListener<TResult>, OnFailureListener, OnCanceledListener {
        public final CountDownLatch latch;

        private AwaitListener() {
            this.latch = new CountDownLatch(1);
        }

        @Override // tasks.OnSuccessListener
        public void onSuccess(TResult result) {
            this.latch.countDown();
        }

        @Override // tasks.OnCanceledListener
        public void onCanceled() {
            this.latch.countDown();
        }

        @Override // tasks.OnFailureListener
        public void onFailure(Exception e) {
            this.latch.countDown();
        }
    }

    public ConfigCacheClient(ExecutorService executorService, ConfigStorage configStorage) {
        this.executor = executorService;
        this.storage = configStorage;
        this.cachedTask = null;
    }

    public static <TResult> TResult awaitTask(Task<TResult> task, long timeout, TimeUnit timeUnit)
            throws InterruptedException, ExecutionException, TimeoutException {
        AwaitListener<TResult> awaitListener = new AwaitListener<>();
        Executor executor = DEFAULT_EXECUTOR;
        task.addOnSuccessListener(executor, awaitListener);
        task.addOnFailureListener(executor, awaitListener);
        task.addOnCanceledListener(executor, awaitListener);
        // await returns false when the time runs out before any listener fires. A 5-second wait on
        // a task still running therefore throws TimeoutException.
        if (!awaitListener.latch.await(timeout, timeUnit)) {
            throw new TimeoutException("Task await timed out.");
        } else if (task.isSuccessful()) {
            return task.getResult();
        } else {
            // A failed or cancelled task ends here, with getException as the cause.
            throw new ExecutionException(task.getException());
        }
    }

    public synchronized Task<ConfigContainer> getConfigTask() {
        Task<ConfigContainer> task = this.cachedTask;
        // A task still running or already successful is reused. Only a missing task, or one that
        // finished unsuccessfully, starts a new file read.
        if (task == null || (task.isComplete() && !this.cachedTask.isSuccessful())) {
            ExecutorService executor = this.executor;
            ConfigStorage configStorage = this.storage;
            this.cachedTask = Tasks.call(executor, new ConfigReadTask(configStorage));
        }
        return this.cachedTask;
    }

    public Task<ConfigContainer> commitConfig(ConfigContainer configContainer) {
        // CacheUpdateContinuation is chained with onSuccessTask, so the cache is updated after the
        // file write rather than before it.
        return Tasks.call(this.executor, new ConfigWriteTask(this, configContainer)).onSuccessTask(this.executor, new CacheUpdateContinuation(this, true, configContainer));
    }
}
