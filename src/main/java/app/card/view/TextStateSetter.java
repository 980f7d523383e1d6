package app.card.view;

/**
 * Writes each string passed in straight into the state, with no trimming.
 */
public final class TextStateSetter extends lk.l_2 implements kk.l_2 {
    public final i0.s0_2<String> state$delegate;

    public TextStateSetter(i0.s0_2<String> state) {
        super(1);
        this.state$delegate = state;
    }

    @Override
    public Object invoke(Object obj) {
        String str = (String) obj;
        lk.j_2.e(str, "it");
        this.state$delegate.setValue(str);
        return yj.o_2.a;
    }
}
