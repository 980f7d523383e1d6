package app.util2;

import app.files.AppUtils;

public final class CancelCallAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final okhttp3.Call call;

    public CancelCallAction(okhttp3.Call call) {
        super(1);
        this.call = call;
    }

    /**
     * The throwable is ignored. Anything cancel() throws is passed to wrapFailure and not
     * rethrown.
     */
    @Override
    public Object invoke(Object throwable) {
        Throwable it = (Throwable) throwable;
        okhttp3.Call call = this.call;
        try {
            call.cancel();
        } catch (Throwable e) {
            AppUtils.wrapFailure(e);
        }
        return kotlin.Unit.INSTANCE;
    }
}
