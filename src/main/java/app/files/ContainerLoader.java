/*
 * Starts loading a tag container as soon as it is constructed and tracks its progress. The
 * constructor checks its collaborators, seeds pendingEvents with a gtm.load event, then hands a
 * ContainerInitTask to the I/O executor, so the rest of loading runs off the calling thread.
 * loadState is read from other threads; ExecutorTask, for example, only calls loader.load() when
 * it equals 2. scheduleTimeout cancels any earlier timeout future before scheduling a new
 * ContainerTimeoutTask.
 */
package app.files;

import android.content.Context;
import android.os.Bundle;
import logging.Logger2;
import tasks.ContainerInitTask;
import datalayer.DataLayer;
import callbacks.ContainerCallbacks;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ContainerLoader {
  public final Context context;
  public final String containerId;
  public final TagManagerSettings settings;
  /**
   * Starts at 1 and is volatile, so threads running tasks against this loader see its updates.
   */
  public volatile int loadState = 1;
  /**
   * Event list that the constructor seeds with a gtm.load event tied to the data layer.
   */
  public List<Event> pendingEvents = new ArrayList();
  public final ContainerFetcher fetcher;
  public final ManageNumberViewModel delegate;
  public final ExecutorService ioExecutor;
  public final ScheduledExecutorService scheduler;
  public ScheduledFuture<?> timeoutFuture = null;
  public final ContainerCallbacks callbacks;
  public boolean timedOut = false;
  public final DataLayer dataLayer;
  public final String environment;
  public final String containerName;
  public ManageRecipientsViewModel loader;

  public ContainerLoader(
      Context context,
      String containerId,
      String containerName,
      String environment,
      TagManagerSettings settings,
      ContainerFetcher fetcher,
      ExecutorService ioExecutor,
      ScheduledExecutorService scheduler,
      DataLayer dataLayer,
      ContainerCallbacks callbacks,
      ManageNumberViewModel delegate) {
    this.context = context;
    this.containerId = containerId;
    this.settings = settings;
    // These four collaborators are required: a null fails construction at once with a
    // NullPointerException rather than later on a worker thread.
    this.fetcher = Objects.requireNonNull(fetcher, "null reference");
    this.ioExecutor = Objects.requireNonNull(ioExecutor, "null reference");
    this.scheduler = Objects.requireNonNull(scheduler, "null reference");
    this.dataLayer = Objects.requireNonNull(dataLayer, "null reference");
    this.callbacks = callbacks;
    this.delegate = delegate;
    this.environment = environment;
    this.containerName = containerName;
    Event loadEvent =
        new Event(
            "gtm.load",
            new Bundle(),
            "gtm",
            new Date(),
            false,
            dataLayer);
    this.pendingEvents.add(loadEvent);
    // containerId must be non-null here because its length is read.
    int length = containerId.length();
    new StringBuilder(length + 35);
    Logger2.isLoggable(2);
    // Submitted last, so the init task sees every field already assigned; it receives this loader
    // and kind 2.
    this.ioExecutor.execute(new ContainerInitTask(this, 2));
  }

  public static void scheduleTimeout(ContainerLoader container, long timeout) {
    if (container.timeoutFuture != null) {
      // Passing false lets a timeout that is already running finish; only one that has not started
      // yet is stopped.
      container.timeoutFuture.cancel(false);
    }

    int length = String.valueOf(container.containerId).length();
    new StringBuilder(length + 45);
    Logger2.isLoggable(2);

    // The timeout is in milliseconds. For example, 5000 runs the ContainerTimeoutTask five seconds
    // after this call unless a later call cancels it.
    container.timeoutFuture =
        container.scheduler.schedule(new ContainerTimeoutTask(container, 0), timeout, TimeUnit.MILLISECONDS);
  }
}
