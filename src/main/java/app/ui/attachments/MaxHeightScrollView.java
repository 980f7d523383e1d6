/*
 * A ScrollView that caps its measured height at maxHeight. The cap is read from the
 * MaxHeightScrollView styleable at construction and applied in onMeasure on every measure pass.
 */
package app.ui.attachments;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.zallano.R;

public class MaxHeightScrollView extends ScrollView {
    /**
     * Kept when the attribute is absent, and also used as the fallback size for
     * getDimensionPixelSize.
     */
    public int maxHeight = 536870911;

    public MaxHeightScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyAttributes(context, attributeSet, 0);
    }

    public final void applyAttributes(Context context, AttributeSet attributeSet, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MaxHeightScrollView, defStyleAttr, 0);
        if (typedArray == null) {
            return;
        }
        try {
            // Index 0 is the first attribute of the MaxHeightScrollView styleable; if it is
            // missing, the default stays.
            if (typedArray.hasValue(0)) {
                this.maxHeight = typedArray.getDimensionPixelSize(0, 536870911);
            }
        } finally {
            // Recycled in finally, so the array is released even if reading the dimension throws.
            typedArray.recycle();
        }
    }

    /**
     * The parent's height spec is kept when it is within maxHeight. Otherwise height is limited
     * only by maxHeight.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With maxHeight 500, an exact parent height of 800 becomes at most 500, a parent height
        // of 300 keeps its spec, and an unspecified height becomes at most 500.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                || View.MeasureSpec.getSize(heightMeasureSpec) > this.maxHeight) {
            // Integer.MIN_VALUE is MeasureSpec.AT_MOST
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.maxHeight, Integer.MIN_VALUE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public MaxHeightScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyAttributes(context, attributeSet, defStyleAttr);
    }
}
