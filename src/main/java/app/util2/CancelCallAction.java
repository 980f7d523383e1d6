package app.util2;

public final class CancelCallAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    public final okhttp3.Call call;

    public CancelCallAction(okhttp3.Call call) {
        super(1);
        this.call = call;
    }

    /**
     * The throwable is ignored. Anything cancel() throws is wrapped as a failure and not
     * rethrown.
     */
    @Override
    public kotlin.Unit invoke(Object throwable) {
        Throwable it = (Throwable) throwable;
        okhttp3.Call call = this.call;
        try {
            call.cancel();
        } catch (Throwable e) {
            kotlin.ResultKt.createFailure(e);
        }
        return kotlin.Unit.INSTANCE;
    }
}
