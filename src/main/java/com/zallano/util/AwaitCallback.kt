/*
 * Bridges an OkHttp asynchronous callback to a suspended coroutine: a response resumes it with
 * that response, and an I/O failure resumes it by throwing.
 */
package com.zallano.util

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class AwaitCallback(
    private val continuation: CancellableContinuation<Response>
) : Callback {
    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }

    override fun onFailure(call: Call, e: IOException) {
        // Cancelling the call also ends here with an IOException, so an already-cancelled
        // continuation is left alone.
        if (!continuation.isCancelled) {
            continuation.resumeWithException(e)
        }
    }
}
