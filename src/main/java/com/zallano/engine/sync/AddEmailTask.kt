/*
 * Appends a new address to the in-memory session's email list, broadcasts the session change, then
 * queues the add request with the address sent as a sensitive value.
 */
package com.zallano.engine.sync

import com.zallano.model.Email

class AddEmailTask(tag: String, val manager: SyncManager, val address: String, val requestId: Int) : Runnable {
    override fun run() {
        // Apply optimistic updates.
        val storage = manager.sessionStorage
        // Synchronizing on the storage makes the read, copy and write of the session one step for
        // other code locking the same object.
        synchronized(storage) {
            val session = storage.session
            // With no session, the copy is null and null is written back.
            val updateEmail = session?.copy(emails = session.emails.plus(Email(address, false, emptyList())))
            storage.setCurrentSession(updateEmail)
        }
        manager.broadcaster.notifySessionUpdated()

        val builder = SyncTicket.newBuilder("sync.email_add", requestId)
        builder.putSensitiveString("value", address)
        val ticket = builder.build()

        manager.scheduler.schedule(ticket, null)
    }
}
