package app.card.view;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;

/**
 * Re-runs {@link InputTextKt#InputSupportingText} when its recompose scope is invalidated.
 */
public final class TextInputRetryLambda extends Lambda implements Function2 {
    public final d1.c_2 $errorMessage;
    public final Integer $maxLength;
    public final String $text;
    public final int $$changed;

    public TextInputRetryLambda(Integer maxLength, d1.c_2 errorMessage, String text, int changed) {
        super(2);
        this.$maxLength = maxLength;
        this.$errorMessage = errorMessage;
        this.$text = text;
        this.$$changed = changed;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The stored arguments are passed back unchanged; only bit 0 of the captured flags is
        // added.
        InputTextKt.InputSupportingText(this.$maxLength, this.$errorMessage, this.$text, composer,
                this.$$changed | 1);
        return Unit.INSTANCE;
    }
}
