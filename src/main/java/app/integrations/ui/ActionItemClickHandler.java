/*
 * Turns a one-argument LinkType callback and one captured item into a Kotlin function with no
 * arguments, for callers that accept only a no-argument action.
 */
package app.integrations.ui;

import app.model.LinkType;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Zero-argument callback that passes the captured item to onClick on every invoke() call.
 */
public final class ActionItemClickHandler extends Lambda implements Function0 {
    public final Function1<LinkType, Unit> onClick;
    public final LinkType item;

    @Override
    public Object invoke() {
        onClick.invoke(item);
        return Unit.INSTANCE;
    }

    public ActionItemClickHandler(Function1<? super LinkType, Unit> onClick, LinkType item) {
        // Lambda is given arity 0, which matches the parameterless invoke().
        super(0);
        this.onClick = (Function1<LinkType, Unit>) onClick;
        this.item = item;
    }
}
