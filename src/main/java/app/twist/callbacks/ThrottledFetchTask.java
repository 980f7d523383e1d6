/*
 * Holds a target object and a long, and uses them in one of two unrelated ways. As a database
 * function, it counts the events older than a cutoff per transport, hands those counts to a cursor
 * handler, and then deletes those events. As a task continuation, it decides whether a
 * remote-config fetch may proceed: a fresh cached fetch is reused, an active backoff produces a
 * throttled exception, and otherwise it gets the installation id and token and starts a fetch.
 * Every continuation path except the cache hit ends in the same result continuation.
 */
package app.twist.callbacks;

import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;

import app.installations.InstallationTokenResult;
import app.remoteconfig.FetchTaskContinuation;
import app.runtime.CursorFunction;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import app.tasks.Tasks;
import app.ui.FetchResultContinuation;

import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class ThrottledFetchTask implements EventStore.Function, Continuation {
    public final Object apply;
    /**
     * Milliseconds cutoff when used as a database function, minimum fetch interval in seconds when
     * used as a continuation.
     */
    public final long fetchIfThrottleExpired;

    public ThrottledFetchTask(Object object, long l10) {
        this.apply = object;
        this.fetchIfThrottleExpired = l10;
    }

    @Override
    public Object apply(Object o) {
        EventStore store = (EventStore) apply;
        long maxTimestamp = this.fetchIfThrottleExpired;
        SQLiteDatabase database = (SQLiteDatabase) o;
        Objects.requireNonNull(store);
        String[] selectionArgs = {String.valueOf(maxTimestamp)};
        // The counting runs before the delete, so the per-transport counts describe exactly the
        // rows about to be removed.
        EventStore.tryWithCursor(database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                selectionArgs), new CursorFunction(store, 2));
        // Returns the number of deleted rows, boxed as an Integer.
        return database.delete("events", "timestamp_ms < ?", selectionArgs);
    }

    @Override
    public Object then(Task task) {
        com.google.firebase.remoteconfig.internal.a_2 handler = (com.google.firebase.remoteconfig.internal.a_2) apply;
        long minimumFetchIntervalSeconds = this.fetchIfThrottleExpired;
        Objects.requireNonNull(handler);
        long currentTimeMillis = System.currentTimeMillis();
        Date now = new Date(currentTimeMillis);
        Date throttledUntil = null;
        if (task.isSuccessful()) {
            com.google.firebase.remoteconfig.internal.b_2 metadata = handler.g;
            Objects.requireNonNull(metadata);
            // A value of -1 is read when no fetch time has been stored.
            long lastFetchMillis = metadata.a.getLong("last_fetch_time_in_millis", -1L);
            Date lastFetchTime = new Date(lastFetchMillis);
            boolean cacheValid;
            // A last fetch time equal to the sentinel date b_2.d marks the cache as invalid.
            if (lastFetchTime.equals(com.google.firebase.remoteconfig.internal.b_2.d)) {
                cacheValid = false;
            } else {
                long lastFetch = lastFetchTime.getTime();
                // E.g. an interval of 3600 s and a last fetch at time T give an expiry of T +
                // 3,600,000 ms; the cache is valid only while now is before that.
                long cacheExpiry = TimeUnit.SECONDS.toMillis(minimumFetchIntervalSeconds) + lastFetch;
                cacheValid = now.before(new Date(cacheExpiry));
            }
            if (cacheValid) {
                // A valid cache short-circuits with an already-completed task, skipping backoff
                // checks and the network.
                return Tasks.forResult(new com.google.firebase.remoteconfig.internal.a_2.a_3(now, 2, null, null));
            }
        }
        // Reached both on a failed task and on an expired cache, so the backoff is checked either
        // way.
        Date backoffEndTime = handler.g.a().b;
        if (now.before(backoffEndTime)) {
            throttledUntil = backoffEndTime;
        }
        Task result;
        if (throttledUntil != null) {
            long remainingMillis = throttledUntil.getTime() - now.getTime();
            String message = String.format("Fetch is throttled. Please wait before calling fetch again: %s",
                    DateUtils.formatElapsedTime(TimeUnit.MILLISECONDS.toSeconds(remainingMillis)));
            long throttleEndTime = throttledUntil.getTime();
            result = Tasks.forException(new FirebaseRemoteConfigFetchThrottledException(message, throttleEndTime));
        } else {
            Task<String> idTask = handler.a.getId();
            Task<InstallationTokenResult> tokenTask = handler.a.getToken(false);
            // The fetch continuation runs on handler.c only after both the id and token tasks
            // finish, and it receives both tasks so it can read their results.
            result = Tasks.g(idTask, tokenTask).g(handler.c, new FetchTaskContinuation(handler, idTask, tokenTask, now));
        }
        // The throttled exception is chained through the same result continuation, so it too runs
        // on handler.c.
        return result.g(handler.c, new FetchResultContinuation(handler, now));
    }
}
