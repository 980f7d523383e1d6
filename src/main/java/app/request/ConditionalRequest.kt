package app.request

import app.model.SendStatus
import app.sync.SyncTicket

/**
 * A request sent at once and alone (type 2), when isReady allows it. It is not stored (but for the push
 * registration) and its errors are not shown.
 */
abstract class ConditionalRequest(ticket: SyncTicket, path: String, mustAuth: Boolean) :
    UrlRequest(ticket, path, 100, false, mustAuth) {

    /** The Kotlin requests take the ticket as the SyncRequest that SyncRequest.Builder builds (always a SyncTicket). */
    constructor(request: app.sync.SyncRequest, path: String, mustAuth: Boolean) : this(request as SyncTicket, path, mustAuth)

    override fun getType() = 2

    override fun isPersistent(): Boolean = this is app.sync.PushAddTask

    override fun isDeferred() = false

    override fun isRetained() = false

    /**
     * Whether the request may run now; subclasses answer under one of the two names.
     */
    open val isReady: Boolean
        get() = isRetryable()

    open fun isRetryable(): Boolean = isReady

    override fun applyModelState(sendStatus: SendStatus) {
    }
}
