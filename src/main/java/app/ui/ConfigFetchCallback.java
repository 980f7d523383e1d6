/*
 * Plays two roles depending on which interface is called. As a DeferredValue handler it forwards
 * each provider update to both stored objects, first then second. As a task callback it treats the
 * first object as a fetch handler and the second as the fetch Date, records the outcome in the
 * handler's g metadata, and passes the task on unchanged.
 */
package app.ui;

import app.components.ComponentRegistry;
import app.deferred.DeferredValue;
import app.deferred.ValueProvider;
import app.tasks.PendingTask;
import app.tasks.TaskCallback;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;

import java.util.Date;
import java.util.Objects;

public final class ConfigFetchCallback implements DeferredValue.Handler, TaskCallback {
  public final Object handler;
  public final Object fetchTime;

  public ConfigFetchCallback(Object obj, Object obj2) {
    this.handler = obj;
    this.fetchTime = obj2;
  }

  @Override
  public void onUpdate(ValueProvider provider) {
    int mode = ComponentRegistry.MODE;
    ((DeferredValue.Handler) this.handler).onUpdate(provider);
    ((DeferredValue.Handler) this.fetchTime).onUpdate(provider);
  }

  @Override
  public Object onComplete(PendingTask task) {
    com.google.firebase.remoteconfig.internal.a_2 fetchHandler = (com.google.firebase.remoteconfig.internal.a_2) this.handler;
    Date date = (Date) this.fetchTime;
    int[] values = com.google.firebase.remoteconfig.internal.a_2.j;
    Objects.requireNonNull(fetchHandler);
    // A successful task writes status -1 with the fetch time in milliseconds; a throttled failure
    // writes 2 and any other failure writes 1, and neither failure updates the time.
    if (task.isSuccessful()) {
      com.google.firebase.remoteconfig.internal.b_2 metadata = fetchHandler.g;
      // All three writes hold the lock on the metadata's b field.
      synchronized (metadata.b) {
        metadata.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
      }
    } else {
      Exception exception = task.getException();
      // A failed task with no exception writes nothing.
      if (exception != null) {
        if (exception instanceof FirebaseRemoteConfigFetchThrottledException) {
          com.google.firebase.remoteconfig.internal.b_2 throttledMetadata = fetchHandler.g;
          synchronized (throttledMetadata.b) {
            throttledMetadata.a.edit().putInt("last_fetch_status", 2).apply();
          }
        } else {
          com.google.firebase.remoteconfig.internal.b_2 failedMetadata = fetchHandler.g;
          synchronized (failedMetadata.b) {
            failedMetadata.a.edit().putInt("last_fetch_status", 1).apply();
          }
        }
      }
    }
    // Returns the same task whether it succeeded or failed, so callers chained after it see the
    // original result.
    return task;
  }
}
