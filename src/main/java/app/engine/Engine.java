/*
 * Wires the app's sync service, push registration, notifications, realtime (comet) connection,
 * caches and analytics around one callback object, and starts, stops or wipes them as lifecycle,
 * network, auth and database events arrive. The constructor builds an anonymous EventSink and
 * wraps it in a MessageDispatcher. Most components built here receive that dispatcher as
 * engineCallbacks, and the rest receive a bridge over it, so their events come back to the
 * handlers defined here. The handlers drive a few static helpers: start, stop, scheduleSync,
 * runSyncListener and updateWorkspace. These share three pieces of state: pendingRestart, the
 * syncListeners map of worker callbacks, and the eventQueue of processors polled for idleness. The
 * second half of the constructor exposes the same managers under several field and getter names.
 */
package app.engine;

import com.zallano.model.Draft;
import app.model.Session;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ExecutorsKt;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;

import app.sync.HeartbeatTask;
import app.sync.InitialLoadStore;
import app.sync.PushAddTask;
import app.sync.PushRemoveTask;
import app.sync.SyncService;
import app.sync.ComTicketHandOffKt;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScopeKt;

import app.util2.ClientIdProvider;
import app.util2.ClockUtils;
import app.util2.ExperimentOverrides;
import app.util2.LongArrayList;
import app.util2.OkHttpUtilsKt;
import com.zallano.util.MetricUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zallano.Twist;
import com.zallano.engine.analytics.AnalyticsDatabase;
import com.zallano.engine.work.GarbageCollectionWorker;
import com.zallano.engine.work.RefreshInboxZeroMetadataWorker;
import com.zallano.engine.work.SyncWorker;

import androidx.room.Room;

import app.database.ChatRepository;
import app.database.DatabaseHelper;
import app.database.DbHelper;

import app.cache.file.CacheStore;
import app.cache.file.DefaultFileCacheManager;

import app.cleanup.CleanupJobs;
import app.comet.CometManager;
import app.comet.CometState;
import app.connectivity.ActivityLifecycleTracker;
import app.connectivity.ConnectivityReceiver;
import app.connectivity.DelayedAction;
import app.markdown.MarkupProcessor;
import app.notification.CancelNotificationRunnable;
import app.notification.NativeNotificationManager;
import app.notification.RemoveNotificationRunnable;
import app.onboarding.DefaultIdStore;
import app.onboarding.LaunchCounter;
import app.onboarding.OnboardingState;
import app.onboarding.SessionStorage;
import app.shortcuts.DisablePinnedShortcuts;
import app.shortcuts.RemoveAllShortcuts;
import app.shortcuts.ShortcutHandler;
import app.shortcuts.ShortcutInitCoroutine;
import app.entity.NotificationReply;
import app.AppLog;

import com.zallano.engine.analytics.AnalyticsManager;
import com.zallano.engine.analytics.AnalyticsRepository;
import com.zallano.engine.analytics.Event;

import com.zallano.engine.fcm.FcmManager;
import com.zallano.engine.fcm.FcmStorage;
import kotlin.coroutines.Continuation;

import broadcast.BroadcastManager;
import broadcast.SyncEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import com.zallano.engine.work.WorkId;
import app.work.WorkerCallback;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.BackoffPolicy;
import androidx.work.ExistingWorkPolicy;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.impl.WorkManagerImpl;

import androidx.collection.ArrayMap;

import com.zallano.engine.idle.Idleable;

import kotlin.collections.MapsKt;

import de.ApiClient;
import app.action.ActionArgs;
import com.zallano.engine.analytics.firebase.FirebaseAnalyticsClient;
import com.google.android.gms.common.GoogleApiAvailability;
import app.cleanup.CleanupRunnable;
import app.notification.PushDataRunnable;
import com.zallano.db.OnDatabaseWipeListener;
import app.engine.ServiceLocator;
import com.zallano.engine.EngineLocator;
import com.zallano.engine.EngineBroadcaster;
import com.zallano.engine.notification.NotificationManager;
import com.zallano.engine.retry.RetryManager;
import com.zallano.engine.sync.SyncManager;
import com.zallano.engine.sync.SyncManagerState;
import com.zallano.engine.utils.NetworkStateController;
import com.zallano.util.OkHttpUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Every component is a public final field so outside code reads it directly. The mutable state the
 * handlers and helpers change is pendingRestart, listener, the syncListeners entries, and state
 * objects inside components such as the comet state and the heartbeat running flag.
 */
public class Engine {

    /**
     * Holds the processors that isAllQueueIdle polls. The constructor adds four: the shared
     * executor, the sync service, the notification manager and the comet client. A concurrent
     * queue lets it be iterated without locking.
     */
    public final Queue<Idleable> eventQueue = new ConcurrentLinkedQueue<>();

    /**
     * The MessageDispatcher wrapping the anonymous EventSink. Components report back through it,
     * and stop and start call onEnd and onDestroyed on it rather than on the sink itself.
     */
    public final EventSink engineCallbacks;
    public final Context context;
    public final DefaultIdStore workspacePrefs;
    public final SessionStorage accountStore;
    public final LaunchCounter retryCounter;
    public final ExperimentOverrides sessionManager;
    public final CacheStore cache;
    /**
     * The heartbeat's handler, task and running flag are driven from here. start calls onHeartbeat
     * at once and posts the task 120000 ms (two minutes) later. stop and onAppClosed remove the
     * task and clear the flag, so the next start begins a fresh cycle.
     */
    public final DelayedAction heartbeatHandler;
    /**
     * Registered as the application's activity lifecycle callbacks. Its foreground flag makes
     * start choose between a permanent connection with heartbeat and a run-once connection.
     */
    public final ActivityLifecycleTracker foregroundMonitor;
    /**
     * Registered for CONNECTIVITY_ACTION broadcasts. Its isConnected result gates everything in
     * start after the sync worker is scheduled.
     */
    public final ConnectivityReceiver networkMonitor;
    /**
     * Tracks the workspace ids, each workspace's load state and the comet-initialized flag. start
     * reads all of these to decide how far it may go.
     */
    public final InitialLoadStore workspaces;
    /**
     * The same DefaultFileCacheManager instance that is handed to the sync service. It is cleared
     * on logout, full resync and database wipe.
     */
    public final CacheStore fileCache;
    public final EventBroadcaster broadcastManager;

