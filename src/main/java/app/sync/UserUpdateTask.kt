/*
 * Applies a map of changed user fields to the stored session and packs them into one sync request.
 * For each field the session is copied with the new value under the storage's lock and written
 * back, then the value is added to the request with a per-field encoding. After the loop the
 * session is saved to the database, workspace and session updates are broadcast, and the request
 * is submitted. An unknown field name throws IllegalArgumentException, leaving earlier fields
 * already written to the session.
 */
package app.sync

import app.AppLog
import app.json.toJsonString
import app.model.AwayMode
import app.model.copy
import app.model.MapConvertible
import app.util2.TextFormatUtils
import com.fasterxml.jackson.core.JsonProcessingException

class UserUpdateTask(taskName: String, private val host: SyncManager, private val priority: Int,
                     private val fields: Map<String, Any?>) : Runnable {
    /**
     * Applies the changed fields to the session and the database and submits them in a sync request
     */
    override fun run() {
        val builder = SyncRequest.Builder(TOPIC, priority)

        for ((field, value) in fields) {
            // The session getter and setter synchronize on this same object, so the read, copy and
            // write-back happen as one step.
            synchronized(host.sessionStorage) {
                host.sessionStorage.session?.run {
                    when (field) {
                        "name" -> copy(name = value as String)
                        "timezone" -> copy(timezone = value as String)
                        "off_days" -> copy(offDays = value as List<String>?)
                        "default_workspace" -> copy(defaultWorkspaceId = value as Long)
                        "avatar_id" -> copy(avatarId = value as String)
                        "snooze_dnd_start" -> copy(snoozeDndStart = value as String?)
                        "snooze_dnd_end" -> copy(snoozeDndEnd = value as String?)
                        "snooze_until" -> copy(snoozeUntil = value as Long?)
                        "away_mode" -> copy(awayMode = value as AwayMode?)
                        else -> throw IllegalArgumentException("unknown session field: $field")
                    }
                }.apply {
                    // apply is not null-safe here, so with no session the setter is still called,
                    // with null.
                    host.sessionStorage.session = this
                }
            }

            // off_days is sent as the list's toString, for example ["mon", "tue"] becomes "[mon,
            // tue]".
            when (field) {
                "name" -> builder.putEncodedString(field, TextFormatUtils.urlEncode(value as String?))
                "timezone" -> builder.putString(field, TextFormatUtils.urlEncode(value as String?))
                "avatar_id" -> builder.putString(field, value as String?)
                "off_days" -> builder.putString(field, (value as List<String>?).toString())
                "away_mode" -> try {
                    builder.putString(field, (value as MapConvertible?).toJsonString())
                } catch (e: JsonProcessingException) {
                    // On failure the away mode is left out of the request while the session keeps
                    // the new value.
                    AppLog.error("FieldUtils", "addExtra: ${e.localizedMessage}", e)
                }
                "default_workspace" -> builder.putLong(field, value as Long?)
                "snooze_until" -> builder.putLong(field, value as Long?)
                "snooze_dnd_start" -> builder.putString(field, value as String?)
                "snooze_dnd_end" -> builder.putString(field, value as String?)
                else -> throw IllegalArgumentException("unknown session field: $field")
            }
        }

        // Throws if no session exists after the loop.
        requireNotNull(host.sessionStorage.session).also {
            host.database.saveSession(it)
        }

        host.syncState.getWorkspaceIds()?.forEach {
            host.analytics.broadcastWorkspaceUpdate(it)
        }

        host.analytics.sendSessionUpdated()
        host.syncController.submit(builder.build(), null)
    }

    companion object {
        private const val TOPIC = "sync.users_update"
    }
}
