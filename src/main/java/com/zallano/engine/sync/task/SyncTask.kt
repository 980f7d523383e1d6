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

    @Throws(java.io.IOException::class)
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

    // The names the processors call these by: a failed part waits or fails, a dropped queue puts
    // its tasks back in their first state.
    fun fail() = postponeOrFail()
    fun cancel() = resume()
    fun onApiResponse(response: ApiResponse) = handleResponse(response)
    fun setAppError(error: AppError?) = setError(error)

    interface OnStateChangedListener {

        // Called after the state has been saved and broadcast.
        fun onStateChanged(task: SyncTask)
    }
}
