/*
 * Reads chip dimensions from the ChipDrawable styleable attributes, falling back to fixed dp or sp
 * defaults converted with the display metrics. It also computes a chip's horizontal size from its
 * icon and text widths.
 */
package app.chips;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.zallano.R;

public class ChipStyle {
    public int chipHeight;
    public int chipPadding;
    public int iconSpacing;
    public int maxWidth;
    public int styleRes;
    public float textSize;

    public ChipStyle(Context context, AttributeSet attributeSet, int defStyleAttr) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.ChipDrawable, defStyleAttr, 0);
        try {
            // The style resource at index 0 becomes 0 when it is absent.
            this.styleRes = obtainStyledAttributes.getResourceId(0, 0);
            // hasValue, not a zero check, picks the default, so a style that sets a dimension to 0
            // keeps 0.
            if (obtainStyledAttributes.hasValue(1)) {
                this.chipHeight = obtainStyledAttributes.getDimensionPixelSize(1, 0);
            } else {
                // Example: 32dp at density 2.0 gives 64px. The int cast drops fractions.
                this.chipHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0f, displayMetrics);
            }
            if (obtainStyledAttributes.hasValue(3)) {
                this.chipPadding = obtainStyledAttributes.getDimensionPixelSize(3, 0);
            } else {
                this.chipPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, displayMetrics);
            }
            if (obtainStyledAttributes.hasValue(2)) {
                this.iconSpacing = obtainStyledAttributes.getDimensionPixelSize(2, 0);
            } else {
                this.iconSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, displayMetrics);
            }
            if (obtainStyledAttributes.hasValue(4)) {
                // getDimension keeps the fractional pixel value, while the other sizes are whole
                // pixels.
                this.textSize = obtainStyledAttributes.getDimension(4, 0.0f);
            } else {
                // In sp, so the default text size follows the user's font scale.
                this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.0f, displayMetrics);
            }
        } finally {
            // Runs even if reading an attribute throws, so the TypedArray is always recycled.
            obtainStyledAttributes.recycle();
        }
    }

    /**
     * With no icon, the text gets padding on both sides: text 100 with padding 24 gives 148. With
     * an icon, padding is added once after the icon and spacing: icon 40, spacing 16, text 100,
     * padding 24 gives 180.
     */
    public final int computeSpacing(int iconSize, int textWidth) {
        if (iconSize == 0) {
            int padding = this.chipPadding;
            return textWidth + padding + padding;
        }
        return iconSize + this.iconSpacing + textWidth + this.chipPadding;
    }
}
