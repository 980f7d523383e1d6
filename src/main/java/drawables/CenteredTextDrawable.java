/*
 * Draws text centred in a square, optionally over a filled background that is either a circle
 * inscribed in the square or the whole canvas. The side of the square comes from the bounds:
 * onBoundsChange takes the smaller side as size, derives the centre, the radius and a text size of
 * half the side, then rebuilds the layout. updateLayout wraps the text at that width with centre
 * alignment and computes the vertical offset that centres the block. The setters invalidate only
 * when a value actually changes.
 */
package drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.zallano.util.StaticLayoutUtils;

public class CenteredTextDrawable extends Drawable {
    public final TextPaint textPaint;
    public StaticLayout layout;

    /**
     * Starts at -1 so the first real bounds always differ and trigger a layout; within this class
     * it is assigned only in onBoundsChange.
     */
    public int size = -1;
    public float baselineOffset;
    public int centerX;
    public int centerY;
    public float radius;

    public CharSequence text;
    public Paint backgroundPaint;

    // If true, {@link #backgroundPaint} is drawn as a circle. Otherwise, it's drawn in the entire bounds.
    public boolean circular;

    public CenteredTextDrawable(Context context) {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.density = context.getResources().getDisplayMetrics().density;
        textPaint.setDither(true);
        textPaint.setColor(Color.WHITE);
    }

    public final void updateLayout() {
        CharSequence text = this.text;
        // No text, or a size not yet known, clears the layout, so draw renders only the
        // background.
        if (text == null || text.length() == 0 || size <= 0) {
            layout = null;
            return;
        }

        layout = StaticLayoutUtils.createStaticLayout(this.text, textPaint, size, Layout.Alignment.ALIGN_CENTER, false);
        // Integer halving of the spare height: a 48-pixel size with a 21-pixel-high layout gives
        // an offset of 13, and the extra pixel goes below the text.
        baselineOffset = (size - layout.getHeight()) / 2;
    }

    public void setBackgroundColor(int color) {
        if (backgroundPaint == null) {
            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        if (backgroundPaint.getColor() != color) {
            backgroundPaint.setColor(color);
            invalidateSelf();
        }
    }

    public void setCircular(boolean value) {
        if (circular != value) {
            circular = value;
            invalidateSelf();
        }
    }

    public void setSize(int size) {
        if (size != this.size) {
            // Size is not stored here; setBounds reaches onBoundsChange, which records the smaller
            // side as size and rebuilds the layout.
            setBounds(0, 0, size, size);
            invalidateSelf();
        }
    }

    @Override public void draw(Canvas canvas) {
        if (backgroundPaint != null) {
            if (circular) {
                canvas.drawCircle(centerX, centerY, radius, backgroundPaint);
            } else {
                // drawPaint fills the canvas's whole clip, not just the bounds.
                canvas.drawPaint(backgroundPaint);
            }
        }

        if (layout != null) {
            int count = canvas.save();
            canvas.translate(0, baselineOffset);
            layout.draw(canvas);
            canvas.restoreToCount(count);
        }
    }

    public void setText(CharSequence text) {
        // Setting equal non-null text does nothing; null text always goes through and clears the
        // layout.
        if (text != null && text.equals(this.text)) {
            return;
        }

        this.text = text;
        updateLayout();
        invalidateSelf();
    }

    public void setAlpha(int alpha) {
        if (backgroundPaint != null) {
            backgroundPaint.setAlpha(alpha);
        }
        textPaint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter cf) {
        if (backgroundPaint != null) {
            backgroundPaint.setColorFilter(cf);
        }
        textPaint.setColorFilter(cf);
    }

    @Override public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override public int getIntrinsicHeight() {
        return size;
    }

    @Override public int getIntrinsicWidth() {
        return size;
    }

    @Override public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        Rect current = getBounds();
        int size = Math.min(current.width(), current.height());
        if (this.size != size) {
            this.size = size;
            centerX = bounds.centerX();
            centerY = bounds.centerY();
            radius = size / 2f;
            // Text size is half the side, so a 64-pixel square gets 32-pixel text and a radius of
            // 32.
            textPaint.setTextSize(size / 2f);
            updateLayout();
            invalidateSelf();
        }
    }
}
