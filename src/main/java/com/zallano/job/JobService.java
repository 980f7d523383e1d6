/*
 * Runs numbered background jobs by handing them to a shared Engine obtained in onCreate, which
 * must therefore run before a or b. On start, a stores a JobCallback in engine.jobCallbacks under
 * the job's id, then calls the jobHandler start method for ids 1 to 4. The stored callback later
 * routes completion back through this.a(jobParameters, reschedule). On stop, b halts the matching
 * work and reports whether to reschedule. Companion builds jobs aimed at this class and schedules
 * or cancels them by id.
 */
package com.zallano.job;

import a.d.a.b;
import a.d.a.c;
import a.d.a.d_2;

import android.content.ComponentName;
import android.content.Context;

import app.core.engine.Engine;
import app.core.job.JobCallback;

import com.zallano.Twist;

import i.l.c.f_2;
import i.l.c.i_2;

import java.util.concurrent.TimeUnit;

/**
 * Class for running background jobs.
 */
public final class JobService extends d_2 {

    /**
     * Assigned only in onCreate; while it is null, a and b reach throw null, which raises a
     * NullPointerException.
     */
    public Engine engine;

    public static final Companion companion = new Companion(null);

    @Override
    public boolean a(final b jobParameters) {
        if (jobParameters == null) {
            i_2.a("jobParameters");
            throw null;
        }

        final int jobId = jobParameters.a;
        StringBuilder sb = new StringBuilder("onStartJob: ");
        sb.append(jobId);
        sb.toString();
        Engine jobController = this.engine;
        if (jobController == null) {
            i_2.c("engine");
            throw null;
        }
        // Captures the final jobParameters so the finish signal carries the same parameters that
        // started the job.
        JobCallback callback = new JobCallback() {
            public void onJobFinished(boolean reschedule) {
                JobService.this.a(jobParameters, reschedule);
            }
        };

        // The callback is stored for every id, including ids outside 1 to 4 that start no handler
        // work.
        jobController.jobCallbacks.put(jobId, callback);
        if (jobId == 1) {
            Engine jobController2 = this.engine;
            if (jobController2 == null) {
                i_2.c("engine");
                throw null;
            }
            jobController2.jobHandler.startFirstJob();
        } else if (jobId == 2) {

            Engine jobController3 = this.engine;
            if (jobController3 == null) {
                i_2.c("engine");
                throw null;
            }
            jobController3.jobHandler.startSecondJob();
        } else if (jobId == 3) {

            Engine jobController4 = this.engine;
            if (jobController4 == null) {
                i_2.c("engine");
                throw null;
            }
            jobController4.jobHandler.startThirdJob();
        } else if (jobId == 4) {

            Engine jobController5 = this.engine;
            if (jobController5 == null) {
                i_2.c("engine");
                throw null;
            }
            jobController5.jobHandler.startFourthJob();
        }

        // Returns true for every id, so an id such as 7 is still reported as started even though
        // nothing runs for it.
        return true;
    }

    @Override
    public boolean b(b jobParameters) {
        if (jobParameters == null) {
            i_2.a("jobParameters");
            throw null;
        }

        final int jobId = jobParameters.a;
        // Ids 1 to 4 return true; any other id returns false.
        boolean reschedule = true;
        // Ids 1, 3 and 4 share stopJobs, while id 2 has its own stop; for example, id 3 calls
        // stopJobs and returns true.
        if (jobId == 1 || jobId == 3 || jobId == 4) {

            Engine jobController = this.engine;
            if (jobController != null) {
                jobController.jobHandler.stopJobs();

            } else {
                i_2.c("engine");
                throw null;
            }
        } else if (jobId == 2) {

            Engine jobController2 = this.engine;
            if (jobController2 != null) {
                jobController2.jobHandler.stopSecondJob();

            } else {
                i_2.c("engine");
                throw null;
            }
        } else {
            reschedule = false;
        }

        new StringBuilder("onStopJob: ").append(jobParameters.a).toString();
        return reschedule;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The engine comes from Twist rather than being built here, so this service works on the
        // same Engine as the rest of the app.
        Engine twistEngine = Twist.getEngine(this);
        i_2.a(twistEngine, "Twist.getEngine(this)");
        this.engine = twistEngine;
    }

    /**
     * Always cancels id 1, the id whose start calls startFirstJob.
     */
    public static final void cancelJob(Context context) {
        companion.cancel(context, 1);
    }

    /** Helpers for building, scheduling and cancelling jobs run by this service. */
    public static final class Companion {

        public Companion(f_2 constructorMarker) {
        }

        public final int scheduleJob(Context context, int s) {
            a.d.a.a_2.b jobBuilder = createJobBuilder(context, s);
            // 30 seconds becomes 30000 ms, the first argument to jobBuilder.a.
            long flexTime = TimeUnit.SECONDS.toMillis(30);
            jobBuilder.a(flexTime, 1);
            // 1 second becomes 1000 ms.
            jobBuilder.s = TimeUnit.SECONDS.toMillis(1);
            jobBuilder.v = true;
            jobBuilder.a(1);
            jobBuilder.r = 0L;
            jobBuilder.u = true;
            jobBuilder.q = true;
            a.d.a.a_2 job = jobBuilder.a();
            i_2.a(job, "newBuilder(context, jobI…rue)\n            .build()");
            // Returns whatever int the scheduler reports for this job.
            return schedule(job, context);
        }

        public final int schedule(a.d.a.a_2 service, Context context) {
            c scheduler = c.a(context);
            return scheduler.a(service);
        }

        public final a.d.a.a_2.b createJobBuilder(Context context, int i) {
            return new a.d.a.a_2.b(i, new ComponentName(context, JobService.class));
        }

        /**
         * Unlike schedule, this checks context first and throws on null.
         */
        public final void cancel(Context context, int i) {
            if (context == null) {
                i_2.a("context");
                throw null;
            }

            c jobScheduler = c.a(context);
            jobScheduler.a(i);
        }
    }
}
