/*
 * Two-argument function that holds every argument of a ChoiceSetKt.RadioRow call: text, hint,
 * enabled flag, value-change callback, modifier and change flags. This lets the call be replayed
 * later with a composer supplied by the caller.
 */
package app.card.view;

public final class TextInputLambda extends lk.l_2 implements kk.p_2 {
    public final int $$changed;
    public final boolean $enabled;
    public final String $hint;
    public final u0.f_2 $modifier;
    public final kk.l_2<String, yj.o_2> $onValueChange;
    public final String $text;

    public TextInputLambda(String str, String str2, boolean z, kk.l_2<? super String, yj.o_2> function1, u0.f_2 modifier, int i) {
        super(2);
        this.$text = str;
        this.$hint = str2;
        this.$enabled = z;
        this.$onValueChange = (kk.l_2<String, yj.o_2>) function1;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override
    public Object W(Object obj, Object obj2) {
        i0.g_2 composer = (i0.g_2) obj;
        ((Number) obj2).intValue();
        // The stored flags are sent with the lowest bit set, for example 6 becomes 7. Every other
        // value is passed exactly as captured.
        ChoiceSetKt.RadioRow(this.$text, this.$hint, this.$enabled, this.$onValueChange, this.$modifier, composer, this.$$changed | 1);
        return yj.o_2.a;
    }
}
