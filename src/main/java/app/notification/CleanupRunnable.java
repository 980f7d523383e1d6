package app.notification;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;

import com.zallano.engine.notification.NotificationChannelController;

import java.util.HashSet;
import java.util.Set;

/**
 * NativeNotificationManager.cleanUpChannels for a list of workspaces, on the channel controller's executor: the
 * channel groups (and their channels) of every workspace that is no longer listed are deleted, so the listed ones keep
 * the settings their user chose.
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
    }
}
