package app.request

import app.model.SendStatus
import app.sync.SyncTicket

/**
 * A download: it changes no model state, is tried up to 100 times and goes in batches (type 0).
 */
abstract class BaseRequest(ticket: SyncTicket, path: String) : ClientRequest(ticket, path, 100, false) {

    /** The Java requests that take the ticket as the SyncRequest that SyncRequest.Builder builds (always a SyncTicket). */
    constructor(request: app.sync.SyncRequest, path: String) : this(request as SyncTicket, path)

    override fun getType() = 0

    override fun applyModelState(sendStatus: SendStatus) {
    }
}
