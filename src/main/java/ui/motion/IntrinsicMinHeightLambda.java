package ui.motion;

public final class IntrinsicMinHeightLambda extends lk.l_2 implements kk.l_2 {
    public final int size;

    @Override
    public Object invoke(Object obj) {
        l1.i_2 measurable = (l1.i_2) obj;
        return measurable.I(size);
    }

    public IntrinsicMinHeightLambda(int i) {
        super(1);
        this.size = i;
    }
}
