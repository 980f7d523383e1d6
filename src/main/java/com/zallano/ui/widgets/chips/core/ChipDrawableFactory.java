/*
 * Reads chip metrics from the ChipDrawable styleable attributes and uses them to measure rows of
 * chips. The constructor resolves every metric once, falling back to density-scaled defaults.
 * After that, computeWidth grows a running row width one chip at a time.
 */
package com.zallano.ui.widgets.chips.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.zallano.R;

public class ChipDrawableFactory
{
    public int styleResId;
    public int chipSpacing;
    public int chipHeight;
    public int horizontalPadding;
    public int iconPadding;
    public float textSize;

    public ChipDrawableFactory(Context context, AttributeSet attrs, int defStyleAttr)
    {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Attributes are read by raw index: 0 style resource, 1 height, 2 spacing, 3 horizontal
        // padding, 4 text size.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ChipDrawable, defStyleAttr, 0);

        try
        {
            styleResId = array.getResourceId(0, 0);

            if (array.hasValue(1))
                chipHeight = array.getDimensionPixelSize(1, 0);
            else
                chipHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0f, dm);

            if (array.hasValue(3))
                horizontalPadding = array.getDimensionPixelSize(3, 0);
            else
                horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, dm);

            if (array.hasValue(2))
                chipSpacing = array.getDimensionPixelSize(2, 0);
            else
                chipSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, dm);

            if (array.hasValue(4))
                textSize = array.getDimension(4, 0);
            else
                textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.0f, dm);
        }
        finally
        {
            // Recycled in finally so the TypedArray is released even if a read throws.
            array.recycle();
        }
    }

    // Width of a row after appending a chip of the given width.
    public final int computeWidth(int prevChipsWidth, int nextChipWidth)
    {
        // An empty row takes padding on both sides. With padding 12 and spacing 8, a 100px chip
        // gives 124, and adding a 50px chip gives 124+8+50+12=194.
        if (prevChipsWidth == 0)
            return nextChipWidth + horizontalPadding + horizontalPadding;
        return prevChipsWidth + chipSpacing + nextChipWidth + horizontalPadding;
    }
}
