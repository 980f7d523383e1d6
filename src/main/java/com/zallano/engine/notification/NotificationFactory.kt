/*
 * Builds NotificationCompat notifications against one themed context. createBuilder and
 * createGroupBuilder pick the channel and attach a delete broadcast. The Builder extensions then
 * add colour and icon defaults, version-dependent alerts, an inline reply action and the
 * timestamp. createMessagingNotification and buildNotification chain these steps before build().
 * The extensions are members, so callers need the factory as a receiver; the JvmName-tagged
 * wrappers take the builder as an explicit first argument instead.
 */
package com.zallano.engine.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat
import com.zallano.R
import com.zallano.engine.notification.model.GroupNotification
import com.zallano.engine.notification.model.NativeNotification
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.util.AvatarUtils

class NotificationFactory(val context: Context) {
    /**
     * Pixel size of the avatar bitmap that buildNotification sets as the large icon.
     */
    val avatarSize = context.resources.getDimensionPixelSize(R.dimen.native_notification_avatar_size)
    private val notificationColor = ContextCompat.getColor(context, R.color.notification)
    /**
     * Text the user types into the notification comes back to the reply PendingIntent's receiver
     * in the RemoteInput results, under this key.
     */
    private val quickReplyInput = RemoteInput.Builder("extras.quick_reply_text")
        .setLabel(context.getString(R.string.notification_reply_hint))
        .build()

    /**
     * The channel follows the group's last notification, and the delete broadcast carries the
     * group's id rather than a member's.
     */
    fun createGroupBuilder(group: GroupNotification): NotificationCompat.Builder =
        NotificationCompat.Builder(context, NotificationUtils.getChannelId(group.lastNotification))
            .setDeleteIntent(NotificationIntents.getDeleteIntent(context, group.notificationId))

    fun createBuilder(notification: NativeNotification): NotificationCompat.Builder =
        NotificationCompat.Builder(context, NotificationUtils.getChannelId(notification))
            .setDeleteIntent(NotificationIntents.getDeleteIntent(context, notification.notificationId))

    fun NotificationCompat.Builder.createMessagingNotification(
        contentIntent: PendingIntent?,
        shortcutId: String?,
        user: Person,
        title: CharSequence?,
        messages: List<NotificationCompat.MessagingStyle.Message>,
        isGroup: Boolean,
        bubbleIntent: PendingIntent?,
        time: Long,
        priority: Int,
        silent: Boolean,
        useSound: Boolean,
        useVibration: Boolean,
        replyIntent: PendingIntent?
    ): Notification {
        // The builder is changed in place, so anything set on it before this call stays unless a
        // later step overwrites it.
        applyDefaults()
        applyAlerts(silent, useSound, useVibration)
        // setGroupConversation returns the style itself, so run yields the configured
        // MessagingStyle.
        val messagingStyle = NotificationCompat.MessagingStyle(user).run {
            messages.filterNotNull().forEach { addMessage(it) }
            setConversationTitle(title)
            setGroupConversation(isGroup)
        }
        setStyle(messagingStyle)

        // A bubble is offered only when a bubble intent is given. Int.MAX_VALUE requests the
        // largest height the call accepts.
        if (bubbleIntent != null) {
            val metadata = NotificationCompat.BubbleMetadata.Builder()
                .setDesiredHeight(Int.MAX_VALUE)
                .setIcon(IconCompat.createWithResource(context, R.drawable.bubble_icon))
                .setIntent(bubbleIntent)
                .build()
            setBubbleMetadata(metadata)
        }

        // These helpers return the same builder, so ignoring their results here loses nothing.
        addReplyAction(replyIntent)
        applyWhen(time)
        setShortcutId(shortcutId)
        setPriority(priority)

        setContentIntent(contentIntent)
        return build()
    }

    // The builder helpers in the call form NotificationManager uses: the builder as first argument.
    val iconSize get() = avatarSize

    /**
     * A member extension compiles to a JVM method that takes the builder as its first parameter.
     * That would clash with this overload's signature, so JvmName gives the wrapper a different
     * JVM name. setWhen needs none, because its extension is called applyWhen.
     */
    @JvmName("createMessagingNotificationOn")
    fun createMessagingNotification(
        builder: NotificationCompat.Builder, contentIntent: PendingIntent?, shortcutId: String?, user: Person,
        title: CharSequence?, messages: List<NotificationCompat.MessagingStyle.Message>, isGroup: Boolean,
        bubbleIntent: PendingIntent?, time: Long, priority: Int, silent: Boolean, useSound: Boolean,
        useVibration: Boolean, replyIntent: PendingIntent?
    ): Notification = builder.createMessagingNotification(
        contentIntent, shortcutId, user, title, messages, isGroup, bubbleIntent, time, priority, silent, useSound,
        useVibration, replyIntent
    )

