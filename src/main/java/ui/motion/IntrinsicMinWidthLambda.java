package ui.motion;

/**
 * Calls p0 on a measurable with the size fixed at construction.
 */
public final class IntrinsicMinWidthLambda extends lk.l_2 implements kk.l_2 {
    public final int size;

    @Override
    public Object invoke(Object obj) {
        l1.i_2 measurable = (l1.i_2) obj;
        return measurable.p0(size);
    }

    public IntrinsicMinWidthLambda(int i) {
        super(1);
        this.size = i;
    }
}
