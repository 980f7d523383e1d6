/*
 * Stores each user's notification settings as a JSON string in a private SharedPreferences file
 * keyed by user id, and maps the settings to snake_case keys. Loading gives default settings when
 * nothing is stored and null when the stored JSON cannot be read; saving serializes the toJsonMap
 * output. The object at the end forwards to the top-level functions so Java callers can name a
 * class.
 */
@file:JvmName("NotificationsSettingsUtilsKt")

package com.zallano.util

import android.content.Context
import com.melnolor.androist.logger.error
import com.fasterxml.jackson.core.JsonProcessingException
import com.zallano.Twist
import com.zallano.model.NotificationsSettings
import java.io.IOException

fun Context.loadNotificationsSettings(userId: Long): NotificationsSettings? {
    return try {
        val json = getSharedPreferences("notifications_settings", Context.MODE_PRIVATE)
            .getString(userId.toString(), null)
        // No entry for this user yet gives fresh default settings, not null.
        if (json == null) {
            NotificationsSettings()
        } else {
            Twist.getObjectMapper().readValue(json, NotificationsSettings::class.java)
        }
    } catch (e: IOException) {
        error("NotificationsSettingsUtils", "loadNotificationsSettings: ${e.localizedMessage}", e)
        null
    }
}

fun saveNotificationsSettings(context: Context, userId: Long, notificationsSettings: NotificationsSettings) {
    try {
        val prefs = context.getSharedPreferences("notifications_settings", Context.MODE_PRIVATE)
        with(prefs.edit()) {
            putString(
                userId.toString(),
                Twist.getObjectMapper().writeValueAsString(notificationsSettings.toJsonMap())
            )
            // apply writes in the background, so the value may not be on disk when this returns.
            apply()
        }
    } catch (e: JsonProcessingException) {
        error("NotificationsSettingsUtils", "saveNotificationsSettings: ${e.localizedMessage}", e)
    }
}

/**
 * Builds a new read-only map on each call.
 */
fun NotificationsSettings.toMap(): Map<String, Any?> {
    return mapOf(
        "email_threads" to emailThreads,
        "email_comments" to emailComments,
        "email_conversations" to emailConversations,
        "email_mentions" to emailMentions,
        "email_conversations_private" to emailPrivate,
        "push_threads" to pushThreads,
        "push_comments" to pushComments,
        "push_conversations" to pushConversations,
        "push_mentions" to pushMentions,
        "push_conversations_private" to pushPrivate,
        "push_delay" to pushDelay
    )
}

/**
 * Java-style entry point for callers that name the class: `NotificationsSettingsUtils.toMap(settings)`.
 */
object NotificationsSettingsUtils {
    @JvmStatic fun loadNotificationsSettings(context: Context, userId: Long): NotificationsSettings? =
        context.loadNotificationsSettings(userId)
    @JvmStatic fun saveNotificationsSettings(context: Context, userId: Long, notificationsSettings: NotificationsSettings) =
        com.zallano.util.saveNotificationsSettings(context, userId, notificationsSettings)
    @JvmStatic fun toMap(settings: NotificationsSettings): Map<String, Any?> = settings.toMap()
}
