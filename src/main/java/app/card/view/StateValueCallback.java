/*
 * A no-argument callback: g() reads the held string state through ChoiceSetKt.stateText at call
 * time, not at construction, and passes that text to callback.
 */
package app.card.view;

public final class StateValueCallback extends lk.l_2 implements kk.a_2 {
    public final kk.l_2<String, yj.o_2> callback;
    public final i0.s0_2<String> state;

    @Override
    public Object g() {
        this.callback.invoke(ChoiceSetKt.stateText(this.state));
        return yj.o_2.a;
    }

    public StateValueCallback(kk.l_2<? super String, yj.o_2> function1, i0.s0_2<String> mutableStateHolder) {
        super(0);
        this.callback = (kk.l_2<String, yj.o_2>) function1;
        this.state = mutableStateHolder;
    }
}
