package ui.motion;

/**
 * Calls minIntrinsicWidth on a measurable with the size fixed at construction.
 */
public final class IntrinsicMinWidthLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int size;

    @Override
    public Object invoke(Object obj) {
        androidx.compose.ui.layout.IntrinsicMeasurable measurable = (androidx.compose.ui.layout.IntrinsicMeasurable) obj;
        return measurable.minIntrinsicWidth(size);
    }

    public IntrinsicMinWidthLambda(int size) {
        super(1);
        this.size = size;
    }
}
