package app.cleanup;

import app.database.ChatRepository;
import app.engine.Engine;

import com.zallano.Twist;
import com.zallano.engine.work.WorkId;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The GarbageCollection worker's run (Engine's onWarmStart queues it on the engine's executor): CleanupJobs.tasks one
 * after another over the one database. The worker's stop (onNetworkLost) sets CleanupJobs.cleaning, which ends the run
 * before the next task; a run that went through finishes the worker's listener.
 */
public final class CleanupRunnable implements Runnable {
    public final CleanupJobs jobs;

    public CleanupRunnable(CleanupJobs jobs, int unused) {
        this.jobs = jobs;
    }

    @Override
    public void run() {
        ChatRepository db = Twist.getChatRepository();
        for (Function1<ChatRepository, Unit> task : CleanupJobs.tasks) {
            if (jobs.cleaning) {
                return;
            }
            task.invoke(db);
        }
        Engine.runSyncListener(Twist.getEngine(Twist.getContext()), WorkId.GC);
    }
}
