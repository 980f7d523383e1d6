package text.spans;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.compose.ui.platform.t_2;

import d1.o_2;

@SuppressWarnings({"WeakerAccess", "unused"})
public class NumberedSpan extends NumberedLineSpan {

    public final int number;

    public NumberedSpan(int number, int leadingMargin, int heightPadding, int markerOffset) {
        super(leadingMargin, heightPadding, markerOffset);

        this.number = number;
    }

    @Override
    public void drawMarker(Canvas canvas, Paint paint, int lineNumber, int baseline, int top, int bottom, int leadingMargin, int markerOffset, int heightPadding) {
        // The label is built from number followed by ". ".
        final String text = t_2.a(new StringBuilder(), number, ". ");
        // x comes from leadingMargin, the label width, 2.0f and lineNumber. The label shares the
        // text's baseline.
        canvas.drawText(text, o_2.a(leadingMargin, paint.measureText(text), 2.0f, lineNumber), baseline, paint);
    }
    
}
