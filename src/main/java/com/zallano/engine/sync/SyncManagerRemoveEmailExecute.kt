/*
 * Removes an email from the session, points each affected workspace profile at the session's
 * remaining email, notifies listeners, then queues a "sync.email_remove" ticket for the server.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.util.FieldUtils

class SyncManagerRemoveEmailExecute(tag: String, private val manager: SyncManager, private val email: String, private val version: Int) : Runnable {

    override fun run() {
        val workspaceIds = manager.sessionStorage.removeEmail(email)
        if (workspaceIds != null && workspaceIds.isNotEmpty()) {
            val userId = manager.sessionStorage.userId
            // Reached only when the removal returned at least one workspace; requireNotNull throws
            // IllegalArgumentException if the session then holds no email.
            val newEmail = requireNotNull(manager.sessionStorage.email)

            for (workspaceId in workspaceIds) {
                val profileCursor = manager.db.queryProfiles(workspaceId)
                val workspaceProfile = DbMapper.readWorkspaceProfile(profileCursor)

                if (workspaceProfile != null) {
                    val updatedProfile = FieldUtils.updateProfileField(workspaceProfile, "email", newEmail)
                    // A null result from updateProfileField skips both writes, but the workspace
                    // is still notified below.
                    if (updatedProfile != null) {
                        manager.db.upsertProfile(updatedProfile)
                        manager.db.updateProfileUser(userId, updatedProfile)
                    }
                }

                // Outside the profile checks, so every returned workspace is notified even when no
                // profile was read or changed.
                manager.broadcaster.notifyWorkspaceUpdated(workspaceId)
            }
        }

        // Runs even when removeEmail returned null or an empty list.
        manager.broadcaster.notifySessionUpdated()

        val builder = SyncTicket.newBuilder("sync.email_remove", version)
        // The ticket carries the removed address, not the new one.
        builder.putSensitiveString("value", email)
        val ticket = builder.build()

        manager.scheduler.schedule(ticket, null)
    }
}
