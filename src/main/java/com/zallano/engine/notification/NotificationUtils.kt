/*
 * Derives notification channel ids and the default sound. Each workspace gets its own conversation
 * and threads channel under a shared prefix, and getChannelId maps a notification's type onto one
 * of them.
 */
package com.zallano.engine.notification

import android.media.RingtoneManager
import android.net.Uri
import com.zallano.engine.notification.model.NativeNotification

object NotificationUtils {
    val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

    fun getWorkspacePrefix(workspaceId: Long) = "com.zallano.notification.workspace.$workspaceId"

    /**
     * Workspace 7 gives "com.zallano.notification.workspace.7.2.conversation".
     */
    fun getConversationChannelId(workspaceId: Long) =
        "${getWorkspacePrefix(workspaceId)}.2.conversation"

    /**
     * Workspace 7 gives "com.zallano.notification.workspace.7.1.threads".
     */
    fun getThreadsChannelId(workspaceId: Long) =
        "${getWorkspacePrefix(workspaceId)}.1.threads"

    /**
     * Unknown types go to the general channel, which showGeneralNotification also uses.
     */
    fun getChannelId(notification: NativeNotification) = when (notification.type) {
        "message_added" -> getConversationChannelId(notification.workspaceId)
        "comment_added",
        "thread_added" -> getThreadsChannelId(notification.workspaceId)
        else -> "com.zallano.notification.general"
    }
}
