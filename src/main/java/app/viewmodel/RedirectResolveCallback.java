/*
 * Bridges an OkHttp call to a suspended coroutine waiting for a redirect target. The call reports
 * back through onFailure or onResponse, and each path resumes the continuation once, with either
 * the Location header value or null. Every null result is logged with its reason.
 */
package app.viewmodel;

import app.AppLog;
import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Resumes the waiting coroutine with the Location header of a redirect response, or with null.
 */
public final class RedirectResolveCallback implements Callback {
    public final String url;
    public final CancellableContinuation<String> continuation;

    public RedirectResolveCallback(String url, CancellableContinuation<? super String> continuation) {
        this.url = url;
        this.continuation = (CancellableContinuation<String>) continuation;
    }

    @Override
    public void onFailure(Call call, IOException iOException) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(iOException, "e");
        // A network error is logged with the URL and its cause, and then the waiter receives null
        // rather than an exception.
        AppLog.error("AttachmentUrlViewModel", null, new Throwable(Intrinsics.stringPlus("filed to resolve redirect: ", url), iOException));
        continuation.resumeWith(null);
    }

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        // The status code is read before closing, and closing releases the response body, which
        // this callback never reads.
        int code = response.code();
        response.close();
        boolean isRedirect = true;
        // Only 300 to 303, 307 and 308 count as redirects; for example 302 goes on to the header
        // check, while 200, 304 or 404 resume with null.
        if (code != 307 && code != 308) {
            switch (code) {
                case 300:
                case 301:
                case 302:
                case 303:
                    break;
                default:
                    isRedirect = false;
                    break;
            }
        }
        if (!isRedirect) {
            AppLog.error("AttachmentUrlViewModel", null, new Throwable(Intrinsics.stringPlus("response isn't redirect: ", url)));
            continuation.resumeWith(null);
            return;
        }
        String location = response.header("Location");
        // A redirect without a Location header also yields null, so the three failure cases can be
        // told apart only through the log.
        if (location == null) {
            AppLog.error("AttachmentUrlViewModel", null, new Throwable(Intrinsics.stringPlus("location header not found: ", url)));
            continuation.resumeWith(null);
            return;
        }
        continuation.resumeWith(location);
    }
}
