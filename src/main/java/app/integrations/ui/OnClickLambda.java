package app.integrations.ui;

import functions.Function0;

import lk.Lambda;

import yj.Unit;

/**
 * Forwards to onClick.g() and always returns Unit.a.
 */
public final class OnClickLambda extends Lambda implements Function0 {

    public final Function0<Unit> onClick;

    @Override
    public Object g() {
        this.onClick.g();
        return Unit.a;
    }

    public OnClickLambda(Function0<Unit> onClick) {
        super(0);
        this.onClick = onClick;
    }
}
