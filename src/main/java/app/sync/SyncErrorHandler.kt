package app.sync

import app.engine.EventBroadcaster

/**
 * Keeps the ids of the tickets that failed for the user to see, and broadcasts "error_updated" (extra.error: whether
 * any is left) when the first one is added and whenever one is removed.
 */
open class SyncErrorHandler(val broadcaster: EventBroadcaster) {

    private val errorTicketIds = mutableListOf<Long>()

    /** Whether a failed ticket is being shown (the error menu reads it). */
    fun hasErrors() = errorTicketIds.isNotEmpty()

    @Synchronized
    open fun addTicket(ticket: SyncRequest) {
        if (errorTicketIds.contains(ticket.id)) return
        errorTicketIds.add(ticket.id)
        broadcaster.sendBroadcast("error_updated", linkedMapOf<String, Any>("extra.error" to true))
    }

    @Synchronized
    open fun removeTicket(ticket: SyncRequest) {
        if (!errorTicketIds.contains(ticket.id)) return
        errorTicketIds.remove(ticket.id)
        broadcaster.sendBroadcast("error_updated", linkedMapOf<String, Any>("extra.error" to errorTicketIds.isNotEmpty()))
    }

    /** addTicket under the name the ticket reload calls (a postponed or failed ticket is shown to the user). */
    fun record(ticket: SyncRequest) = addTicket(ticket)

    /** Tells the receivers whether any ticket has an error, after the stored tickets were reloaded. */
    @Synchronized
    fun notifyChanged() {
        broadcaster.sendBroadcast("error_updated", linkedMapOf<String, Any>("extra.error" to errorTicketIds.isNotEmpty()))
    }
}
