/*
 * One-argument callback that cancels the held OkHttp call when invoked and returns Unit. Its
 * argument is cast to Throwable, so any other argument type throws ClassCastException.
 */
package app.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CancelOnErrorHandler extends Lambda implements Function1 {
    public final okhttp3.Call job;

    public CancelOnErrorHandler(okhttp3.Call job) {
        super(1);
        this.job = job;
    }

    @Override
    public Object invoke(Object p1) {
        Throwable cause = (Throwable) p1;

        job.cancel();
        return Unit.INSTANCE;
    }
}
