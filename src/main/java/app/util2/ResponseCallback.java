/*
 * Bridges an asynchronous OkHttp call to a suspended coroutine by resuming the stored continuation
 * with either the response or the failure.
 */
package app.util2;

import java.io.IOException;

public final class ResponseCallback implements okhttp3.Callback {
    public final kotlinx.coroutines.CancellableContinuation<okhttp3.Response> continuation;

    public ResponseCallback(kotlinx.coroutines.CancellableContinuation<? super okhttp3.Response> continuation) {
        this.continuation = (kotlinx.coroutines.CancellableContinuation<okhttp3.Response>) continuation;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        kotlinx.coroutines.CancellableContinuation<okhttp3.Response> continuation = this.continuation;
        // A continuation that is already cancelled is left alone, so the failure is dropped.
        if (continuation.isCancelled()) {
            continuation = null;
        }
        if (continuation != null) {
            continuation.resumeWith(kotlin.ResultKt.createFailure(e));
        }
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        // The response resumes as a success value, and the resumed code owns it and its body.
        this.continuation.resumeWith(response);
    }
}
