/*
 * An image span that gives text layout a fixed size. getSize returns the stored width and, when
 * metrics are given, sets them to run from 0 down to the stored height, so the line grows to fit
 * the image.
 */
package app.text;

import android.graphics.Paint;
import android.text.style.ImageSpan;

import drawables.DeferredImageDrawable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SizedImageSpan extends ImageSpan {
    public final String source;
    public final String label;
    public final int width;
    public final int height;

    /**
     * Scales by 0.66 and truncates toward zero. For example, 100 becomes 66 and 10 becomes 6.
     */
    public static final int scaleDown(int size) {
        return (int) (size * 0.66);
    }

    public SizedImageSpan(String source, String label, int width, int height, DeferredImageDrawable drawable, DefaultConstructorMarker marker) {
        // Alignment 1 is ImageSpan's baseline alignment.
        super(drawable, 1);
        this.source = source;
        this.label = label;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        if (fontMetricsInt != null) {
            fontMetricsInt.descent = this.height;
            fontMetricsInt.bottom = this.height;
            fontMetricsInt.top = 0;
            fontMetricsInt.ascent = 0;
        }
        return this.width;
    }
}
