/*
 * Creates and renames the app's notification channels on the system NotificationManager.
 * Construction registers the object as a receiver for locale changes and creates the general and
 * "promo" channels. Callers use applyChannelSettings to give a prepared channel its group,
 * vibration and sound from per-workspace settings before it is registered. After a locale change,
 * onReceive re-registers the general channel and the thread and conversation channels of every
 * existing channel group with names read again from resources.
 */
package com.zallano.engine.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.zallano.R
import com.zallano.db.DbAdapter
import com.zallano.engine.EngineExecutor
import com.zallano.model.NotificationsSettings

class NotificationChannelController(
    val context: Context,
    val engineExecutor: EngineExecutor,
    val dbAdapter: DbAdapter
) : BroadcastReceiver() {

    /**
     * The single system manager used by init, applyChannelSettings and onReceive alike.
     */
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        // Registering here means locale broadcasts reach onReceive as soon as the object is
        // constructed.
        context.registerReceiver(this, IntentFilter(Intent.ACTION_LOCALE_CHANGED))

        val defaultSoundUri = NotificationUtils.defaultSoundUri
        // The general channel is only created when it is absent, so a channel that already exists
        // is left as it is.
        if (notificationManager.getNotificationChannel("com.zallano.notification.general") == null) {
            val channel = NotificationChannel(
                "com.zallano.notification.general",
                context.getString(R.string.notification_channel_general),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                enableVibration(true)
            }
            notificationManager.createNotificationChannel(channel)
        }
        // The update notice's channel (PackageReplacedReceiver).
        notificationManager.createNotificationChannel(NotificationChannel("promo", context.getString(R.string.notification_channel_promo), NotificationManager.IMPORTANCE_DEFAULT))
    }

    /**
     * Applies per-workspace settings to a channel and registers it. With no settings, vibration is
     * on and the channel's sound is left as constructed. With settings, vibration follows
     * settings.vibrate, and the sound is removed only when settings.sound is false.
     */
    fun applyChannelSettings(channel: NotificationChannel, settings: NotificationsSettings?, groupId: String?) {
        // The group is assigned before createNotificationChannel, so the channel is registered
        // under that group in the same call.
        channel.group = groupId
        if (settings == null) {
            channel.enableVibration(true)
        } else {
            channel.enableVibration(settings.vibrate)
            if (!settings.sound) {
                channel.setSound(null, null)
            }
        }
        // Settings must be applied before this call, because the channel is handed to the manager
        // here.
        notificationManager.createNotificationChannel(channel)
    }

    // Recreates the channels so that their names follow the new locale.
    override fun onReceive(context: Context, intent: Intent) {
        val defaultSoundUri = NotificationUtils.defaultSoundUri

        // Reusing the existing id re-registers the general channel, so it takes the name of the
        // new locale.
        notificationManager.createNotificationChannel(
            NotificationChannel(
                "com.zallano.notification.general",
                this.context.getString(R.string.notification_channel_general),
                NotificationManager.IMPORTANCE_DEFAULT
            )
        )

        // Channel groups are the only source of workspace ids here, so thread and conversation
        // channels are renamed only for workspaces that have a group.
        val groups = notificationManager.notificationChannelGroups
        if (!groups.isNullOrEmpty()) {
            // Every group id must be the workspace prefix followed by a number, e.g.
            // "com.zallano.notification.workspace.42" gives 42. Any other id makes toLong throw.
            groups.forEach { group ->
                val workspaceId = group.id
                    .removePrefix("com.zallano.notification.workspace.")
                    .toLong()

                // Each workspace has two channels, whose ids come from NotificationUtils, so both
                // must be re-registered to pick up the translated names.
                notificationManager.createNotificationChannel(
                    NotificationChannel(
                        NotificationUtils.getThreadsChannelId(workspaceId),
                        this.context.getString(R.string.notification_channel_threads),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                )

                notificationManager.createNotificationChannel(
                    NotificationChannel(
                        NotificationUtils.getConversationChannelId(workspaceId),
                        this.context.getString(R.string.notification_channel_messages),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                )
            }
        }
    }
}
