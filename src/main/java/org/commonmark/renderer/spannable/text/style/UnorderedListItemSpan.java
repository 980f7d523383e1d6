/*
 * Unordered list marker that draws a filled circle of the given radius as the bullet.
 */
package org.commonmark.renderer.spannable.text.style;

import android.graphics.Canvas;
import android.graphics.Paint;

public class UnorderedListItemSpan extends ListItemSpan {

    public final int radius;

    public UnorderedListItemSpan(int leadingMargin, int baseline, int textGap, int radius) {
        super(leadingMargin, baseline, textGap);

        this.radius = radius;
    }

    @Override
    public void drawMarker(
            Canvas c,
            Paint p,
            int x,
            int baseline,
            int top,
            int bottom,
            int leadingMargin,
            int textGap,
            int offset) {

        // The paint's style is restored afterwards, so text drawn later with the same paint is
        // unaffected.
        Paint.Style previousStyle = p.getStyle();

        p.setStyle(Paint.Style.FILL);
        // The centre sits textGap plus radius to the right of x, and vertically at the line's
        // midpoint plus half of offset; for example, top 0, bottom 40 and offset 10 give 25.
        c.drawCircle(x + textGap + radius, (top + bottom) / 2.0f + offset / 2, radius, p);
        p.setStyle(previousStyle);
    }
}
