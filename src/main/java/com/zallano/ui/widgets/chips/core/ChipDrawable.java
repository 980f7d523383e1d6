/*
 * A LayerDrawable built from the given layers, used as a chip's image; DEFAULT_LAYER names index
 * 0.
 */
package com.zallano.ui.widgets.chips.core;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class ChipDrawable extends LayerDrawable
{
    public final static int DEFAULT_LAYER = 0;

    public ChipDrawable(Drawable[] layers)
    {
        super(layers);
    }
}
