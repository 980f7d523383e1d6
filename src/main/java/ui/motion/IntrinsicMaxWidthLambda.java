package ui.motion;

/**
 * Calls G on a measurable with the size fixed at construction.
 */
public final class IntrinsicMaxWidthLambda extends lk.l_2 implements kk.l_2 {
    public final int size;

    @Override
    public Object invoke(Object obj) {
        l1.i_2 it = (l1.i_2) obj;
        return it.G(this.size);
    }

    public IntrinsicMaxWidthLambda(int i) {
        super(1);
        this.size = i;
    }
}
