/*
 * Wraps an emoji2 EmojiSpan so the emoji is measured exactly as the delegate measures it but is
 * always drawn at full opacity, whatever alpha the text paint carries.
 */
package app.reaction;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.emoji2.text.EmojiSpan;

public final class OpaqueReplacementSpan extends ReplacementSpan {

  public final EmojiSpan delegate;

  public OpaqueReplacementSpan(final EmojiSpan delegate) {
    this.delegate = delegate;
  }
  public int getSize(Paint paint, CharSequence text, int start, int end,
                     Paint.FontMetricsInt fm) {
    return delegate.getSize(paint, text, start, end, fm);
  }


  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    int oldAlpha = paint.getAlpha();
    paint.setAlpha(255);
    delegate.draw(canvas, text, start, end, x, top, y, bottom, paint);
    // Puts the caller's alpha back so text drawn later with the same Paint keeps its fade.
    paint.setAlpha(oldAlpha);
  }
}
