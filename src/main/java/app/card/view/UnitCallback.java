package app.card.view;

// Function0 that runs the wrapped callback and returns Unit.
public final class UnitCallback extends lk.l_2 implements kk.a_2 {
    public final kk.a_2<yj.o_2> callback;

    @Override
    public Object g() {
        this.callback.g();
        return yj.o_2.a;
    }

    public UnitCallback(kk.a_2<yj.o_2> callback) {
        super(0);
        this.callback = callback;
    }
}
