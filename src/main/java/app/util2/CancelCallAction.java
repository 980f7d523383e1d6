package app.util2;

import app.files.AppUtils;

public final class CancelCallAction extends lk.l_2 implements kk.l_2 {
    public final kn.d_2 call;

    public CancelCallAction(kn.d_2 call) {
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
        kn.d_2 call = this.call;
        try {
            call.cancel();
        } catch (Throwable e) {
            AppUtils.wrapFailure(e);
        }
        return kotlin.Unit.INSTANCE;
    }
}
