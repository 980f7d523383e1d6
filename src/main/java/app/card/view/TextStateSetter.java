/*
 * One-argument function that writes each string it receives into the held MutableState, so a
 * text-change callback can update state directly.
 */
package app.card.view;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;

public final class TextStateSetter extends Lambda implements Function1 {
    public final MutableState<String> state;

    public TextStateSetter(MutableState<String> state) {
        super(1);
        this.state = state;
    }

    @Override
    public Object invoke(Object obj) {
        String str = (String) obj;
        // A null string makes this check throw before the state is touched, so the state never
        // receives null from here.
        Intrinsics.checkNotNullParameter(str, "it");
        this.state.setValue(str);
        return Unit.INSTANCE;
    }
}
