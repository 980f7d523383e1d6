/*
 * LayerDrawable built from the given layers, adding only a constant for layer index zero.
 */
package app.chips;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class ChipLayerDrawable extends LayerDrawable {
    public static final int ICON_LAYER_INDEX = 0;

    public ChipLayerDrawable(Drawable[] drawableArr) {
        super(drawableArr);
    }
}
