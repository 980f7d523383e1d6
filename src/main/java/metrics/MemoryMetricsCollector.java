/*
 * Samples the JVM heap in use at a fixed rate on a single background thread. Each sample is queued
 * as a MemoryMetric proto in a concurrent queue. startCollecting replaces any running schedule
 * with one that runs ScheduledTask kind 0, which calls buildMetrics with the start timestamp and
 * adds non-null results to samples.
 */
package metrics;

import com.google.protobuf.i_2;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.util4.PerfLogger;

import proto.MemoryMetric;

import timing.MemoryUnit;
import timing.MemoryUnits;
import app.timing.Timestamp;

public class MemoryMetricsCollector {
   public static final PerfLogger LOGGER = PerfLogger.getInstance();
   public final ScheduledExecutorService executor;
   public ScheduledFuture collectionFuture = null;
   public final Runtime runtime;
   /**
    * Holds -1 until startCollecting stores the requested interval.
    */
   public long samplingIntervalMs = -1L;
   public final ConcurrentLinkedQueue<MemoryMetric> samples;

   public MemoryMetricsCollector() {
      ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
      Runtime runtime = Runtime.getRuntime();
      this.executor = executor;
      this.samples = new ConcurrentLinkedQueue<>();
      this.runtime = runtime;
   }

   public final MemoryMetric buildMetrics(Timestamp timestamp) {
      if (timestamp == null) {
         return null;
      } else {
         // Every sample is stamped from the same start timestamp plus the time elapsed since it,
         // read when the sample is built.
         long timestampMicros = timestamp.wallClockMicros + timestamp.elapsedMicros();
         i_2.a_2 builder = MemoryMetric.newBuilder();
         builder.q();
         MemoryMetric.setTimestampMicros((MemoryMetric)builder.b, timestampMicros);
         // Used heap is total minus free; e.g. 200,000,000 total and 50,000,000 free gives
         // 150,000,000 bytes before the megabyte conversion.
         int usedMemory = MemoryUnits.toMegabytes(MemoryUnit.BYTES.convert(this.runtime.totalMemory() - this.runtime.freeMemory()));
         builder.q();
         MemoryMetric.setUsedMemoryMb((MemoryMetric)builder.b, usedMemory);
         return (MemoryMetric)builder.o();
      }
   }

   public final synchronized void startCollecting(long intervalMs, Timestamp timestamp) {
      this.samplingIntervalMs = intervalMs;
      if (this.collectionFuture != null) {
         // Cancelling with false lets a sample already running finish, and on the single thread
         // the new schedule's first run waits for it.
         this.collectionFuture.cancel(false);
      }

      try {
         this.collectionFuture = this.executor.scheduleAtFixedRate(new ScheduledTask(this, timestamp, 0), 0L, intervalMs, TimeUnit.MILLISECONDS);
      } catch (RejectedExecutionException e) {
         LOGGER.logWarning("Unable to start collecting Memory Metrics: " + e.getMessage());
      }

   }
}
