package app.card.view;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;

/**
 * Passes the state text as it is when invoked, not as it was when this callback was built.
 */
public final class StateValueCallback extends Lambda implements Function0 {
    public final Function1<String, Unit> callback;
    public final MutableState<String> state;

    @Override
    public Object invoke() {
        this.callback.invoke(ChoiceSetKt.stateText(this.state));
        return Unit.INSTANCE;
    }

    public StateValueCallback(Function1<? super String, Unit> function1, MutableState<String> mutableStateHolder) {
        super(0);
        this.callback = (Function1<String, Unit>) function1;
        this.state = mutableStateHolder;
    }
}
