package app.transport.scheduling;



import app.twist.callbacks.ResultProvider;


import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Members of ResultDialogTask that nothing in the program calls and that stand on other libraries' internals under
 * scrambled names. This class stays out of the build (README, "Not in the build yet").
 */
public class ResultDialogTaskLeftOut extends ResultDialogTask implements SynchronizationGuard.Task {

    @Override
    public Object execute() {
        ResultProvider callback = (ResultProvider)this.obj;
        return callback.getResult();
    }
}
