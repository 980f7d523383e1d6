package app.transport.scheduling;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

/**
 * Stateless, so the shared INSTANCE serves every run.
 */
public final class AlarmBroadcastRunnable implements Runnable {
    
    public static final AlarmBroadcastRunnable INSTANCE = new AlarmBroadcastRunnable();

    @Override
    public final void run() {
        // Only reads a static field of the receiver class.
        int value = AlarmManagerSchedulerBroadcastReceiver.a;
    }
}
