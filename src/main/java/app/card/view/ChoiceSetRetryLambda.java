/*
 * Stores the arguments of one ChoiceSetKt.ChoiceOption call (title, subtitle, the enabled and
 * multiline flags, the value-change callback, the modifier and the changed flags) and repeats that
 * exact call when W runs with a composer. The second argument of W is ignored.
 */
package app.card.view;

/**
 * Re-runs {@link ChoiceSetKt#ChoiceOption} when its recompose scope is invalidated.
 */
public final class ChoiceSetRetryLambda extends lk.l_2 implements kk.p_2 {
    public final boolean $isEnabled;
    public final boolean $isMultiline;
    public final kk.l_2<String, yj.o_2> $onValueChange;
    public final String $subtitle;
    public final String $title;
    public final u0.f_2 $modifier;
    public final int $$changed;

    public ChoiceSetRetryLambda(String title, String subtitle, boolean isEnabled, boolean isMultiline,
            kk.l_2<? super String, yj.o_2> onValueChange, u0.f_2 modifier, int changed) {
        super(2);
        this.$title = title;
        this.$subtitle = subtitle;
        this.$isEnabled = isEnabled;
        this.$isMultiline = isMultiline;
        // The cast changes only the generic type, which Java erases, so it cannot fail at run time
        // and stores the same callback object.
        this.$onValueChange = (kk.l_2<String, yj.o_2>) onValueChange;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override
    public Object W(Object composerArg, Object changedArg) {
        i0.g_2 composer = (i0.g_2) composerArg;
        // OR-ing 1 sets bit 0 of the changed flags for the re-run, as the restart objects in
        // InputDispatchKt also do.
        ChoiceSetKt.ChoiceOption(this.$title, this.$subtitle, this.$isEnabled, this.$isMultiline,
                this.$onValueChange, this.$modifier, composer, this.$$changed | 1);
        return yj.o_2.a;
    }
}
