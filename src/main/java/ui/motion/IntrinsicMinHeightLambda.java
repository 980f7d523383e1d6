/*
 * Function object that asks an IntrinsicMeasurable for its min intrinsic height at the width fixed
 * at construction; MaxSizeMeasurePolicy.b maps children through it.
 */
package ui.motion;

public final class IntrinsicMinHeightLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int size;

    @Override
    public Object invoke(Object obj) {
        androidx.compose.ui.layout.IntrinsicMeasurable measurable = (androidx.compose.ui.layout.IntrinsicMeasurable) obj;
        return measurable.minIntrinsicHeight(size);
    }

    public IntrinsicMinHeightLambda(int size) {
        super(1);
        this.size = size;
    }
}
