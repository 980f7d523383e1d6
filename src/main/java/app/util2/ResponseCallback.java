package app.util2;

import java.io.IOException;

import app.files.AppUtils;

public final class ResponseCallback implements okhttp3.Callback {
    public final kotlinx.coroutines.CancellableContinuation<okhttp3.Response> continuation;

    public ResponseCallback(kotlinx.coroutines.CancellableContinuation<? super okhttp3.Response> continuation) {
        this.continuation = (kotlinx.coroutines.CancellableContinuation<okhttp3.Response>) continuation;
    }

    /**
     * A failure for a continuation that is already cancelled is dropped, not resumed.
     */
    @Override
    public void c(okhttp3.Call call, IOException e) {
        kotlinx.coroutines.CancellableContinuation<okhttp3.Response> continuation = this.continuation;
        if (continuation.isCancelled()) {
            continuation = null;
        }
        if (continuation != null) {
            continuation.v(AppUtils.wrapFailure(e));
        }
    }

    /**
     * A response resumes the continuation without a cancellation check.
     */
    @Override
    public void f(okhttp3.Call call, okhttp3.Response response) {
        this.continuation.v(response);
    }
}
