/*
 * ScrollView that caps its measured height at maxHeight, which either constructor reads from the
 * MaxHeightScrollView styleable and onMeasure applies.
 */
package com.zallano.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.zallano.R;

public class MaxHeightScrollView extends ScrollView {

    /**
     * Integer.MAX_VALUE >> 2 (536870911) fits in the 30 size bits of a MeasureSpec, so this "no
     * limit" default does not overflow makeMeasureSpec.
     */
    public int maxHeight = Integer.MAX_VALUE >> 2;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView, defStyleAttr, 0);
        if (arr == null) {
            return;
        }

        try {
            if (arr.hasValue(0)) {
                // Index 0 is the only attribute read, and it is read only when the layout set it,
                // so the default stays otherwise.
                this.maxHeight = arr.getDimensionPixelSize(0, Integer.MAX_VALUE >> 2);
            }
        } finally {
            // Recycling in finally returns the TypedArray even if reading the dimension throws.
            arr.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is kept when it is within maxHeight. Otherwise height is
        // AT_MOST maxHeight, even when the parent asked for EXACTLY.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > maxHeight) {
            // For example, with maxHeight 300, both AT_MOST 800 and EXACTLY 800 become AT_MOST
            // 300, while EXACTLY 200 is kept.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
