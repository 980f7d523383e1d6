/*
 * Wraps an emoji2 EmojiSpan so it can act as a ReplacementSpan. Sizing passes straight through,
 * and only the way drawing treats transparency changes.
 */
package app.util2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public final class EmojiSpanWrapper extends ReplacementSpan {
   public final androidx.emoji2.text.EmojiSpan delegate;

   public EmojiSpanWrapper(androidx.emoji2.text.EmojiSpan delegate) {
      this.delegate = delegate;
   }

   // Draws the delegate fully opaque, then restores the paint's alpha.
   @Override
   public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
      int alpha = paint.getAlpha();
      // With a text paint at alpha 128 the emoji still draws at 255, and restoring 128 afterwards
      // keeps later text faded.
      paint.setAlpha(255);
      this.delegate.draw(canvas, text, start, end, x, top, y, bottom, paint);
      paint.setAlpha(alpha);
   }

   @Override
   public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
      return this.delegate.getSize(paint, text, start, end, fm);
   }

}
