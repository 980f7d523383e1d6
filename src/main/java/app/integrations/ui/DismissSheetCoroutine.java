/*
 * Wraps a dismiss callback as a suspend lambda of arity two, taking a scope and a continuation.
 * Calling invoke runs onDismiss at once and returns Unit. invokeSuspend, which the coroutine
 * machinery calls on resume, first rethrows a failed result and only then runs onDismiss. create
 * rebuilds the lambda around a new continuation, keeping the same onDismiss.
 */
package app.integrations.ui;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

@DebugMetadata(c = "com.zallano.ui.compose.IntegrationsBottomSheetKt$AdaptiveCardistBottomSheet$1$1$1$1$1", f = "IntegrationsBottomSheet.kt", l = {}, m = "invokeSuspend")
public final class DismissSheetCoroutine extends SuspendLambda implements Function2 {
    public final Function0<Unit> onDismiss;

    @Override
    public Object invoke(Object scopeArg, Object continuationArg) {
        CoroutineScope scope = (CoroutineScope) scopeArg;
        Continuation continuation = (Continuation) continuationArg;
        Function0<Unit> action;
        new DismissSheetCoroutine(action = onDismiss, continuation);
        Unit unit = Unit.INSTANCE;
        kotlin.ResultKt.throwOnFailure(unit);
        action.invoke();
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // throwOnFailure throws the exception held by a failed Result, so onDismiss is not run
        // when the coroutine resumes with a failure.
        kotlin.ResultKt.throwOnFailure(result);
        onDismiss.invoke();
        return Unit.INSTANCE;
    }

    public DismissSheetCoroutine(Function0<Unit> onDismiss, Continuation<? super DismissSheetCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.onDismiss = onDismiss;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DismissSheetCoroutine(onDismiss, (Continuation) continuation);
    }
}
