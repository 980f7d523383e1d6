/*
 * Saves notification settings for one workspace locally and queues them for the server as JSON.
 * run stores the settings first, then serializes them through a settings map. Any throwable raised
 * during serialization is captured as a Kotlin Result failure and unwrapped again. On success it
 * schedules a "sync.notifications_settings_update_many" ticket with the JSON under "value"; on
 * failure it only logs, and the local save stays in place.
 */
package app.sync;

import android.content.Context;

import app.AppLog;
import app.model.JobState;
import app.model.NotificationSettings;
import app.util3.AppUtils;
import app.util2.ClockUtils;
import com.zallano.Twist;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NotificationsSettingsUpdateTask implements Runnable {
    public final long workspaceId;
    public final NotificationSettings settings;

    public final SyncService manager;
    public final int priority;

    public NotificationsSettingsUpdateTask(String tag, long workspaceId, NotificationSettings settings, SyncService manager, int priority) {
        this.workspaceId = workspaceId;
        this.settings = settings;
        this.manager = manager;
        this.priority = priority;
    }

    @Override public final void run() {
        Context context = Twist.getContext();
        String encodedSettings;
        AppUtils.saveNotificationsSettings(context, workspaceId, settings);
        Object tmp;
        try {
            Map jsonPayload = AppUtils.toSettingsMap(settings);
            tmp = Twist.getJsonMapper().writeValueAsString(jsonPayload);
        } catch (Throwable th) {
            // createFailure wraps the throwable, so the single check below can tell success from
            // failure by the object's type.
            tmp = kotlin.ResultKt.createFailure(th);
        }
        Throwable error = tmp instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) tmp).exception : null;
        if (error == null) {
            encodedSettings = (String) tmp;
            Map<String, Object> extras = new LinkedHashMap<>();
            // Only a warning is logged for 0 or -1; the ticket is still built and scheduled with
            // that id.
            if (workspaceId == 0L || workspaceId == -1L) {
                AppLog.warn("SyncTicket.Builder", null,
                        new Throwable("create sync ticket 'sync.notifications_settings_update_many' with unexpected id: "
                        + workspaceId), 2);
            }
            extras.put("value", encodedSettings);
            // The ticket is built directly rather than through the builder: a monotonic clock
            // reading comes first, then the workspace id, then -1 for every other id, and the
            // state is WAITING.
            SyncTicket ticket = new SyncTicket(ClockUtils.monotonicNanos(), "sync.notifications_settings_update_many", priority, extras, workspaceId,
                    -1L, -1L, -1L, -1L, -1L, -1L, JobState.WAITING, 0, null, null, 28672);
            manager.syncController.schedule(ticket, null);
        } else {
            AppLog.error("SyncManager", "updateNotificationsSettings: can't write as json " + settings, error);
        }
    }
}
