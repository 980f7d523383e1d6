/*
 * Holds maxLength, errorMessage, text and the changed flags of one InputTextKt.InputSupportingText
 * call. W repeats that call on the composer it is given, ignores its second argument and returns
 * yj.o_2.a.
 */
package app.card.view;

/**
 * Re-runs {@link InputTextKt#InputSupportingText} when its recompose scope is invalidated.
 */
public final class TextInputRetryLambda extends lk.l_2 implements kk.p_2 {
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
    public Object W(Object composerArg, Object changedArg) {
        i0.g_2 composer = (i0.g_2) composerArg;
        // changed | 1 sets bit 0 for the re-run, as the other restart objects in this package also
        // do.
        InputTextKt.InputSupportingText(this.$maxLength, this.$errorMessage, this.$text, composer,
                this.$$changed | 1);
        return yj.o_2.a;
    }
}