    /**
     * The sync service runs on the shared executor. Tickets filed by syncManager are handed to it,
     * so it is the only processor.
     */
    public final SyncService apiClient;
    /** apiClient and syncCoordinator under the field names the screens' Java glue reads. */
    public final SyncService syncService;
    public final AnalyticsManager analyticsManager;
    /** The com per-workspace load state (same "initial_load" preferences as InitialLoadStore) that the saved list reads. */
    public final SyncManagerState syncManagerState;
    public final FcmManager pushRegistrar;
    public final com.zallano.SessionStorage sessionStorage;
    public final NativeNotificationManager messageHandler;
    public final CometManager cometClient;
    public final AnalyticsManager syncCoordinator;
    public final CleanupJobs lifecycle;
    public final ServiceLocator eventLogger;
    public final ActionArgs badgeManager;

    /**
     * The com readers' handles: they run their actions through EngineAction.execute(syncManager,
     * notificationManager, retryManager, analyticsManager). The com SyncManager only files tickets: its scheduler is
     * never enabled and hands every ticket to SyncService, the one processor.
     */
    public final SyncManager syncManager;
    public final NotificationManager notificationManager;
    public final RetryManager retryManager;
    public final EngineLocator locator;
    // The same handles under the names EngineActivity reads them by.
    public final SyncManager accountManager;
    public final NotificationManager componentDb;
    public final RetryManager stateHolder;
    public final AnalyticsManager resources;
    // ... and under the names the view models hand to EngineAction.execute / RecipientsRequest.execute.
    public final SyncManager channelManager;
    public final NotificationManager threadManager;
    public final RetryManager commentManager;
    public final AnalyticsManager userManager;
    public final SyncManager executor;
    public final NotificationManager mainHandler;
    public final RetryManager requestQueue;
    public final AnalyticsManager errorHandler;

    /**
     * Set whenever work is stopped or deferred (disconnect, pause, network down while busy, comet
     * failure). onConnected then calls start once and clears it. While it is true, runSyncListener
     * leaves the pending "Sync" work in place.
     */
    public boolean pendingRestart;

    /**
     * When an entry exists for a WorkId, scheduleSync and runSyncListener report to that callback
     * instead of touching WorkManager. resetSyncListener stores null rather than removing the key,
     * and get treats null the same as a missing key.
     */
    public final Map<WorkId, WorkerCallback> syncListeners = new ArrayMap<>();

    /**
     * Optional observer, null-checked before every use. It is told when the connection becomes
     * active or inactive, when to show or hide, and when the engine has stopped (onReady).
     */
    public ToggleCallbacks listener;

