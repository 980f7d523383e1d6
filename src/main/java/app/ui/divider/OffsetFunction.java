/*
 * Maps an adapter position to a pixel offset by asking a boolean predicate: true gives trueOffset
 * and false gives falseOffset. It serves as the predict function of the offset decorations, so its
 * Integer result becomes the item's gap.
 */
package app.ui.divider;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OffsetFunction extends Lambda implements Function1 {
    public final Function1<Integer, Boolean> predicate;
    public final int trueOffset;
    public final int falseOffset;

    @Override
    public Object invoke(Object p1) {
        final Boolean predictValue = predicate.invoke(((Number) p1).intValue());
        // A null answer yields 0 rather than either offset, so with trueOffset 24 and falseOffset
        // 4 it still gives 0.
        if (predictValue == null) return 0;

        return Intrinsics.areEqual(predictValue, Boolean.TRUE) ? trueOffset : falseOffset;
    }

    public OffsetFunction(
            Function1<? super Integer, Boolean> predicate,
            int trueOffset,
            int falseOffset) {
        super(1);
        this.predicate = (Function1<Integer, Boolean>) predicate;
        this.trueOffset = trueOffset;
        this.falseOffset = falseOffset;
    }
}
