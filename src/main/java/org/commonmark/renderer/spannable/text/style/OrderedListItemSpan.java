/*
 * Ordered list marker that draws the item number followed by a period and a space.
 */
package org.commonmark.renderer.spannable.text.style;

import android.graphics.Canvas;
import android.graphics.Paint;

public class OrderedListItemSpan extends ListItemSpan {

    public final int number;

    public OrderedListItemSpan(int number, int leadingMargin, int baseline, int textGap) {
        super(leadingMargin, baseline, textGap);

        this.number = number;
    }

    @Override
    public void drawMarker(Canvas c, Paint p, int x, int baseline, int top, int bottom, int leadingMargin, int textGap, int offset) {

        String numberLine = number + ". ";

        float measure = p.measureText(numberLine);

        // Centres the label within the margin: with leadingMargin 60 and a text width of 20,
        // drawing starts at x + 20.
        c.drawText(numberLine, x + ((leadingMargin - measure) / 2.0f), baseline, p);
    }
}
