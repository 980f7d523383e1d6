/*
 * Base for tasks that also apply their effect locally through applyLocally; passes a null fourth
 * argument to MainTask and reports type 1.
 */
package com.zallano.engine.sync.task;

import com.zallano.engine.sync.SyncTicket;

@SuppressWarnings("unused")
public abstract class DependentTask extends MainTask {

    public DependentTask(SyncTicket ticket, String endpoint, boolean critical) {
        super(ticket, endpoint, null, critical);
    }

    @Override
    public int getType() {
        return 1;
    }

    public abstract void applyLocally();
}
