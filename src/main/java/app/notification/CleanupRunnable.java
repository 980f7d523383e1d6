package app.notification;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;

import com.zallano.R;
import com.zallano.db.DbMapper;
import com.zallano.model.NotificationsSettings;
import com.zallano.model.Workspace;
import com.zallano.util.NotificationsSettingsUtils;

import com.zallano.engine.notification.NotificationChannelController;

import java.util.HashSet;
import java.util.Set;

/**
 * NativeNotificationManager.cleanUpChannels for a list of workspaces, on the channel controller's executor: the
 * channel groups (and their channels) of every workspace that is no longer listed are deleted, and each listed one gets
 * its group with its threads and conversation channels (made with its sound and vibration settings when first made;
 * an existing channel keeps the settings its user chose).
 */
public final class CleanupRunnable implements Runnable {
    public final NotificationChannelController channelHelper;
    public final long[] workspaceIds;

    public CleanupRunnable(NotificationChannelController channelHelper, long[] workspaceIds, int unused) {
        this.channelHelper = channelHelper;
        this.workspaceIds = workspaceIds;
    }

    @SuppressLint("NewApi")
    @Override
    public void run() {
        Set<String> kept = new HashSet<>();
        for (long workspaceId : workspaceIds) {
            kept.add(NotificationGroups.workspaceGroupId(workspaceId));
        }
        for (NotificationChannelGroup group : channelHelper.getNotificationManager().getNotificationChannelGroups()) {
            if (kept.contains(group.getId())) continue;
            for (NotificationChannel channel : group.getChannels()) {
                channelHelper.getNotificationManager().deleteNotificationChannel(channel.getId());
            }
            channelHelper.getNotificationManager().deleteNotificationChannelGroup(group.getId());
        }
        for (Workspace workspace : DbMapper.readWorkspaces(channelHelper.getDbAdapter().queryAllWorkspaces())) {
            String group = NotificationGroups.workspaceGroupId(workspace.modelId);
            if (!kept.contains(group)) continue;
            channelHelper.getNotificationManager().createNotificationChannelGroup(new NotificationChannelGroup(group, workspace.name));
            NotificationsSettings settings = NotificationsSettingsUtils.loadNotificationsSettings(channelHelper.getContext(), workspace.modelId);
            channelHelper.applyChannelSettings(new NotificationChannel(NotificationGroups.threadsGroupId(workspace.modelId),
                    channelHelper.getContext().getString(R.string.notification_channel_threads), NotificationManager.IMPORTANCE_DEFAULT), settings, group);
            channelHelper.applyChannelSettings(new NotificationChannel(NotificationGroups.conversationGroupId(workspace.modelId),
                    channelHelper.getContext().getString(R.string.notification_channel_messages), NotificationManager.IMPORTANCE_DEFAULT), settings, group);
        }
    }
}
