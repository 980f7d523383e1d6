package ui.motion;

/**
 * Calls b on a measurable with the size fixed at construction.
 */
public final class IntrinsicMaxHeightLambda extends lk.l_2 implements kk.l_2 {
    public final int size;

    @Override
    public Object invoke(Object obj) {
        l1.i_2 it = (l1.i_2) obj;
        return it.b(this.size);
    }

    public IntrinsicMaxHeightLambda(int i) {
        super(1);
        this.size = i;
    }
}