    /**
     * The order of steps matters. engineCallbacks is assigned before any component that takes it,
     * apiClient before the components that use it, and the wipe listener is attached only after
     * every field that onCancelled and start read has been set.
     */
    public Engine(
            Application context,
            DefaultIdStore workspacePrefs,
            ApiClient gateway,
            OnboardingState onboardingState,
            ChatRepository dbHelper,
            SessionStorage accountStore,
            String userAgent,
            ObjectMapper jsonMapper,
            ObjectMapper typedJsonMapper,
            MarkupProcessor markupProcessor,
            LaunchCounter retryCounter,
            ExperimentOverrides sessionManager,
            BroadcastManager broadcastManager,
            CacheStore cache
    ) {

        // Each handler reads Engine fields at call time, not at construction. Fields assigned
        // further down are therefore set by the time components fire events. The exception is the
        // pending-wipe case handled near the end of the constructor.
        EventSink callbacks = new EventSink() {

            @Override
            public void onDisconnected2() {
                // Only once every workspace has been initiated. Removing pending message 2 before
                // re-sending it 1000 ms later means a burst of these events within a second
                // produces a single delivery.
                if (workspaces.allWorkspacesInitiated()) {
                    messageHandler.handler.removeMessages(2);
                    messageHandler.handler.sendEmptyMessageDelayed(2, 1000L);
                }
            }

            @Override
            public void onConnected() {
                // The flag is cleared before start, so a later connect without a new interruption
                // does not call start again.
                if (pendingRestart) {
                    pendingRestart = false;
                    start(Engine.this);
                }
                // The connection_updated broadcast with state true goes out only in the
                // foreground. onNetworkDown sends the false counterpart under the same condition.
                if (foregroundMonitor.foreground) {
                    Map<String, Object> extras = new LinkedHashMap<>();
                    extras.put("extras.state", Boolean.TRUE);
                    Engine.this.broadcastManager.sendBroadcast("connection_updated", extras);
                }
                if (listener != null) listener.setActive(true);
            }

            @Override
            public void onDisconnected() {
                AppLog.d("Engine", "onDoze");
                // Stops all live work, then marks a restart as pending and schedules the sync
                // worker. Either the next onConnected or the worker resumes it.
                stop(Engine.this);
                pendingRestart = true;
                scheduleSync();
            }

            @Override
            public void onTokenExpired() {
                // Reports false to the PUSH_ADD callback if one is registered. With no callback
                // this does nothing, because runSyncListener only cancels work for SYNC.
                runSyncListener(Engine.this, WorkId.PUSH_ADD);
            }

            @Override
            public void onBackgrounded() {
                Constraints constraints = new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build();
                TimeZone timeZone = TimeZone.getTimeZone("UTC");
                Calendar calendar = Calendar.getInstance(timeZone);
                // The minute field of the current UTC calendar is set to 5, moved one hour on if
                // that instant has passed. The delay is that instant minus now, in milliseconds.
                calendar.set(Calendar.MINUTE, 5);
                // Seconds and milliseconds are left as they are. At 14:37:20 UTC the target
                // 14:05:20 has passed, so it becomes 15:05:20 and the delay is 28 minutes. At
                // 14:02:10 the delay is 3 minutes.
                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                    calendar.add(Calendar.HOUR_OF_DAY, 1);
                }
                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(RefreshInboxZeroMetadataWorker.class)
                        .setConstraints(constraints)
                        .setInitialDelay(calendar.getTimeInMillis() - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                        .build();
                // REPLACE means each backgrounding reschedules the single RefreshInboxZeroMetadata
                // job instead of queuing another. cancelBackgroundWork removes it on logout and
                // resync.
                WorkManagerImpl.getInstance(context).enqueueUniqueWork("RefreshInboxZeroMetadata", ExistingWorkPolicy.REPLACE, request);
            }

            @Override
            public void onMessageRead(long workspaceId, boolean cancelNotifications) {
                // Channels are reconciled against the current ids, and the default workspace is
                // re-evaluated with this id before any rows are deleted.
                messageHandler.cleanUpChannels(workspaces.getWorkspaceIds());
                updateWorkspace(Engine.this, workspaceId);

                if (cancelNotifications) {
                    // Wipe every stored row that belongs to the workspace
                    DatabaseHelper database = Twist.getChatRepository().database;
                    try {
                        // The lock is taken before the transaction begins. The finally block ends
                        // the transaction and then unlocks, in reverse order, even if a delete
                        // throws.
                        database.openHelper.lock();
                        database.openHelper.beginTransaction();
                        DatabaseHelper.Writer writer = database.writer;
                        // The id is a long concatenated into the clause, so the clause is always a
                        // numeric comparison; workspace 42 gives "workspace_id=42". The same
                        // clause and trailing arguments go to every table.
                        String where = "workspace_id=" + workspaceId;
                        DatabaseHelper.Writer.delete(writer, "groups", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "channels", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "channel_options", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "posts", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "post_unreads", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "comments", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "snippet_comments", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "conversations", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "conversation_unreads", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "messages", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "snippet_messages", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "bot_actions", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "groups_users", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "channels_users", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "posts_recipients", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "posts_groups", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "posts_participants", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "comments_users", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "comments_groups", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "comments_mentions", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "conversations_users", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "attachments", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "drafts", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "first_free_obj_indexes", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "reactions", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "native_notifications", where, null, 4);
                        DatabaseHelper.Writer.delete(writer, "system_messages", where, null, 4);
                    } finally {
                        database.openHelper.endTransaction();
                        database.openHelper.unlock();
                    }
                    InitialLoadStore store = workspaces;
                    // The store's monitor guards loadStates. A workspace with no state entry is
                    // skipped. Otherwise its preferences are cleared so loadAll fetches that
                    // workspace again from scratch.
                    synchronized (store) {
                        InitialLoadStore.WorkspaceLoadState state = store.loadStates.get(workspaceId);
                        if (state != null) {
                            state.preferences.edit().clear().apply();
                        }
                    }
                    apiClient.loadAll();
                }
            }

            @Override
            public void onWorkspacesChanged(long[] workspaceIds) {

                // The ids are stored first so that cleanUpChannels and updateWorkspace see the new
                // list.
                workspaces.setWorkspaceIds(workspaceIds);
                messageHandler.cleanUpChannels(workspaceIds);

                // With an empty list nothing is loaded. Broadcasting workspace_initiated lets
                // waiting screens go on; updateWorkspace is not called here.
                if (workspaceIds.length > 0) {
                    updateWorkspace(Engine.this, null);
                    apiClient.loadAll();
                } else {
                    Engine.this.broadcastManager.sendBroadcast("workspace_initiated", null);
                }

            }

            @Override
            public void onWorkspaceChanged(long workspaceId) {
                // The id is removed before updateWorkspace runs. If it was the default, it is no
                // longer in the list, so updateWorkspace falls back to the last workspace id. Its
                // notification setting, keyed by the id's decimal string, is then dropped.
                workspaces.removeWorkspaceId(workspaceId);
                updateWorkspace(Engine.this, workspaceId);
                SharedPreferences sharedPreferences = context.getSharedPreferences("notifications_settings", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove(String.valueOf(workspaceId));
                editor.apply();
                messageHandler.cleanUpChannels(workspaces.getWorkspaceIds());
            }

            @Override
            public void onSyncReady() {
                apiClient.markSyncReady();
            }

            @Override
            public void onPause() {
                // Unlike onDisconnected, this does not call stop. It only clears the current query
                // and leaves restart and the sync worker pending.
                pendingRestart = true;
                apiClient.clearQuery();
                scheduleSync();
            }

            @Override
            public void onResume() {
                // The same teardown as onLogout, except that the last step broadcasts
                // token_expired synchronously through the underlying manager and markSyncReady is
                // not called.
                AppLog.d("Engine", "onTokenExpired");

                stop(Engine.this);
                cancelBackgroundWork(Engine.this);
                WorkManagerImpl.getInstance(context).cancelUniqueWork("GarbageCollection");
                if (pushRegistrar != null) {
                    pushRegistrar.invalidateToken();
                }
                // Runs after stop and the work cancellations, so the session, preferences,
                // database and caches are wiped once nothing is scheduled to use them.
                clearAccountData();

                Engine.this.broadcastManager.manager.sendBroadcastSync(new SyncEvent("token_expired", MapsKt.emptyMap()));
            }

            @Override
            public void onStart() {
                start(Engine.this);
            }

            @Override
            public void onAppClosed() {
                AppLog.d("Engine", "onAppClosed");

                // A sync in progress is left to finish. Otherwise the query is cleared and a
                // worker is scheduled.
                if (!apiClient.isSyncing()) {
                    apiClient.clearQuery();
                    scheduleSync();
                }
                heartbeatHandler.handler.removeCallbacks(heartbeatHandler.task);
                heartbeatHandler.running = false;
                cometClient.disconnect();
                // Calls the sink's own onQueueIdle directly, not through the dispatcher. The SYNC
                // callback is released here if every processor is already idle.
                onQueueIdle();
            }

            @Override
            public void onNetworkDown() {
                AppLog.d("Engine", "onNetworkDown");

                // A background engine with all queues idle is left running as is. Only foreground
                // use or pending work triggers a stop with restart.
                if (foregroundMonitor.foreground || !isAllQueueIdle(Engine.this)) {
                    stop(Engine.this);
                    pendingRestart = true;
                    scheduleSync();
                }
                if (foregroundMonitor.foreground) {
                    Map<String, Object> extras = new LinkedHashMap<>();
                    extras.put("extras.state", Boolean.FALSE);
                    Engine.this.broadcastManager.sendBroadcast("connection_updated", extras);
                }
                if (listener != null) listener.setActive(false);
            }

            @Override
            public void onLogout() {
                AppLog.d("Engine", "onLogout");

                stop(Engine.this);
                cancelBackgroundWork(Engine.this);
                WorkManagerImpl.getInstance(context).cancelUniqueWork("GarbageCollection");
                if (pushRegistrar != null) {
                    pushRegistrar.invalidateToken();
                }
                clearAccountData();

                Engine.this.broadcastManager.sendBroadcast("logout_finished", null);
                // Marks the service ready after the wipe so that ticket processing can continue
                // for the next session.
                apiClient.markSyncReady();
            }

            @Override
            public void onInitialized() {
                AppLog.d("Engine", "onCometOffsetExpired");

                // A full resync that keeps the session. Workspace prefs, offsets, the database,
                // the file cache and the load store are reset. need_resync is sent synchronously,
                // a Resync analytics event is started, and start runs again.
                stop(Engine.this);
                cancelBackgroundWork(Engine.this);
                workspacePrefs.clearAll();
                clearOffsets();
                clearDatabase();
                fileCache.clear();
                workspaces.reset();

                Engine.this.broadcastManager.manager.sendBroadcastSync(new SyncEvent("need_resync", MapsKt.emptyMap()));
                syncCoordinator.start(Event.Type.Resync.INSTANCE);

                start(Engine.this);
            }

            @Override
            public void onCancelled() {
                AppLog.d("Engine", "onDatabaseWipe");

                // Raised by the database wipe listener, so the database itself is not cleared
                // here. Workspace prefs also survive. Only offsets, the file cache and load states
                // are reset before resyncing.
                stop(Engine.this);
                cancelBackgroundWork(Engine.this);
                clearOffsets();
                fileCache.clear();
                workspaces.reset();

                Engine.this.broadcastManager.manager.sendBroadcastSync(new SyncEvent("need_resync", MapsKt.emptyMap()));
                start(Engine.this);
            }

            @Override
            public void onStopped() {
                // Garbage collection runs every 12 hours with a 12-hour flex window, only while
                // charging. REPLACE keeps a single periodic job.
                Constraints.Builder constraintsBuilder = new Constraints.Builder();
                constraintsBuilder.setRequiresCharging(true);
                Constraints constraints = constraintsBuilder.build();
                PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(
                        GarbageCollectionWorker.class, 12L, TimeUnit.HOURS, 12L, TimeUnit.HOURS)
                        .setConstraints(constraints)
                        .build();
                WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
                workManager.enqueueUniquePeriodicWork("GarbageCollection", ExistingPeriodicWorkPolicy.REPLACE, request);
                if (pushRegistrar != null) {
                    String token = FcmStorage.getRegistrationId(context);
                    // A token is requested only when none is stored, with null and empty treated
                    // alike, and only when Play services were found at construction.
                    if (token == null || token.length() == 0) {
                        EventExecutor executor = messageHandler.executor;
                        // The coroutine's dispatcher wraps the notification manager's executor, so
                        // the token request runs there. The lambda is the suspend block and
                        // receives the continuation supplied by the coroutine machinery.
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(executor)), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                (scope, continuation) -> pushRegistrar.requestToken((Continuation<? super kotlin.Unit>) continuation));
                    }
                }
                start(Engine.this);
            }

            @Override
            public void onTimeout() {
                stop(Engine.this);
            }

            @Override
            public void onErrorCode(int errorCode) {
                // The removal runs on the notification executor, in order with the other
                // notification work.
                messageHandler.executor.execute(new RemoveNotificationRunnable(messageHandler, errorCode));
            }

            @Override
            public void onSuspend() {
                if (pushRegistrar != null) {
                    // The token is refreshed only when a session is stored. Without one the call
                    // does nothing.
                    com.zallano.model.Session session = sessionStorage.getSession();
                    if (session != null) {
                        EventExecutor executor = messageHandler.executor;
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(executor)), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                (scope, continuation) -> pushRegistrar.refreshToken(session, (Continuation<? super kotlin.Unit>) continuation));
                    }
                }
            }

            @Override
            public void onWarmStart() {
                // The flag that onNetworkLost sets is cleared, then a cleanup run is queued on the
                // cleanup executor.
                lifecycle.cleaning = false;
                lifecycle.database.execute(new CleanupRunnable(lifecycle, 4));
            }

            @Override
            public void onColdStart() {
                apiClient.markSyncReady();
                // The service is marked ready before the PushRemove task is queued on its
                // executor.
                apiClient.executor.execute(new PushRemoveTask("sendPushRemove", apiClient, 2));
            }

            @Override
            public void onReply(NotificationReply reply) {

                final int notificationId = reply.notificationId;
                long workspaceId = reply.workspaceId;
                long conversationId = reply.conversationId;
                CharSequence body = reply.reply;

                // The notification is cancelled first, on the notification executor, and then the
                // draft is built and sent.
                messageHandler.executor.execute(new CancelNotificationRunnable(messageHandler, notificationId));
                // Only the workspace and conversation are given; the three other ids are -1. The
                // sixth value is the negated monotonic nanosecond reading, so it is negative. The
                // body is converted to a String because the reply arrives as a CharSequence.
                Draft draft = new Draft(
                        workspaceId,
                        -1L,
                        -1L,
                        -1L,
                        conversationId,
                        -ClockUtils.monotonicNanos(),
                        accountStore.getUserId(),
                        null,
                        body.toString(),
                        new Date(),
                        null,
                        null,
                        null,
                        null
                );
                apiClient.sendMessage(draft, 1);
            }

            @Override
            public void onEnd() {
                if (listener != null) listener.onReady();
            }

            @Override
            public void onSyncStarted() {
                runSyncListener(Engine.this, WorkId.PUSH_REMOVE);
            }

            @Override
            public void onLaunch() {
                LaunchCounter counter = retryCounter;
                // The counter saturates at Integer.MAX_VALUE instead of overflowing. A count of 5
                // becomes 6, while MAX_VALUE stays as it is.
                if (counter.getCount() != Integer.MAX_VALUE) {
                    int count = counter.getCount() + 1;
                    counter.countDelegate.setValue(counter, LaunchCounter.delegatedProperties[0], count);
                }
                start(Engine.this);
                // Both InitialLoading and Resync are marked done, so whichever of them was started
                // is closed on launch.
                syncCoordinator.done(Event.Type.InitialLoading.INSTANCE, Event.Type.Resync.INSTANCE);
            }

            @Override
            public void onLoadFinished() {
                // Setting the flag lets the next start go past the comet initialization branch
                // into loading and connecting.
                workspaces.setCometInitialized(true);
                start(Engine.this);
            }

            @Override
            public void onHeartbeat() {
                // The heartbeat carries the current default workspace id, read when the event
                // fires.
                apiClient.executor.execute(new HeartbeatTask("sendHeartbeat", apiClient, 2, workspacePrefs.defaultWorkspaceId));
            }

            @Override
            public void onRetry2() {
                AppLog.d("Engine", "onCometFailure");

                // The comet state is reset to all false. Because of this, start's guards on
                // initialization, permanentConnection and runOnce let the next start reconnect.
                cometClient.state = new CometState(false, false, false, false);
                if (listener != null) listener.setVisible(false);
                if (foregroundMonitor.foreground || !isAllQueueIdle(Engine.this)) {
                    pendingRestart = true;
                }
                // A sync worker is scheduled even when no restart is marked.
                scheduleSync();
            }


            @Override
            public void onPushData(Map<String, String> data) {
                // A push whose type is "test" does not start the engine; a missing type does.
                // Either way the payload goes to the notification executor.
                if (!"test".equals(data.get("type"))) {
                    start(Engine.this);
                }
                messageHandler.executor.execute(new PushDataRunnable(messageHandler, data, 2));
            }


            @Override
            public void onPushAdd() {
                apiClient.executor.execute(new PushAddTask("sendPushAdd", apiClient, 2));
            }

            @Override
            public void onQueueIdle() {
                // The SYNC callback receives false only when every processor in eventQueue is
                // idle. Otherwise it keeps waiting.
                if (isAllQueueIdle(Engine.this)) {
                    runSyncListener(Engine.this, WorkId.SYNC);
                }
            }

            @Override
            public void onRefreshRequested() {
                Engine.this.broadcastManager.sendBroadcast("workspace_initiated", null);
            }


            @Override
            public void onDestroyed() {
                if (listener != null) listener.setVisible(true);
            }

            @Override
            public void onStartRequested() {
                start(Engine.this);
            }

            @Override
            public void onNetworkLost() {
                lifecycle.cleaning = true;
            }
        };

        // Wrapping the sink here and assigning it before any component is built means every
        // component receives the same dispatcher instance.
        MessageDispatcher callbackDispatcher = new MessageDispatcher(callbacks);
        this.engineCallbacks = callbackDispatcher;

        this.context = context;
        this.workspacePrefs = workspacePrefs;
        this.accountStore = accountStore;
        this.retryCounter = retryCounter;
        this.sessionManager = sessionManager;
        this.cache = cache;

        EventExecutor eventExecutor = new EventExecutor();

        // A Handler built without a looper binds to the calling thread's looper. The constructor
        // must therefore run on a thread that has one, and the heartbeat and lifecycle tracker
        // post to that thread.
        Handler handler = new Handler();

        this.heartbeatHandler = new DelayedAction(handler, this.engineCallbacks);
        this.foregroundMonitor = new ActivityLifecycleTracker(handler, this.engineCallbacks);
        context.registerActivityLifecycleCallbacks(this.foregroundMonitor);

        this.networkMonitor = new ConnectivityReceiver(context, this.engineCallbacks);
        // Registered with the application context, so it receives connectivity broadcasts for as
        // long as the application lives.
        context.registerReceiver(this.networkMonitor, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        this.workspaces = new InitialLoadStore(context, this.engineCallbacks);

        // The cache lives in "fileCache" under the app's files directory. The second cache manager
        // built further down points at the same directory.
        DefaultFileCacheManager fileCacheManager = new DefaultFileCacheManager(new File(context.getFilesDir(), "fileCache"), OkHttpUtilsKt.newClientBuilder());
        this.fileCache = fileCacheManager;
        this.broadcastManager = new EventBroadcaster(broadcastManager);
        this.apiClient = new SyncService(
                eventExecutor,
                gateway,
                this.workspacePrefs,
                onboardingState,
                this.workspaces,
                jsonMapper,
                typedJsonMapper,
                callbackDispatcher,
                dbHelper,
                this.accountStore,
                this.networkMonitor,
                this.broadcastManager,
                sessionManager,
                fileCacheManager,
                this.cache,
                MetricUtils.getMaxDisplaySize(context)
        );

        // Shares the executor, callbacks and repository with the sync service.
        this.messageHandler = new NativeNotificationManager(context, eventExecutor, this.engineCallbacks, dbHelper, this.accountStore, markupProcessor);

        this.cometClient = new CometManager(context, userAgent, this.apiClient, this.messageHandler, this.accountStore,
                this.engineCallbacks, jsonMapper);

        this.lifecycle = new CleanupJobs(eventExecutor, this.foregroundMonitor);

        boolean playServicesAvailable;
        // Any result other than 0 (ConnectionResult.SUCCESS) counts as unavailable. The Throwable
        // only records a stack trace in the log. pushRegistrar then stays null, and every push
        // handler checks for that.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != 0) {
            AppLog.w("Engine", "google play services are not available on device", new Throwable());
            playServicesAvailable = false;
        } else {
            playServicesAvailable = true;
        }
        // The com twin of the session store (same "current_user" preferences), which the com engine parts read.
        this.sessionStorage = new com.zallano.SessionStorage(context, jsonMapper);
        this.pushRegistrar = playServicesAvailable
                ? new FcmManager(context, this.sessionStorage, eventExecutor)
                : null;

        this.badgeManager = new ActionArgs(this.engineCallbacks);

        // Destructive migration means a schema change drops the analytics data instead of failing
        // to open the database.
        AnalyticsDatabase analyticsDatabase = Room.databaseBuilder(context, AnalyticsDatabase.class, "analytics.db")
                .fallbackToDestructiveMigration()
                .build();

        AnalyticsRepository repository = new AnalyticsRepository(analyticsDatabase);
        FirebaseAnalyticsClient storage = new FirebaseAnalyticsClient("prod");

        // Receives a QuerySizeProvider over apiClient, which is why it is built after the sync
        // service.
        this.syncCoordinator = new AnalyticsManager(
                eventExecutor,
                repository,
                storage,
                new QuerySizeProvider(apiClient)
        );

        // From here on, a wipe reported by the database helper runs onCancelled through the
        // dispatcher.
        OnDatabaseWipeListener updateListener = this.engineCallbacks::onCancelled;
        DbHelper openHelper = dbHelper.database.openHelper;
        openHelper.updateListener = updateListener;
        // A wipe that happened before the listener was attached is reported now
        if (openHelper.wipePending) {
            // The whole onCancelled path, including start, runs synchronously inside the
            // constructor. Every field it touches has already been assigned. The flag is cleared
            // only afterwards.
            this.engineCallbacks.onCancelled();
            openHelper.wipePending = false;
        }

        // Notification channels are reconciled once at startup against the stored workspace ids.
        this.messageHandler.cleanUpChannels(workspaces.getWorkspaceIds());

        // Only these four processors count toward idleness in isAllQueueIdle.
        eventQueue.add(eventExecutor);
        eventQueue.add(apiClient);
        eventQueue.add(messageHandler);
        eventQueue.add(cometClient);
        // The default coroutine dispatcher is shared by eventLogger and locator.
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        this.eventLogger = new ServiceLocator(
                dispatcher,
                accountStore,
                workspacePrefs,
                dbHelper,
                workspaces,
                apiClient,
                syncCoordinator,
                messageHandler,
                badgeManager,
                broadcastManager,
                markupProcessor,
                sessionManager,
                fileCache,
                jsonMapper
        );

        this.syncService = apiClient;
        this.analyticsManager = syncCoordinator;
        // The bridge forwards to engineCallbacks, so events from the second set of managers reach
        // the same handlers.
        EngineEventBridge comListener = new EngineEventBridge(this.engineCallbacks);
        SyncManagerState comState = new SyncManagerState(context, comListener);
        this.syncManagerState = comState;
        com.melnolor.androist.arch.broadcast.DefaultBroadcastManager comBroadcasts =
                new com.melnolor.androist.arch.broadcast.DefaultBroadcastManager(LocalBroadcastManager.getInstance(context));
        com.zallano.engine.file.DefaultFileCacheManager comFileCache =
                new com.zallano.engine.file.DefaultFileCacheManager(new File(context.getFilesDir(), "fileCache"), OkHttpUtils.createClientBuilder());
        // Shares the executor, the repository and the JSON mappers with the sync service. Its
        // scheduler never runs tickets itself.
        this.syncManager = new SyncManager(
                eventExecutor,
                new com.zallano.api.ApiClient(),
                new com.zallano.AppState(context),
                new com.zallano.AuthorizationState(context),
                comState,
                jsonMapper,
                typedJsonMapper,
                comListener,
                dbHelper,
                sessionStorage,
                new NetworkStateController(context, comListener),
                new EngineBroadcaster(comBroadcasts),
                Twist.getFeatureFlags(context),
                comFileCache,
                MetricUtils.getMaxDisplaySize(context)
        );
        // SyncService is the one processor; the com scheduler stays not alive and hands it every ticket.
        this.syncManager.getScheduler().handOff = ticket -> { ComTicketHandOffKt.scheduleComTicket(apiClient, ticket); return Unit.INSTANCE; };
        // Uses the same executor and repository as messageHandler, but reports through the bridge.
        this.notificationManager = new NotificationManager(context, eventExecutor, comListener, dbHelper, sessionStorage, Twist.getMarkupProcessor());
        this.retryManager = new RetryManager(comListener);
        // The com repositories (channels, inbox, drafts, posts, users) over the same handles, for the com view models'
        // LocatorViewModelFactory.
        this.locator = new EngineLocator(dispatcher, sessionStorage, dbHelper, comState, syncManager, retryManager, comBroadcasts,
                Twist.getMarkupProcessor(), Twist.getFeatureFlags(context), comFileCache, jsonMapper);
        this.accountManager = syncManager;
        this.componentDb = notificationManager;
        this.stateHolder = retryManager;
        this.resources = syncCoordinator;
        // The chained assignments make both names refer to the same instance. The same holds for
        // the three lines that follow.
        this.channelManager = this.executor = syncManager;
        this.threadManager = this.mainHandler = notificationManager;
        this.commentManager = this.requestQueue = retryManager;
        this.userManager = this.errorHandler = syncCoordinator;

        // Shortcut setup is launched last, after every handle exists.
        ShortcutHandler.launchInit(Twist.getContext());
    }

    /**
     * An empty queue counts as idle. The loop returns false at the first busy processor without
     * polling the rest.
     */
    public static boolean isAllQueueIdle(Engine engine) {
        for (Idleable processor : engine.eventQueue) {
            if (!processor.isIdle()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A registered callback receives false, whereas scheduleSync reports true. With no callback,
     * only the SYNC type cancels the unique "Sync" work, and only when no restart is pending, so
     * deferred work survives.
     */
    public static void runSyncListener(Engine engine, WorkId type) {
        WorkerCallback callback = engine.syncListeners.get(type);
        if (callback != null) {
            callback.onResult(false);
        } else if (!engine.pendingRestart && type == WorkId.SYNC) {
            WorkManagerImpl.getInstance(engine.context).cancelUniqueWork("Sync");
        }
    }

    /**
     * Disconnects comet, cancels the heartbeat, clears the current query, and then calls onEnd so
     * the listener's onReady runs last.
     */
    public static void stop(Engine engine) {
        AppLog.d("Engine", "stop");
        engine.cometClient.disconnect();
        DelayedAction heartbeat = engine.heartbeatHandler;
        heartbeat.handler.removeCallbacks(heartbeat.task);
        heartbeat.running = false;
        engine.apiClient.clearQuery();
        engine.engineCallbacks.onEnd();
    }

    /**
     * GarbageCollection is not included. onLogout and onResume cancel it separately; resync and
     * wipe leave it scheduled.
     */
    public static void cancelBackgroundWork(Engine engine) {
        WorkManagerImpl.getInstance(engine.context).cancelUniqueWork("Sync");
        WorkManagerImpl.getInstance(engine.context).cancelUniqueWork("RefreshInboxZeroMetadata");
    }

    /**
     * With ids [1, 2], default 3 and an argument of 3, id 3 is absent, so the default becomes the
     * last workspace id. With default -1 and argument 2, it becomes 2. With default -1 and no
     * argument, it becomes the last workspace id. In every other case it is unchanged.
     * workspace_changed is sent only on a real change, or always when the list is null or empty.
     */
    public static void updateWorkspace(Engine engine, Long workspaceId) {
        long[] workspaceIds = engine.workspaces.getWorkspaceIds();
        if (workspaceIds != null && workspaceIds.length != 0) {
            long defaultId = engine.workspacePrefs.defaultWorkspaceId;
            // defaultId is a primitive long, so the boxed argument is unboxed for the comparison.
            // The null check before it prevents an unboxing exception.
            if (workspaceId != null && defaultId == workspaceId) {
                if (!new ArrayList<>(new LongArrayList(workspaceIds)).contains(workspaceId)) {
                    defaultId = engine.accountStore.getLastWorkspaceId();
                }
            } else if (defaultId < 0L) {
                if (workspaceId != null) {
                    defaultId = workspaceId;
                } else {
                    defaultId = engine.accountStore.getLastWorkspaceId();
                }
            }
            DefaultIdStore prefs = engine.workspacePrefs;
            if (defaultId != prefs.defaultWorkspaceId) {
                prefs.setDefaultWorkspaceId(defaultId);
                engine.broadcastManager.sendBroadcast("workspace_changed", null);
            }
        } else {
            engine.workspacePrefs.setDefaultWorkspaceId(-1L);
            engine.broadcastManager.sendBroadcast("workspace_changed", null);
        }
    }

    /**
     * Does nothing without a session. The sync worker is always scheduled first (unless it is the
     * one running), so an early return or a missing network still leaves a pending sync.
     */
    public static void start(Engine engine) {
        if (engine.accountStore.getSession() != null) {
            if (engine.syncListeners.get(WorkId.SYNC) == null) engine.scheduleSync();
            // Without a network only a log line is written. The worker scheduled above runs once
            // the CONNECTED constraint is met.
            if (!engine.networkMonitor.isConnected()) {
                AppLog.d("Engine", "start without active network");
            } else if (!engine.workspaces.isCometInitialized()) {
                CometManager comet = engine.cometClient;
                CometState state = comet.state;
                // Initialization is started only if it is not already underway, and the client's
                // backoff is reset so the first attempt is not delayed.
                if (!state.initialization) {
                    comet.state = CometState.copy(state, false, false, true, false, 2);
                    comet.client.backoff.reset();
                    comet.update();
                }
            } else {
                engine.apiClient.markSyncReady();
                if (!engine.workspaces.hasLoadedAll()) {
                    engine.apiClient.loadAll();
                    // Returns while any workspace is still initiating. The comet connection and
                    // flush wait for a later start, such as the one in onLoadFinished.
                    if (!engine.workspaces.allWorkspacesInitiated()) {
                        return;
                    }
                }
                SessionStorage accountStore = engine.accountStore;
                // TRUE.equals treats a null result as false.
                if (Boolean.TRUE.equals(accountStore.isSyncNeeded())) {
                    engine.apiClient.requestSync(2, null);
                }
                // In the foreground the permanent connection and the heartbeat are started, each
                // guarded so a repeated start does not restart them.
                if (engine.foregroundMonitor.foreground) {
                    CometManager comet = engine.cometClient;
                    CometState state = comet.state;
                    if (!state.permanentConnection) {
                        comet.state = CometState.copy(state, true, false, false, false, 14);
                        comet.update();
                    }
                    DelayedAction heartbeat = engine.heartbeatHandler;
                    if (!heartbeat.running) {
                        heartbeat.callbacks.onHeartbeat();
                        heartbeat.handler.postDelayed(heartbeat.task, 120000L);
                        heartbeat.running = true;
                    }
                } else {
                    // In the background a single run-once connection is requested instead, and no
                    // heartbeat is started.
                    CometManager comet = engine.cometClient;
                    CometState state = comet.state;
                    if (!state.runOnce) {
                        comet.state = CometState.copy(state, false, true, false, false, 13);
                        comet.update();
                    }
                }
                // onDestroyed shows the listener again, and then queued work is flushed.
                engine.engineCallbacks.onDestroyed();
                engine.apiClient.flush();
            }
        }
    }

    public void clearAccountData() {
        Context context = this.context;
        // The client_id preferences and the shared user agent are each cleared while holding their
        // respective lock objects.
        synchronized (ClientIdProvider.class) {
            context.getSharedPreferences("client_id", Context.MODE_PRIVATE).edit().clear().apply();
        }
        synchronized (Twist.instance.userAgentLock) {
            Twist.instance.userAgent = null;
        }
        // The session is cleared first. isAuthenticated and start see no session from this point,
        // so start does nothing while the wipe continues.
        accountStore.setSession(null);
        // Passing null asks for channel cleanup with no workspace ids kept.
        messageHandler.cleanUpChannels(null);
        SharedPreferences sharedPreferences = context.getSharedPreferences("notifications_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
        FcmStorage.clear(context);
        clearOffsets();
        clearDatabase();
        fileCache.clear();
        // Both shortcut jobs are launched asynchronously, so they may finish after this method
        // returns.
        ShortcutHandler.launch(new RemoveAllShortcuts(context, null));
        ShortcutHandler.launch(new DisablePinnedShortcuts(context, null));
        workspacePrefs.clearAll();
        Twist.getUserCache().clear();
        sessionManager.reset();
        workspaces.reset();
    }

    public final void clearOffsets() {
        CometManager comet = this.cometClient;
        // Resetting the comet state along with the offsets means the next start runs comet
        // initialization again.
        comet.state = new CometState(false, false, false, false);
        SharedPreferences preferences = context.getSharedPreferences("offset", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Clears every table in one locked transaction. The finally block ends the transaction and
     * unlocks in reverse order even if clearAll throws.
     */
    public final void clearDatabase() {
        DatabaseHelper database = Twist.getChatRepository().database;
        try {
            database.openHelper.lock();
            database.openHelper.beginTransaction();
            database.writer.clearAll();
        } finally {
            database.openHelper.endTransaction();
            database.openHelper.unlock();
        }
    }

    public boolean isNetworkConnected() {
        return networkMonitor.isConnected();
    }

    /**
     * Storing null instead of removing the key is enough, because every lookup treats null as
     * absent.
     */
    public void resetSyncListener(WorkId type) {
        syncListeners.put(type, null);
    }

    public final void scheduleSync() {
        WorkerCallback callback = syncListeners.get(WorkId.SYNC);
        // While a SYNC callback is registered, it receives true instead of a new request being
        // enqueued.
        if (callback != null) {
            callback.onResult(true);
        } else {
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            // The work needs a connected network and uses exponential backoff from 30 seconds, so
            // retries wait about 30, 60 and then 120 seconds.
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SyncWorker.class)
                    .setConstraints(constraints)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30L, TimeUnit.SECONDS)
                    .build();
            // KEEP makes repeated calls while a "Sync" request is pending leave the existing one
            // in place.
            WorkManagerImpl.getInstance(context).enqueueUniqueWork("Sync", ExistingWorkPolicy.KEEP, request);
        }
    }


    // ---- The names the readers of the one engine read it by: the session gate (engine.bootstrap) and the
    // com.zallano readers, which pass its four com handles under other names too. ----

    public final InitialLoadStore getBootstrap() { return workspaces; }

    public final SyncService getSyncService() { return apiClient; }

    public final SyncManager getUpdateQueue() { return syncManager; }

    public final NotificationManager getApiManager() { return notificationManager; }

    public final RetryManager getDataStore() { return retryManager; }

    public final RetryManager getSaveQueue() { return retryManager; }

    public final RetryManager getCacheManager() { return retryManager; }

    public final AnalyticsManager getAnalyticsManager() { return syncCoordinator; }

    public final AnalyticsManager getAnalytics() { return syncCoordinator; }

    public final AnalyticsManager getSyncQueue() { return syncCoordinator; }

    /** A session is stored. */
    public final boolean isAuthenticated() { return accountStore.getSession() != null; }

    /**
     * Same result as isAuthenticated.
     */
    public final boolean isSignedIn() { return isAuthenticated(); }

    /** The one query layer, as the com view models read it from the engine. */
    public final ChatRepository getDbAdapter() { return Twist.getDbAdapter(); }

    /**
     * Stores null for the type, exactly as resetSyncListener does.
     */
    public final void removeWorkCompleteListener(WorkId type) { resetSyncListener(type); }

    /** The feature flag's state, as the comment holders and the search adapter ask the engine for it. */
    public final boolean isFeatureEnabled(com.zallano.util.FeatureFlag flag) { return Twist.getFeatureFlags(context).isEnabled(flag); }

    public final boolean isEnabled(com.zallano.util.FeatureFlag flag) { return isFeatureEnabled(flag); }

    /** isNetworkConnected under the name the time-zone and sign-up screens call it by. */
    public final boolean isOnline() { return isNetworkConnected(); }

    public final boolean isNetworkAvailable() { return isNetworkConnected(); }

    public final boolean hasNetwork() { return isNetworkConnected(); }

    /** Whether every queue is idle, as the channel screen asks before it loads (the com twin reads engine.isIdle()). */
    public final boolean isReady() { return isAllQueueIdle(this); }

    /** Whether the active workspace is on the free plan ("free" in workspaces.plan, as the search loaders read it). */
    public final boolean isFreemium() {
        // The literal comes first, so a null plan string gives false. The plan is read for the
        // current default workspace id.
        return "free".equals(app.database.CursorReader.readFirstString(getDbAdapter().queryWorkspacePlan(workspacePrefs.defaultWorkspaceId)));
    }
}
