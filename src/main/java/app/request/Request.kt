package app.request

import app.model.ApiError
import app.model.JobState
import app.sync.SyncTicket
import com.zallano.api.SessionException
import de.ApiRequest
import de.ApiResponse
import de.ErrorData

/**
 * A sync job made from a ticket (AppHelpers.createRequest). SyncScheduler queues it by its type, a processor sends
 * its request and hands the outcome back through the state it sets.
 */
interface Request {

    /** The ticket it was made from: Java subclasses read BaseTask's field, Kotlin code on a Request the extension below. */
    fun getTicket(): SyncTicket

    /**
     * The queue it goes to: 0 batched download, 1 batched change, 2 immediate, 3 upload.
     */
    fun getType(): Int

    /**
     * Puts a stored ticket back in its first state: a POSTPONE ticket stays POSTPONE, any other waits.
     */
    fun execute()

    /**
     * Persistent tasks wait in POSTPONE for a retry; the others fail.
     */
    fun cancel()

    fun addHeader(state: JobState)

    /**
     * False when the task may not be sent (again): past its retry limit or without a request body.
     */
    fun isExhausted(): Boolean

    /**
     * Records the server's error body on the ticket.
     */
    fun setCallback(errorData: ErrorData?)

    /**
     * Records an error of the app on the ticket.
     */
    fun setResponseHandler(error: ApiError?)

    fun setCallback(error: ApiError?) = setResponseHandler(error)

    fun setResponseHandler(errorData: ErrorData?) = setCallback(errorData)

    @Throws(SessionException::class)
    fun buildRequest(token: String?, clientId: String): ApiRequest?

    fun onResponse(response: ApiResponse)

    /**
     * Told of each state change of the requests it was added to.
     */
    interface Listener {
        fun attach(request: Request)
    }
}

val Request.ticket: SyncTicket get() = getTicket()
