/*
 * Draws the item number followed by a period as the list marker.
 */
package text.spans;

import android.graphics.Canvas;
import android.graphics.Paint;

@SuppressWarnings({"WeakerAccess", "unused"})
public class NumberedSpan extends NumberedLineSpan {

    public final int number;

    public NumberedSpan(int number, int leadingMargin, int heightPadding, int markerOffset) {
        super(leadingMargin, heightPadding, markerOffset);

        this.number = number;
    }

    @Override
    public void drawMarker(Canvas canvas, Paint paint, int lineNumber, int baseline, int top, int bottom, int leadingMargin, int markerOffset, int heightPadding) {
        // For number 3 the label is "3. "; with leadingMargin 40 and a measured width of 16, it
        // starts 12 pixels after lineNumber.
        final String text = number + ". ";
        // Centred within leadingMargin, moved by lineNumber; the label shares the text's baseline.
        canvas.drawText(text, lineNumber + (leadingMargin - paint.measureText(text)) / 2.0f, baseline, paint);
    }
    
}
