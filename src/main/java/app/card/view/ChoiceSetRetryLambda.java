package app.card.view;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;

/**
 * Re-runs {@link ChoiceSetKt#ChoiceOption} when its recompose scope is invalidated.
 */
public final class ChoiceSetRetryLambda extends Lambda implements Function2 {
    public final boolean $isEnabled;
    public final boolean $isMultiline;
    public final Function1<String, Unit> $onValueChange;
    public final String $subtitle;
    public final String $title;
    public final Modifier $modifier;
    public final int $$changed;

    /**
     * The values are stored in final fields, so each rerun gets the same arguments as the call
     * that registered it.
     */
    public ChoiceSetRetryLambda(String title, String subtitle, boolean isEnabled, boolean isMultiline,
            Function1<? super String, Unit> onValueChange, Modifier modifier, int changed) {
        super(2);
        this.$title = title;
        this.$subtitle = subtitle;
        this.$isEnabled = isEnabled;
        this.$isMultiline = isMultiline;
        this.$onValueChange = (Function1<String, Unit>) onValueChange;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ChoiceSetKt.ChoiceOption(this.$title, this.$subtitle, this.$isEnabled, this.$isMultiline,
                this.$onValueChange, this.$modifier, composer, this.$$changed | 1);
        return Unit.INSTANCE;
    }
}
