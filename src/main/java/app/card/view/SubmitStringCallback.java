package app.card.view;

/**
 * Runs the callback with the text captured when this was built; nothing is read at call time.
 */
public final class SubmitStringCallback extends lk.l_2 implements kk.a_2 {
    public final kk.l_2<String, yj.o_2> $onSubmit;
    public final String $text;

    @Override
    public Object g() {
        this.$onSubmit.invoke(this.$text);
        return yj.o_2.a;
    }

    public SubmitStringCallback(kk.l_2<? super String, yj.o_2> function1, String str) {
        super(0);
        this.$onSubmit = (kk.l_2<String, yj.o_2>) function1;
        this.$text = str;
    }
}
