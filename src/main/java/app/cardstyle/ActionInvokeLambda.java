/*
 * Wraps an action and a two-argument callback as a no-argument function, so a click handler that
 * takes no arguments can forward the stored action to the callback.
 */
package app.cardstyle;

import com.melnolor.adaptive_cardist.model.action.Action;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ActionInvokeLambda extends Lambda implements Function0 {
    public final Function2<Action.Base, String, Unit> callback;
    public final Action.Base action;

    @Override
    public Object invoke() {
        // Passes null as the second, string argument, because this path supplies only the action.
        this.callback.invoke(this.action, null);
        return Unit.INSTANCE;
    }

    public ActionInvokeLambda(Function2<? super Action.Base, ? super String, Unit> function2, Action.Base base) {
        super(0);
        this.callback = (Function2<Action.Base, String, Unit>) function2;
        this.action = base;
    }
}
