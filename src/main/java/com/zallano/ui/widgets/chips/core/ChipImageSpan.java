/*
 * Image span that carries a chip's model and its layered drawable, so code that finds the span in
 * text can reach both.
 */
package com.zallano.ui.widgets.chips.core;

import android.os.Parcelable;
import android.text.style.ImageSpan;

import app.chips.ChipLayerDrawable;
import app.chips.ChipModel;

public class ChipImageSpan<T extends Parcelable> extends ImageSpan {
    public final ChipModel<T> chip;
    public final ChipLayerDrawable drawable;
    /**
     * Null until set; ChipMovementMethod then skips the callback but still consumes the tap.
     */
    public ChipSpanListener<T> listener;

    public ChipImageSpan(ChipLayerDrawable drawable, ChipModel<T> chip) {
        super(drawable);
        this.chip = chip;
        this.drawable = drawable;
    }

    public interface ChipSpanListener<T extends Parcelable> {
        /** A tap on this chip. */
        void onChipSpanClick(ChipImageSpan<T> chipSpan);
    }
}
