/*
 * Shared one-argument callback for card actions that does nothing apart from its argument check,
 * for places that need an action handler but must not react.
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.action.Action;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Single shared instance; every call leaves the action untouched and returns Unit.INSTANCE.
 */
public final class NoOpActionCallback extends Lambda implements Function1 {
    public static final NoOpActionCallback INSTANCE = new NoOpActionCallback();

    public NoOpActionCallback() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        Action.Base base = (Action.Base) obj;
        // A null argument makes this check throw, so even the no-op rejects null. An argument that
        // is not an Action.Base fails earlier, at the cast.
        Intrinsics.checkNotNullParameter(base, "it");
        return Unit.INSTANCE;
    }
}
