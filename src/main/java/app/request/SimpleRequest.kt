package app.request

import android.content.Intent
import app.model.SendStatus
import app.sync.SyncTicket

/**
 * A change made by the user (type 1), already applied to the local data when it is queued: prepare undoes it
 * locally (or reloads the object) when the request fails or its ticket is discarded.
 */
abstract class SimpleRequest(ticket: SyncTicket, path: String, canBePatched: Boolean) :
    ClientRequest(ticket, path, null, canBePatched) {

    /** The Java requests that take the ticket as the SyncRequest that SyncRequest.Builder builds (always a SyncTicket). */
    constructor(request: app.sync.SyncRequest, path: String, canBePatched: Boolean) : this(request as SyncTicket, path, canBePatched)

    override fun getType() = 1

    /**
     * Undoes the change in the local data; reads the fields that createBuilder sets.
     */
    abstract fun prepare()

    /** A cancelled ticket's undo (SyncTaskExecutor): createBuilder reads the ticket's fields, as sending would, then prepare. */
    fun cleanUp() {
        isExhausted()
        prepare()
    }

    override fun fillIntent(intent: Intent) = fill(intent)

    open fun fill(intent: Intent) {}

    override fun applyModelState(sendStatus: SendStatus) = processModelState(sendStatus)

    open fun processModelState(state: SendStatus) {}
}