    /**
     * JvmName avoids the same signature clash with the applyDefaults extension.
     */
    @JvmName("applyDefaultsOn")
    fun applyDefaults(builder: NotificationCompat.Builder) = builder.applyDefaults()

    @JvmName("applyAlertsOn")
    fun applyAlerts(builder: NotificationCompat.Builder, silent: Boolean, sound: Boolean, vibrate: Boolean) =
        builder.applyAlerts(silent, sound, vibrate)

    fun setWhen(builder: NotificationCompat.Builder, time: Long) = builder.applyWhen(time)

    /**
     * Auto-cancel removes the notification when the user taps it.
     */
    fun NotificationCompat.Builder.applyDefaults(): NotificationCompat.Builder =
        setColor(notificationColor)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.ic_notification)

    fun NotificationCompat.Builder.addReplyAction(replyIntent: PendingIntent?) = apply {
        // Inline replies need API 24 (N) or later. Below that, or with no reply intent, the
        // builder is returned unchanged.
        if (replyIntent != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            addAction(
                NotificationCompat.Action.Builder(
                    R.drawable.ic_notification_reply,
                    context.getString(R.string.notification_reply_button),
                    replyIntent
                )
                    .addRemoteInput(quickReplyInput)
                    .setAllowGeneratedReplies(true)
                    .build()
            )
        }
    }

    fun NotificationCompat.Builder.applyAlerts(
        silent: Boolean,
        sound: Boolean,
        vibrate: Boolean
    ) = apply {
        // From Android 8.0, sound and vibration come from the notification channel, so only silent
        // is used here, making updates to a shown notification alert once. sound and vibrate are
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setOnlyAlertOnce(silent)
        } else {
            // Before 8.0 the flags map to defaults. Silent, or neither sound nor vibrate, gives
            // lights only. For example, sound=true and vibrate=false gives DEFAULT_SOUND plus the
            // system notification sound, and both true give DEFAULT_ALL.
            if (silent || (!sound && !vibrate)) {
                setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            } else {
                when {
                    sound && vibrate -> {
                        setDefaults(NotificationCompat.DEFAULT_ALL)
                        setSound(NotificationUtils.defaultSoundUri)
                    }
                    sound -> {
                        setDefaults(NotificationCompat.DEFAULT_SOUND)
                        setSound(NotificationUtils.defaultSoundUri)
                    }
                    vibrate -> {
                        setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                    }
                }
            }
        }
    }

    // Only sets the timestamp (and shows it) when a positive time is given
    fun NotificationCompat.Builder.applyWhen(time: Long) = apply {
        if (time > 0) {
            setWhen(time)
            setShowWhen(true)
        }
    }

    /**
     * Big-text style (title content, text summaryText, summary category) is applied only when both
     * content and summaryText are non-null. They default to the content title (finalTitle) and text
     * (title), so a null title gives a plain notification. The default
     * time of 0 leaves the builder's timestamp untouched.
     */
    fun buildNotification(
        notification: NativeNotification,
        pendingIntent: PendingIntent?,
        finalTitle: CharSequence?,
        title: CharSequence?,
        content: CharSequence? = finalTitle,
        summaryText: CharSequence? = title,
        category: String? = null,
        avatar: Avatar?,
        time: Long = 0,
        actionsRes: Int,
        sound: Boolean,
        vibrate: Boolean,
        heads_up: Boolean,
        replyPendingIntent: PendingIntent? = null
    ): Notification = createBuilder(notification)
        .applyDefaults()
        .applyAlerts(sound, vibrate, heads_up)
        .apply {
            // createBuilder has already chosen the channel from the notification's type and
            // attached a delete intent keyed by its notificationId. The large icon, reply action
            // and timestamp are added after the style.
            if (content != null && summaryText != null) {
                setStyle(
                    NotificationCompat.BigTextStyle()
                        .setBigContentTitle(content)
                        .bigText(summaryText)
                        .also {
                            if (category != null) {
                                it.setSummaryText(category)
                            }
                        }
                )
            }
        }
        .setLargeIcon(AvatarUtils.getAvatarBitmap(avatar, context, avatarSize))
        .addReplyAction(replyPendingIntent)
        .applyWhen(time)
        .setPriority(actionsRes)
        .setContentTitle(finalTitle)
        .setContentText(title)
        .setContentIntent(pendingIntent)
        .build()
}
