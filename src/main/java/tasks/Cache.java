/*
 * Contract for a task cache: evict by task id, insert with kind, task and group, clear, and count.
 */
package tasks;

import app.request.Request;
import app.service.ProcessorComponent;

/**
 * Cache of tasks.
 */
public interface Cache<T extends Request> extends ProcessorComponent {

  void evict(long taskId);

  void put2(int ajobkind, long taskId, long groupId);

  void clear();

  int size();

}
