/*
 * Function object that asks an IntrinsicMeasurable for its max intrinsic width at the height fixed
 * at construction and returns the boxed result.
 */
package ui.motion;

public final class IntrinsicMaxWidthLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int size;

    @Override
    public Object invoke(Object obj) {
        androidx.compose.ui.layout.IntrinsicMeasurable it = (androidx.compose.ui.layout.IntrinsicMeasurable) obj;
        return it.maxIntrinsicWidth(this.size);
    }

    public IntrinsicMaxWidthLambda(int size) {
        super(1);
        this.size = size;
    }
}
