/*
 * Applies a map of changes to the current user's session and sends them all in one users-update
 * ticket. For each entry, the held session is replaced by a copy with the new value, and the value
 * goes into the ticket in a form that depends on the field. After the loop, the session is
 * persisted through requireNotNull, so a run without a session throws there before anything is
 * notified or scheduled. Then each known workspace and the session listeners are notified, and the
 * ticket is queued.
 */
package com.zallano.engine.sync

import com.fasterxml.jackson.core.JsonProcessingException
import com.melnolor.androist.logger.error
import com.zallano.model.AwayMode
import com.zallano.model.JsonWritable
import com.zallano.model.Session
import com.zallano.util.JsonUtils
import com.zallano.util.StringUtils

/** Runnable that updates a [Session]. */
class UpdateSessionRunnable(
    private val syncManager: SyncManager,
    private val requestId: Int,
    private val updates: Map<String, Any?>
) : Runnable {

    override fun run() {
        // The builder is filled inside the loop and built only once at the end, so every entry
        // goes out in the same ticket.
        val ticket = SyncTicket.newBuilder("sync.users_update", requestId)
        for ((name, value) in updates) {
            // Updating current user's session requires synchronization.
            val storage = syncManager.sessionStorage
            // The read and the replace happen under the storage lock, so a concurrent update
            // cannot be lost between them; with no session, null is stored again, and the value
            // still goes into the ticket.
            synchronized(storage) {
                val session = storage.session
                storage.setCurrentSession(if (session != null) {
                    // When a session exists, an unknown field name throws IllegalArgumentException
                    // here. Entries handled before it have already changed the held session, but
                    // nothing is persisted or scheduled.
                    when (name) {
                        "name" -> session.copy(name = value as String)
                        "timezone" -> session.copy(timeZone = value as String)
                        "default_workspace" -> session.copy(
                            defaultWorkspaceId = value as Long
                        )
                        "snooze_until" -> session.copy(snoozeUntil = value as Long?)
                        "snooze_dnd_start" -> session.copy(snoozeDndStart = value as String?)
                        "snooze_dnd_end" -> session.copy(snoozeDndEnd = value as String?)
                        "off_days" -> session.copy(
                            offDays = value as List<Int>?
                        )
                        "away_mode" -> session.copy(
                            awayMode = value as AwayMode?
                        )
                        "avatar_id" -> session.copy(avatarId = value as String)
                        else -> throw IllegalArgumentException("unknown session field: $name")
                    }
                } else {
                    null
                })
            }

            // Update session ticket with change.
            when (name) {
                "name" ->
                    ticket.putSensitiveString(name, StringUtils.urlEncode(value as String?))
                "timezone" -> ticket.putString(name, StringUtils.urlEncode(value as String?))
                "default_workspace" -> ticket.putLong(name, value as Long?)
                "snooze_until" -> ticket.putLong(name, value as Long?)
                "snooze_dnd_start" -> ticket.putString(name, value as String?)
                "snooze_dnd_end" -> ticket.putString(name, value as String?)
                "off_days" -> ticket.putString(name, value.toString())
                "away_mode" -> try {
                    // If JSON writing fails, the error is logged and away_mode is left out of the
                    // ticket, while the session copy above already holds the new value.
                    ticket.putString(name, JsonUtils.toJson(value as JsonWritable?))
                } catch (e: JsonProcessingException) {
                    error("FieldUtils", "addExtra: ${e.localizedMessage}", e)
                }
                "avatar_id" -> ticket.putString(name, value as String?)
                else -> throw IllegalArgumentException("unknown session field: $name")
            }
        }

        // Persist the updated session.
        syncManager.db.updateUserSession(requireNotNull(syncManager.sessionStorage.session))

        // Notify workspaces being updated.
        syncManager.state.getWorkspaceIds()?.forEach { id ->
            syncManager.broadcaster.notifyWorkspaceUpdated(id)
        }

        // Notify session being updated.
        syncManager.broadcaster.notifySessionUpdated()
        syncManager.scheduler.schedule(ticket.build(), null)
    }
}
