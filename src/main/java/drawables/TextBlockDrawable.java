/*
 * Draws a block of white text at the top-left corner of its bounds, laid out without wrapping at
 * the width the text needs. updateLayout must be called after the public text or paint changes,
 * since only it rebuilds the layout. The bounds field holds the layout's size after a rebuild and
 * the assigned bounds after a bounds change, and the intrinsic size is read from it.
 */
package drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextBlockDrawable extends Drawable {

    public TextPaint paint;
    public CharSequence text = "";
    public StaticLayout layout;
    public Rect bounds;

    public TextBlockDrawable(Context context) {
        this.paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        this.paint.density = context.getResources().getDisplayMetrics().density;
        this.paint.setDither(true);
        this.paint.setColor(androidx.core.content.ContextCompat.getColor(context, android.R.color.white));
        // setTextSize takes pixels, so the text is 15 pixels at any density.
        this.paint.setTextSize(15);
        this.bounds = new Rect();
        updateLayout();
    }

    public final void updateLayout() {
        // The width is rounded up so the layout never wraps the measured text; empty text gives a
        // zero width and an empty rect.
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        bounds.set(0, 0, layout.getWidth(), layout.getHeight());
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int count = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        layout.draw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public int getIntrinsicHeight() {
        // An empty rect, as with empty text, falls back to the base class's -1, which means no
        // intrinsic size.
        if (bounds.isEmpty()) {
            return super.getIntrinsicHeight();
        }
        return bounds.bottom - bounds.top;
    }

    @Override
    public int getIntrinsicWidth() {
        if (bounds.isEmpty()) {
            return super.getIntrinsicWidth();
        }
        return bounds.right - bounds.left;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Assigned bounds replace the measured size, so the intrinsic size then reflects whatever
        // the host set.
        this.bounds.set(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (paint.getColorFilter() != colorFilter) {
            paint.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
