/*
 * Draws a filled circle of the given radius as the list marker for a NumberedLineSpan.
 */
package text.spans;

import android.graphics.Canvas;
import android.graphics.Paint;

@SuppressWarnings({"WeakerAccess", "unused"})
public class CircleBulletSpan extends NumberedLineSpan {

    public final int radius;

    public CircleBulletSpan(int leadingMargin, int heightPadding, int markerOffset, int radius) {
        super(leadingMargin, heightPadding, markerOffset);

        this.radius = radius;
    }

    @Override
    public void drawMarker(Canvas canvas, Paint paint, int lineNumber, int baseline, int top, int bottom, int leadingMargin, int markerOffset, int heightPadding) {
        final Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        // With lineNumber 0, markerOffset 10 and radius 6, the centre x is 16; top 0, bottom 40
        // and padding 9 give y = 20 + 4, since heightPadding / 2 is integer division.
        canvas.drawCircle(lineNumber + markerOffset + radius, (top + bottom) / 2F + heightPadding / 2, radius, paint);

        paint.setStyle(style);
    }
    
}
