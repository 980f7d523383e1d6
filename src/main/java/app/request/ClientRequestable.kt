package app.request

import de.BatchPart

/**
 * A request that can go out as one part of a batch request.
 */
interface ClientRequestable : Request {

    fun buildRequest(clientId: String): BatchPart
}
