/*
 * A Lambda of arity 0 that holds one Function0<Unit> and runs it on each invoke; the wrapped
 * callback's own return value is discarded.
 */
package app.integrations.ui;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * Forwards to onClick.invoke() and always returns Unit.INSTANCE.
 */
public final class OnClickLambda extends Lambda implements Function0 {

    public final Function0<Unit> onClick;

    @Override
    public Object invoke() {
        this.onClick.invoke();
        return Unit.INSTANCE;
    }

    public OnClickLambda(Function0<Unit> onClick) {
        super(0);
        this.onClick = onClick;
    }
}
