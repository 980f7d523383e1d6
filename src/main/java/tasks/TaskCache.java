package tasks;

import app.request.Request;
import app.processor.ProcessorServices;

/**
 * Base cache of tasks bound to a {@link TaskProcessor}.
 */
public abstract class TaskCache<T extends Request> implements Cache<T> {

  /**
   * Processor that handles task.
   */
  public final TaskProcessor processor;

  /**
   * Processor services. Can be null.
   */
  public final ProcessorServices task;

  /**
   * task may be null; release() checks for that, so the services are released only when present.
   */
  public TaskCache(TaskProcessor processor, ProcessorServices task) {
    this.processor = processor;
    this.task = task;
  }

  /** Releases the processor services, if any. */
  public void release() {
    if (task != null) task.release();
  }
}
