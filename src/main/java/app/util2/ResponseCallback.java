package app.util2;

import java.io.IOException;

import app.files.AppUtils;

public final class ResponseCallback implements kn.e_2 {
    public final an.j_2<kn.d0_2> continuation;

    public ResponseCallback(an.j_2<? super kn.d0_2> continuation) {
        this.continuation = (an.j_2<kn.d0_2>) continuation;
    }

    /**
     * A failure for a continuation that is already cancelled is dropped, not resumed.
     */
    @Override
    public void c(kn.d_2 call, IOException e) {
        an.j_2<kn.d0_2> continuation = this.continuation;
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
    public void f(kn.d_2 call, kn.d0_2 response) {
        this.continuation.v(response);
    }
}
