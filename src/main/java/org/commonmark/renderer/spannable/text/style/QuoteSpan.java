package org.commonmark.renderer.spannable.text.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;

/**
 * Block quote: a stripe of stripeWidth pixels in stripeColor at the leading edge, and the text
 * indented by the stripe and padding; nested in other blocks, the stripe moves by their margins.
 */
public class QuoteSpan implements LeadingParagraphSpan {

    public final int stripeColor;
    public final int stripeWidth;
    public final int padding;
    public int offset;

    public QuoteSpan(int stripeColor, int stripeWidth, int padding) {
        this.stripeColor = stripeColor;
        this.stripeWidth = stripeWidth;
        this.padding = padding;
    }

    @Override
    public void addMargin(int margin) {
        offset += margin;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return stripeWidth + padding;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
            CharSequence text, int start, int end, boolean first, Layout layout) {
        Paint.Style style = p.getStyle();
        int color = p.getColor();
        p.setStyle(Paint.Style.FILL);
        p.setColor(stripeColor);
        // offset holds the margins of the blocks around this one, as ListItemSpan draws its marker
        c.drawRect(offset, top, offset + stripeWidth, bottom, p);
        p.setColor(color);
        p.setStyle(style);
    }
}
