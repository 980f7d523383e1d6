package app.integrations.ui;

import app.files.o1_2;

@ek.e_2(c = "com.zallano.ui.compose.IntegrationsBottomSheetKt$AdaptiveCardistBottomSheet$1$1$1$1$1", f = "IntegrationsBottomSheet.kt", l = {}, m = "invokeSuspend")
public final class DismissSheetCoroutine extends ek.i_2 implements kk.p_2 {
    public final kk.a_2<yj.o_2> onDismiss;

    @Override
    public Object W(Object scopeArg, Object continuationArg) {
        an.d0_2 scope = (an.d0_2) scopeArg;
        ck.d_2 continuation = (ck.d_2) continuationArg;
        kk.a_2<yj.o_2> action;
        new DismissSheetCoroutine(action = onDismiss, continuation);
        yj.o_2 unit = yj.o_2.a;
        o1_2.a0(unit);
        action.g();
        return unit;
    }

    @Override
    public final Object l(Object result) {
        // If a0 throws, onDismiss is not called.
        o1_2.a0(result);
        onDismiss.g();
        return yj.o_2.a;
    }

    public DismissSheetCoroutine(kk.a_2<yj.o_2> onDismiss, ck.d_2<? super DismissSheetCoroutine> continuation) {
        super(2, (ck.d_2) continuation);
        this.onDismiss = onDismiss;
    }

    @Override
    public final ck.d_2<yj.o_2> f(Object value, ck.d_2<?> continuation) {
        return (ck.d_2<yj.o_2>) (ck.d_2) new DismissSheetCoroutine(onDismiss, (ck.d_2) continuation);
    }
}
