/*
 * Tracks active sync jobs in a map keyed by ticket id, and every map access except size() holds
 * the shared lock object. attach() is the listener callback: once a request's ticket reaches a
 * final state, its job is dropped, and release() is called when no jobs remain. evict() and
 * clear() remove entries directly. put2() forwards an id replacement to every stored job.
 */
package app.processor;

import android.util.ArrayMap;

import app.request.BaseTask;
import app.request.ConditionalRequest;
import app.request.Request;

import app.processor.ProcessorServices;

import app.sync.SyncRequest;

import app.util2.TaskStates;

import tasks.TaskCache;
import tasks.TaskProcessor;

import java.util.Map;

public class ActiveJobProcessor extends TaskCache<ConditionalRequest> implements Request.Listener {

    /**
     * Keyed by the ticket id of each request's SyncRequest, which is the same key that evict() and
     * attach() remove by.
     */
    public final Map<Long, SyncRequest> jobs = new ArrayMap();

    public final Object lock = new Object();

    public ActiveJobProcessor(TaskProcessor taskProcessor, ProcessorServices services) {
        super(taskProcessor, services);
    }

    @Override
    public void evict(long id) {
        synchronized (this.lock) {
            this.jobs.remove(Long.valueOf(id));
        }
    }

    @Override
    public boolean isEmpty() {
        boolean isEmpty;
        synchronized (this.lock) {
            isEmpty = this.jobs.isEmpty();
        }
        return isEmpty;
    }

    @Override
    public void clear() {
        synchronized (this.lock) {
            this.jobs.clear();
        }
    }

    @Override
    public void attach(Request request) {
        // Non-final states are ignored, so a job stays tracked until its ticket reaches a final
        // state.
        if (TaskStates.isFinal(((BaseTask) request).ticket.state)) {
            synchronized (this.lock) {
                if (this.jobs.containsKey(Long.valueOf(((BaseTask) request).ticket.id))) {
                    this.jobs.remove(Long.valueOf(((BaseTask) request).ticket.id));
                }
                // The isEmpty() call re-enters the same monitor, which Java allows, so the
                // emptiness check and release() happen atomically with the removal.
                if (isEmpty()) {
                    release();
                }
            }
        }
    }

    @Override
    public int size() {
        return this.jobs.size();
    }

    @Override
    public void put2(int i, long id, long newId) {
        synchronized (this.lock) {
            for (SyncRequest job : this.jobs.values()) {
                // Every stored job gets the replacement; which of them actually holds the id is
                // left to replaceId.
                job.replaceId(i, id, newId);
            }
        }
    }
}
