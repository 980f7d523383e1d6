/*
 * Base for tasks built on RegularTask with the fixed arguments 100 and false, reporting type 2,
 * returning false for error reporting and requeue, and ignoring model state changes; subclasses
 * decide through canRunNow whether they may run.
 */
package com.zallano.engine.sync.task;

import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.push.PushAddTask;
import com.zallano.model.ModelState;

@SuppressWarnings("unused")
public abstract class ImmediateTask extends RegularTask {

    public ImmediateTask(SyncTicket ticket, String endpoint, boolean critical) {
        super(ticket, endpoint, 100, false, critical);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public boolean shouldReportErrors() {
        return false;
    }

    @Override
    public boolean isPersistent() {
        return this instanceof PushAddTask;
    }

    @Override
    public boolean shouldRequeue() {
        return false;
    }

    public abstract boolean canRunNow();

    @Override
    public void applyModelState(ModelState state) {
    }
}
