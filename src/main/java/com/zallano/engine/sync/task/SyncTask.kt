package com.zallano.engine.sync.task

import com.zallano.api.ApiError
import com.zallano.api.ApiRequest
import com.zallano.api.ApiResponse
import com.zallano.api.SessionException
import com.zallano.engine.sync.SyncTicket
import com.zallano.model.AppError
import com.zallano.model.SyncState

interface SyncTask {

    val ticket: SyncTicket

    /**
     * May return null, and may throw SessionException.
     */
    @Throws(SessionException::class)
    fun createRequest(token: String?, clientId: String): ApiRequest?

    fun canRetry(): Boolean

    fun postponeOrFail()

    fun resume()

    fun handleResponse(response: ApiResponse)

    /**
     * Sets an error built from the given API error to the SyncTicket object, to be saved when task goes to FAIL or POSTPONE.
     *
     * @param error ApiError to read the error from, or null.
     */
    fun setApiError(error: ApiError?)

    fun setError(error: AppError?)
    /**
     * Download tasks report 0.
     */
    val type: Int
    fun setState(state: SyncState)

    interface OnStateChangedListener {

        // Called after the state has been saved and broadcast.
        fun onStateChanged(task: SyncTask)
    }
}
