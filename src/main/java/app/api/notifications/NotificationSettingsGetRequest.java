/*
 * Fetches a workspace's notification settings from the server and merges them into the settings
 * stored on the device. createBuilder adds the ticket's workspace as the only query parameter.
 * onResponse first loads the stored settings, because they supply the sound and vibrate values
 * that the server response does not carry. It then parses the body, saves a new
 * NotificationSettings built from the server's email and push fields plus those two local values,
 * and marks the workspace's notification settings as loaded in the shared InitialLoadStore.
 */
package app.api.notifications;

import android.content.Context;
import android.content.Intent;

import de.ApiResponse;
import com.zallano.engine.sync.task.notifications_settings.model.NotificationsSettingsResponse;
import app.model.NotificationSettings;
import app.request.BaseRequest;
import app.request.DependencyProvider;
import app.sync.InitialLoadStore;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;
import app.util3.AppUtils;

import com.zallano.Twist;

import java.util.Objects;

public final class NotificationSettingsGetRequest extends BaseRequest {
    public NotificationSettingsGetRequest(SyncTicket syncTicket) {
        super(syncTicket, "/v3.9/notifications_settings/get");
    }

    @Override // app.request.BaseRequest
    public UrlBuilder createBuilder() {
        Long workspaceId;
        workspaceId = ticket.workspaceId;
        UrlBuilder urlBuilder = new UrlBuilder(null);
        // Sends the workspace from the ticket as the workspace_id parameter. The UrlBuilder was
        // created with null, so no other parameters go in.
        urlBuilder.append2("workspace_id", workspaceId);
        return urlBuilder;
    }

    @Override // app.request.BaseRequest
    public void onResponse(ApiResponse apiResponse) {
        DependencyProvider dependencies = getDependencies();
        Context context = Twist.getContext();
        // When nothing is stored for this workspace, the method returns before parsing the body.
        // In that case nothing is saved and the loaded flag is not set.
        NotificationSettings loadNotificationsSettings = AppUtils.loadNotificationsSettings(context, ticket.workspaceId);
        if (loadNotificationsSettings == null) {
            return;
        }
        // If the mapper returns null here, the Objects.requireNonNull call on the next line throws
        // a NullPointerException before anything is saved.
        NotificationsSettingsResponse notificationSettingsResponse = dependencies.getMapper().readValue(apiResponse.body, NotificationsSettingsResponse.class);
        Context context2 = Twist.getContext();
        // The order of the arguments matters: eleven server fields first (five email flags, five
        // push flags, then the push delay), followed by the stored sound and vibrate values. This
        // keeps the user's local sound choices across a server refresh.
        AppUtils.saveNotificationsSettings(context2, ticket.workspaceId, new NotificationSettings(Objects.requireNonNull(notificationSettingsResponse).getEmailThreads(), notificationSettingsResponse.getEmailComments(), notificationSettingsResponse.getEmailConversations(), notificationSettingsResponse.getEmailMentions(), notificationSettingsResponse.getEmailPrivate(), notificationSettingsResponse.getPushThreads(), notificationSettingsResponse.getPushComments(), notificationSettingsResponse.getPushConversations(), notificationSettingsResponse.getPushMentions(), notificationSettingsResponse.getPushPrivate(), notificationSettingsResponse.getPushDelay(), loadNotificationsSettings.sound, loadNotificationsSettings.vibrate));
        InitialLoadStore loadStore = dependencies.getTokenStorage();
        long workspaceId = ticket.workspaceId;
        // The check and the update run under the store's monitor. They therefore act as one step
        // for any other code that locks the same store instance.
        synchronized (loadStore) {
            if (!loadStore.isNotificationSettingsLoaded(workspaceId)) {
                // A workspace with no load-state entry is skipped, so nothing is marked for it.
                InitialLoadStore.WorkspaceLoadState workspaceState = loadStore.loadStates.get(workspaceId);
                if (workspaceState != null) {
                    // Sets the workspace's notificationStatus to TRUE, passing the owning state
                    // and the first entry of WorkspaceLoadState.properties.
                    workspaceState.notificationStatus.setValue(workspaceState, InitialLoadStore.WorkspaceLoadState.properties[0], Boolean.TRUE);
                }
            }
        }
    }

    /**
     * Adds nothing to the intent for this request.
     */
    @Override // app.request.BaseRequest
    public void fillIntent(Intent intent) {
    }
}
