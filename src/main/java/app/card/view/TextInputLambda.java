package app.card.view;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;

/**
 * Keeps RadioRow's arguments so the same call can be repeated later with whatever composer is
 * passed in.
 */
public final class TextInputLambda extends Lambda implements Function2 {
    public final int $$changed;
    public final boolean $enabled;
    public final String $hint;
    public final Modifier $modifier;
    public final Function1<String, Unit> $onValueChange;
    public final String $text;

    public TextInputLambda(String str, String str2, boolean z, Function1<? super String, Unit> function1, Modifier modifier, int i) {
        super(2);
        this.$text = str;
        this.$hint = str2;
        this.$enabled = z;
        this.$onValueChange = (Function1<String, Unit>) function1;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // $$changed | 1 always sets the low bit, e.g. 6 becomes 7.
        ChoiceSetKt.RadioRow(this.$text, this.$hint, this.$enabled, this.$onValueChange, this.$modifier, composer, this.$$changed | 1);
        return Unit.INSTANCE;
    }
}
