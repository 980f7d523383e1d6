package app.sync

import app.model.Email
import app.model.Session
import com.zallano.db.DbMapper
import com.zallano.util.FieldUtils

/**
 * Makes emailAddress the primary session email, copies it into the profile "email" field of the workspaces that no
 * session email is connected to, then queues "sync.email_mark_as_primary" (as the com engine's MarkEmailAsPrimaryTask
 * does, over the app session and database).
 */
class MarkEmailAsPrimaryTask(
    name: String,
    private val manager: SyncManager,
    private val emailAddress: String,
    private val priority: Int
) : Runnable {

    override fun run() {
        val storage = manager.sessionStorage
        synchronized(storage) {
            val current = storage.getSession()
            // If no session email matches the address, the emails are saved unchanged. The new primary goes to the
            // end of the list, followed by the old one.
            val updated = current?.let { session ->
                val emails = session.emails.toMutableList()
                emails.firstOrNull { it.address == emailAddress }?.let { target ->
                    val oldPrimary = emails.firstOrNull { it.primary }?.takeIf { it !== target }
                    emails.remove(target)
                    if (oldPrimary != null) emails.remove(oldPrimary)
                    emails.add(Email(target.address, true, target.connectedIds))
                    if (oldPrimary != null) emails.add(Email(oldPrimary.address, false, oldPrimary.connectedIds))
                }
                // Every field but the emails (mask bit 0x100) is kept from the session.
                Session.copyWithMask(session, 0L, 0L, null, null, null, null, null, null, emails, null, null, null, null,
                    null, null, null, false, 0L, null, null, 0xFFEFF)
            }
            storage.setSession(updated)
        }

        val userId = storage.userId
        val session = storage.getSession()
        val workspaceIds = manager.syncState.getWorkspaceIds()
        if (session != null && workspaceIds != null) {
            // Workspaces connected to any session email keep their profile untouched.
            val connectedWorkspaceIds = session.emails.flatMap { it.connectedIds }
            for (workspaceId in workspaceIds.filterNot { it in connectedWorkspaceIds }) {
                val profile = DbMapper.readWorkspaceProfile(manager.database.queryProfiles(workspaceId)) ?: continue
                val updatedProfile = FieldUtils.updateProfileField(profile, "email", emailAddress)
                manager.database.upsertProfile(updatedProfile)
                manager.database.updateProfileUser(userId, updatedProfile)
            }
        }

        manager.analytics.sendSessionUpdated()

        val builder = SyncRequest.Builder("sync.email_mark_as_primary", priority)
        // Stored as a sensitive string because it holds an email address.
        builder.putSensitiveString("value", emailAddress)
        manager.syncController.enqueue(builder.build(), null)
    }
}
