/*
 * Registers a file for upload under a fresh random attachment id linked to the avatar id, notifies
 * session listeners, and queues an avatar-update ticket that refers to the upload only by that
 * attachment id.
 */
package com.zallano.engine.sync

import com.zallano.util.IdGenerator

/** Runnable that uploads and updates the current [Session] avatar. */
class UpdateSessionAvatarRunnable(
    private val syncManager: SyncManager,
    private val avatarId: String,
    private val requestId: Int
) : Runnable {

    override fun run() {
        val attachmentId = IdGenerator.randomUuid()
        syncManager.db.insertFileForUpload(attachmentId, avatarId)

        // Notify session being updated.
        syncManager.broadcaster.notifySessionUpdated()

        val builder = SyncTicket.newBuilder("sync.users_update_avatar", requestId)
        builder.putString("attachment_id", attachmentId)
        val ticket = builder.build()
        syncManager.scheduler.schedule(ticket, null)
    }
}
