package app.request

import android.content.Intent
import app.model.SendStatus
import app.sync.SyncTicket

/**
 * A change made by the user (type 1): prepare applies it to the local data before it is sent.
 */
abstract class SimpleRequest(ticket: SyncTicket, path: String, canBePatched: Boolean) :
    ClientRequest(ticket, path, null, canBePatched) {

    /** The Java requests that take the ticket as the SyncRequest that SyncRequest.Builder builds (always a SyncTicket). */
    constructor(request: app.sync.SyncRequest, path: String, canBePatched: Boolean) : this(request as SyncTicket, path, canBePatched)

    override fun getType() = 1

    /**
     * Applies the change to the local data.
     */
    abstract fun prepare()

    override fun fillIntent(intent: Intent) = fill(intent)

    open fun fill(intent: Intent) {}

    override fun applyModelState(sendStatus: SendStatus) = processModelState(sendStatus)

    open fun processModelState(state: SendStatus) {}
}
