package app.request

import app.sync.SyncTicket
import app.sync.UrlBuilder
import de.BatchPart

/**
 * A request of the batch queue (types 0 and 1): stored while it waits, its errors are shown, and a postponed one is
 * sent again.
 */
abstract class ClientRequest(
    ticket: SyncTicket,
    path: String,
    origin: Int?,
    notifiesModel: Boolean
) : UrlRequest(ticket, path, origin, notifiesModel, true), ClientRequestable {

    /**
     * The body that the last isExhausted built.
     */
    var partBuilder: UrlBuilder? = null

    override fun buildRequest(clientId: String): BatchPart {
        val body = partBuilder ?: throw IllegalArgumentException("RequestBuilder is null")
        body.append("client_id", clientId)
        return BatchPart(path, body.build())
    }

    override fun setBuilder(builder: UrlBuilder?) {
        partBuilder = builder
    }

    override fun isPersistent() = true

    override fun isDeferred() = true

    override fun isRetained() = true
}
