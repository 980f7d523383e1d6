/*
 * Runnable whose kind picks the job it runs against target. Kind 0 fires a LongClickListener off
 * the main thread, kind 1 starts a ContainerLoader's loader once loadState is 2, and any other
 * kind handles a container load timeout. Each kind casts target to the type it expects, so a
 * mismatched pair fails with ClassCastException.
 */
package app.files;

import android.os.Looper;

import java.util.concurrent.Executor;

public final class ExecutorTask implements Runnable {
  public final int kind;
  public final Object target;

  @Override
  public final void run() {
    switch(this.kind) {
      case 0:
        // Never run on the main thread; hand the work to the background executor.
        if (Looper.myLooper() == Looper.getMainLooper()) {
          LongClickListener timer = (LongClickListener) this.target;
          // Resubmitting this same task means the checks below run again, on an executor thread.
          timer.owner.taskRunner().executor.submit(this);
          return;
        }

        boolean should = (((LongClickListener) this.target).shouldRun());
        ((LongClickListener) this.target).pendingDelay = 0L;
        if (should) {
          ((LongClickListener) this.target).fire();
          return;
        }

        return;
      case 1:
        if (((ContainerLoader) this.target).loadState == 2) {
          ((ContainerLoader) this.target).loader.load();
        }
        return;
      default:
        Container container = (Container) ((ContainerTimeoutTask) this.target).container;
        int state = container.state;
        // Only a container still in state 1 or 2 is timed out. In any other state the queue is
        // left alone, so a late timeout does nothing.
        if (state == 1 || state == 2) {
          container.state = 4;
          SyncRequest.error("Container load timed out after 5000ms.");

          // Each queued runnable is removed and handed to the container's executor until the queue
          // is empty, so work queued during loading still runs after the timeout.
          while (!((Container) ((ContainerTimeoutTask) this.target).container).queue.isEmpty()) {
            Container container2 = (Container) ((ContainerTimeoutTask) this.target).container;
            Executor executor = container2.executor;
            final Runnable command = container2.queue.remove();
            executor.execute(command);
          }
        }
    }
  }

  public ExecutorTask(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }
}
