/*
 * Creates a placeholder workspace user from an email address, saves and broadcasts it, then queues
 * an add request with its temporary id and the channel ids.
 */
package com.zallano.engine.sync

import com.zallano.model.User
import com.zallano.util.IdGenerator
import java.util.TimeZone

class AddUserTask(tag: String, val email: String, val fullName: String?, val manager: SyncManager, val workspaceId: Long, val requestId: Int, val channelIds: LongArray?) : Runnable {
    override fun run() {
        // Apply optimistic updates.
        val creator = User.CREATOR
        // Negating elapsed nanos yields a negative temporary id; for example 5000 becomes -5000.
        val userId = -IdGenerator.elapsedNanos()
        // The username is the text before '@'; an address without '@' makes indexOf return -1 and
        // substring throw.
        val user = User(userId, email, email.substring(0, email.indexOf('@')), TimeZone.getDefault().id, fullName)
        manager.db.upsertUser(workspaceId, user)
        manager.broadcaster.notifyWorkspaceUpdated(workspaceId)
        val builder = SyncTicket.Builder("sync.workspace_users_add", requestId)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.extras.put("user_id", userId)
        builder.extras.put("channel_ids", channelIds)
        val ticket = builder.build()
        manager.scheduler.schedule(ticket, null)
    }
}
