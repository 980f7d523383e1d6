/*
 * Base for list item markers: it reserves a fixed leading margin, lifts the item's first line by
 * baseline pixels to make room, and draws a subclass marker through drawMarker. chooseHeight runs
 * once per line and stores the first line's original top and ascent in mutable fields, which later
 * lines reuse. addMargin adds to offset, which accumulates across calls.
 */
package org.commonmark.renderer.spannable.text.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LineHeightSpan;

public abstract class ListItemSpan implements LeadingParagraphSpan, LineHeightSpan {

    public final int leadingMargin;
    public final int baseline;
    public final int textGap;

    public int savedTop;
    public int savedAscent;
    public int offset;

    public ListItemSpan(int leadingMargin, int baseline, int textGap) {
        this.leadingMargin = leadingMargin;
        this.baseline = baseline;
        this.textGap = textGap;
    }

    @Override
    public void addMargin(int margin) {
        offset += margin;
    }

    public abstract void drawMarker(
            Canvas c,
            Paint p,
            int x,
            int baseline,
            int top,
            int bottom,
            int leadingMargin,
            int textGap,
            int offset);

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanStart, int v, Paint.FontMetricsInt fm) {

        // On the item's first line, the metrics are saved and then top and ascent move up by
        // baseline; for example, an ascent of -30 with a baseline of 10 becomes -40.
        if (spanStart == v) {
            savedTop = fm.top;
            savedAscent = fm.ascent;
            fm.top -= baseline;
            fm.ascent -= baseline;
        }
        else {
            fm.top = savedTop;
            fm.ascent = savedAscent;
        }
    }

    @Override
    public void drawLeadingMargin(
            Canvas c,
            Paint p,
            int x,
            int dir,
            int top,
            int baseline,
            int bottom,
            CharSequence text,
            int start,
            int end,
            boolean first,
            Layout layout) {

        Spanned spanned = (Spanned) text;

        // Leading margins are drawn for every line, but the marker is drawn only on the line where
        // this span begins.
        if(spanned.getSpanStart(this) != start) {
            return;
        }

        drawMarker(
                c,
                p,
                offset,
                baseline,
                top,
                bottom,
                leadingMargin,
                textGap,
                this.baseline);

    }

    @Override
    public int getLeadingMargin(boolean first) {
        return leadingMargin;
    }
}
