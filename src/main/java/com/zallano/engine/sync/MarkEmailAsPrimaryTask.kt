/*
 * Makes one of the session's emails primary, then updates the profiles of workspaces not connected
 * to any session email, broadcasts a session update and schedules a "sync.email_mark_as_primary"
 * ticket. The session edit runs under the storage monitor on a copied email list. The profile pass
 * reads storage.session again after the save. Each qualifying workspace has its profile's email
 * field set to the address, then written through upsertProfile and updateProfileUser.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.Email
import com.zallano.util.EmailUtils
import com.zallano.util.FieldUtils

internal class MarkEmailAsPrimaryTask(
        name: String,
        private val manager: SyncManager,
        private val emailAddress: String,
        private val ticketNumber: Int
) : Runnable {

    override fun run() {
        val storage = manager.sessionStorage
        synchronized(storage) {
            val currentSession = storage.session
            // With no session, null is saved; when no email matches the address, the copied list
            // is saved unchanged.
            val updatedSession = if (currentSession != null) {
                val emails = currentSession.emails.toMutableList()
                emails.firstOrNull {
                    it.address == emailAddress
                }?.let {
                    EmailUtils.setPrimaryEmail(emails, it)
                }

                currentSession.copy(
                        emails = emails
                )
            } else {
                null
            }
            storage.saveSession(updatedSession)
        }

        val userId = manager.sessionStorage.userId
        val session = manager.sessionStorage.session

        val workspaceIds = manager.state.getWorkspaceIds()
        if (session != null && workspaceIds != null) {
            // Workspaces listed in any email's connected ids are excluded; e.g. ids [1, 2, 3] with
            // connected [2] leaves [1, 3] to update.
            val connectedWorkspaceIds = session.emails.flatMap(Email::connected)
            val unconnectedWorkspaceIds = workspaceIds.filterNot(connectedWorkspaceIds::contains)

            for (workspaceId in unconnectedWorkspaceIds) {
                // A workspace is skipped when no profile is found or updateProfileField returns
                // null.
                val profile = DbMapper.readWorkspaceProfile(manager.db.queryProfiles(workspaceId)) ?: continue
                val updatedProfile = FieldUtils.updateProfileField(profile, "email", emailAddress) ?: continue

                manager.db.upsertProfile(updatedProfile)
                manager.db.updateProfileUser(userId, updatedProfile)
            }
        }

        manager.broadcaster.notifySessionUpdated()

        val builder = SyncTicket.builder("sync.email_mark_as_primary", ticketNumber)
        // The address goes in through putSensitiveString rather than putString.
        builder.putSensitiveString("value", emailAddress)
        val syncTicket = builder.build()
        manager.scheduler.schedule(syncTicket, null)
    }
}
