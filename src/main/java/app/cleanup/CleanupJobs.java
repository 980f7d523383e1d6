/*
 * Gathers the eight database cleanup tasks in one static list, and keeps the executor, the
 * lifecycle tracker and a cleaning flag for the code that runs them.
 */
package app.cleanup;

import kotlin.collections.CollectionsKt;

import app.database.ChatRepository;

import java.util.List;

import app.connectivity.ActivityLifecycleTracker;

import app.engine.EventExecutor;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

/**
 * Holds the database cleanup tasks.
 */
public final class CleanupJobs {
    /**
     * Each entry takes the repository; run in list order, VACUUM comes after all the deletions and
     * can reclaim the space they free.
     */
    public static final List<Function1<ChatRepository, Unit>> tasks= CollectionsKt.listOf(new Function1[]{DeleteTempPostsTask.INSTANCE, DeleteBrakingSequenceCommentsTask.INSTANCE, DeleteDetachedAttachmentsTask.INSTANCE, DeleteSearchResultsTask.INSTANCE, CleanChannelsTask.INSTANCE, CleanPostsTask.INSTANCE, CleanConversationsTask.INSTANCE, VacuumTask.INSTANCE});

    public final EventExecutor database;
    public final ActivityLifecycleTracker runner;
    /**
     * Declared volatile so that a change made on one thread is seen by reads on another.
     */
    public volatile boolean cleaning;

    public CleanupJobs(EventExecutor database,
                       ActivityLifecycleTracker runner) {
        this.database = database;
        this.runner = runner;
    }
}
