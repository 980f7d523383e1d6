package app.integrations.ui;

/**
 * Every g() call passes an empty string to onQueryChange.
 */
public final class EmptyQueryCallback extends lk.l_2 implements kk.a_2 {
    public final kk.l_2<String, yj.o_2> onQueryChange;

    @Override
    public Object g() {
        onQueryChange.invoke("");
        return yj.o_2.a;
    }

    public EmptyQueryCallback(kk.l_2<? super String, yj.o_2> onQueryChange) {
        super(0);
        this.onQueryChange = (kk.l_2<String, yj.o_2>) onQueryChange;
    }
}
