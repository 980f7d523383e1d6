package app.request

import app.sync.SyncTicket
import app.sync.UrlBuilder
import com.zallano.api.SessionException
import de.ApiRequest

/**
 * A request whose form body comes from createBuilder. The body is built afresh each time isExhausted lets the task
 * go out, and a task without a body may not go out.
 */
abstract class UrlRequest(
    ticket: SyncTicket,
    path: String,
    origin: Int?,
    notifiesModel: Boolean,
    val mustAuth: Boolean
) : BaseTask(ticket, path, origin, notifiesModel) {

    @set:JvmName("assignBuilder")
    var builder: UrlBuilder? = null

    abstract fun createBuilder(): UrlBuilder?

    open fun setBuilder(builder: UrlBuilder?) {}

    /**
     * Last changes to the request before it is built.
     */
    open fun configure(builder: ApiRequest.Builder) {}

    @Throws(SessionException::class)
    override fun buildRequest(token: String?, clientId: String): ApiRequest {
        val body = builder ?: throw IllegalArgumentException("RequestBuilder is null")
        val request = ApiRequest.builder().setEndpoint(path)
        // Only requests that need the session carry the client id, in the body and in the headers.
        if (mustAuth) {
            body.append("client_id", clientId)
            request.authenticate(token, clientId)
        }
        request.body = body.build()
        configure(request)
        return request.build()
    }

    override fun isExhausted(): Boolean {
        if (!super.isExhausted()) {
            return false
        }
        builder = createBuilder()
        setBuilder(builder)
        return builder != null
    }
}
