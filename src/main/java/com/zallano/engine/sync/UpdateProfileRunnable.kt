/*
 * Applies field changes to the current user's profile in one workspace and sends them all in a
 * single profiles-update ticket. Each entry updates and stores the profile and the matching user
 * row, then copies the value into the ticket. An email change also rewrites the session's email
 * list. Listeners are notified once, after every entry, and the ticket is scheduled last.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.WorkspaceProfile
import com.zallano.util.EmailUtils
import com.zallano.util.FieldUtils
import com.zallano.util.StringUtils

/** Runnable that updates the current user's [WorkspaceProfile]. */
class UpdateProfileRunnable(
    private val syncManager: SyncManager,
    private val workspaceId: Long,
    private val requestId: Int,
    private val updates: Map<String, Any?>
) : Runnable {

    override fun run() {
        // A missing profile throws IllegalStateException before any write or ticket is made.
        var profile = DbMapper.readWorkspaceProfile(syncManager.db.queryProfiles(workspaceId))
            ?: throw IllegalStateException("profile is null, nothing to update")

        val builder = SyncTicket.newBuilder("sync.profiles_update", requestId)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId

        for ((name, value) in updates) {
            // Update model with new field value.
            profile = FieldUtils.updateProfileField(profile, name, value)
            syncManager.db.upsertProfile(profile)
            syncManager.db.updateProfileUser(syncManager.sessionStorage.userId, profile)

            // Update ticket with new field value.
            when (name) {
                "profession" -> {
                    builder.putSensitiveString(name, StringUtils.urlEncode(value as String?))
                }
                "email" -> {
                    val email = value as String?
                    builder.putSensitiveString(name, StringUtils.urlEncode(email))

                    // Update the session's email addresses for this workspace's user.
                    val storage = syncManager.sessionStorage
                    // The session is read and replaced under the storage lock, so no other writer
                    // can swap it in between; with no session, null is set again.
                    synchronized(storage) {
                        val session = storage.session
                        storage.setCurrentSession(if (session != null) {
                            val sessionEmails = EmailUtils.updateEmailUserIds(
                                session.emails,
                                email,
                                workspaceId
                            )
                            session.copy(emails = sessionEmails)
                        } else {
                            null
                        })
                    }
                }
                "email_visible" -> {
                    builder.putBoolean(name, value as Boolean?)
                }
                "contact_info" -> {
                    builder.putSensitiveString(name, StringUtils.urlEncode(value as String?))
                }
            }
        }

        // Notify workspace being updated.
        syncManager.broadcaster.notifyWorkspaceUpdated(workspaceId)

        syncManager.scheduler.schedule(builder.build(), null)
    }
}
