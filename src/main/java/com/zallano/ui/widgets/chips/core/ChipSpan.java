/*
 * An ImageSpan that draws a ChipDrawable and holds the Chip it shows. ChipsMovementMethod calls
 * its optional listener on a tap.
 */
package com.zallano.ui.widgets.chips.core;

import android.os.Parcelable;
import android.text.style.ImageSpan;

public class ChipSpan<T extends Parcelable> extends ImageSpan
{
    public interface OnClickListener<T extends Parcelable>
    {
        /**
         * Callback when the chip is clicked.
         */
        void onClick(Chip<T> chip);
    }

    /* Chip data. */
    public final Chip<T> chip;
    /* Click listener. */
    public OnClickListener<T> clickListener;
    /* Chip drawable. */
    public final ChipDrawable drawable;

    public ChipSpan(ChipDrawable cd, Chip<T> chip)
    {
        super(cd);
        this.chip = chip;
        // Kept with its concrete type, so the drawable needs no cast from getDrawable().
        drawable = cd;
    }
}
