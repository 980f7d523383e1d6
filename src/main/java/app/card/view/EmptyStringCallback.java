package app.card.view;

/**
 * Always submits an empty string, never null, to the callback.
 */
public final class EmptyStringCallback extends lk.l_2 implements kk.a_2 {
    public final kk.l_2<String, yj.o_2> $onSubmit;

    @Override
    public Object g() {
        this.$onSubmit.invoke("");
        return yj.o_2.a;
    }

    public EmptyStringCallback(kk.l_2<? super String, yj.o_2> function1) {
        super(0);
        this.$onSubmit = (kk.l_2<String, yj.o_2>) function1;
    }
}
