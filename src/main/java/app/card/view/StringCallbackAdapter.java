package app.card.view;

/**
 * Adapts a String callback to the untyped one-argument form. A non-String value fails at the cast
 * before callback runs.
 */
public final class StringCallbackAdapter extends lk.l_2 implements kk.l_2 {
    public final kk.l_2<String, yj.o_2> callback;

    @Override
    public Object invoke(Object value) {
        String text = (String) value;
        lk.j_2.e(text, "it");
        this.callback.invoke(text);
        return yj.o_2.a;
    }

    public StringCallbackAdapter(kk.l_2<? super String, yj.o_2> function1) {
        super(1);
        this.callback = (kk.l_2<String, yj.o_2>) function1;
    }
}
