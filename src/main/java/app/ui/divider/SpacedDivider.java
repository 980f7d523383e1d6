/*
 * Top-offset decoration: each item gets upperCap pixels above it where predict is true, and
 * lowerCap where it is false.
 */
package app.ui.divider;

import android.content.Context;

import com.zallano.R;

import kotlin.jvm.functions.Function1;

public final class SpacedDivider extends ConditionalOffsetDecoration {
    /**
     * @param defaults bit mask of the arguments that take their default value
     */
    public SpacedDivider(Context context, int lowerCap, int upperCap,
                         Function1 predict, int defaults) {
        // Mask 1 makes the parent constructor set setTop, so the offset goes on the top. Bit 0b100
        // replaces upperCap with standard_spacing, and bit 0b010 replaces lowerCap with
        // standard_nano_spacing, so mask 0b110 ignores both caps.
        super(false, false, new OffsetFunction(predict,
                (((defaults & 0b100) != 0) ?
                        context.getResources().getDimensionPixelSize(R.dimen.standard_spacing) : upperCap),
                ((((defaults & 0b010) != 0) ?
                        context.getResources().getDimensionPixelSize(R.dimen.standard_nano_spacing) : lowerCap
                ))), 1);
    }

}
