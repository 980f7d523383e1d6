/*
 * Builds one API request per attempt from a body builder that canRetry creates anew. canRetry must
 * run and return true before createRequest, because bodyBuilder is set nowhere else.
 */
package com.zallano.engine.sync.task

import com.zallano.api.ApiRequest
import com.zallano.api.SessionException
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket

/**
 * A task that sends a single request, adding the client id when it must authenticate.
 */
abstract class RegularTask(
    ticket: SyncTicket,
    path: String,
    maxRetryCount: Int?,
    hasModelState: Boolean,
    val mustAuth: Boolean
) : BaseTask(ticket, path, maxRetryCount, hasModelState) {

    private var bodyBuilder: BodyBuilder? = null

    abstract fun createBodyBuilder(): BodyBuilder?

    open fun setBodyBuilder(builder: BodyBuilder?) {}

    @Throws(SessionException::class)
    override fun createRequest(token: String?, clientId: String): ApiRequest {
        // Throws when canRetry has not yet supplied a builder.
        val builder: BodyBuilder = bodyBuilder ?: throw IllegalArgumentException("RequestBuilder is null")
        val requestBuilder = ApiRequest.newBuilder().setUrl(path)

        // Without mustAuth the request goes out unauthenticated and without a client_id param.
        if (mustAuth) {
            builder.addParam("client_id", clientId)
            requestBuilder.authenticated = true
            requestBuilder.token = token
            requestBuilder.clientId = clientId
        }
        requestBuilder.body = builder.build()
        // The hook runs after the body and auth are set, so a subclass can change any of them.
        configureRequest(requestBuilder)
        return requestBuilder.build()
    }

    open fun configureRequest(builder: ApiRequest.Builder){}

    override fun canRetry(): Boolean {
        if (!super.canRetry()) {
            return false
        }

        // Each call replaces the previous attempt's builder; a null builder makes the task not
        // retryable.
        bodyBuilder = createBodyBuilder()
        setBodyBuilder(bodyBuilder)
        return bodyBuilder != null
    }
}
