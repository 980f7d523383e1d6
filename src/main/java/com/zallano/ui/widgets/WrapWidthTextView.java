/*
 * Text view that shrinks its measured width to its widest laid-out line plus compound padding,
 * while keeping the height the parent measurement chose.
 */
package com.zallano.ui.widgets;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

public class WrapWidthTextView extends InlineImagesTextView {

    public WrapWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final Layout layout = getLayout();

        if (layout != null) {
            final int lines = layout.getLineCount();
            float max = 0;
            for (int line = 0; line < lines; ++line) {
                final float lineWidth = layout.getLineWidth(line);
                if (lineWidth > max) {
                    max = lineWidth;
                }
            }

            // Example: lines of 120.3 and 88 px with 8 px of padding on each side give 121 + 16 =
            // 137. Without a layout, the super measurement stands.
            final int width = ((int) Math.ceil(max))
                + getCompoundPaddingLeft()
                + getCompoundPaddingRight();

            setMeasuredDimension(width, getMeasuredHeight());
        }

    }
}
