/*
 * Fills a circle in one colour and, at draw time, blends the alpha set through setAlpha with the
 * colour's own alpha; the centre and radius are recomputed on every bounds change.
 */
package drawables;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a filled circle around the centre of its bounds.
 */
public class CircleDrawable extends Drawable {
    public int color;
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stores the alpha and filter passed to setAlpha and setColorFilter; draw reads this paint's
     * alpha back.
     */
    public Paint alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public float centerX;
    public float centerY;
    public float radius;

    public void setColor(int color) {
        if (this.color != color) {
            this.color = color;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The colour resets fillPaint's alpha on every draw, so the effective alpha is the
        // colour's alpha scaled by the set alpha: a colour alpha of 128 with alpha 128 draws at
        // 64.
        fillPaint.setColor(color);
        fillPaint.setAlpha(Color.alpha(color) * alphaPaint.getAlpha() / 255);
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
    }

    /**
     * Intrinsic size equals the current bounds, so it is 0 until bounds are set.
     */
    @Override public int getIntrinsicHeight() {
        return getBounds().height();
    }

    @Override public int getIntrinsicWidth() {
        return getBounds().width();
    }

    @Override public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        centerX = bounds.exactCenterX();
        centerY = bounds.exactCenterY();
        // The radius is half the smaller side. Bounds (0,0,100,60) give centre (50,30) and
        // radius 30. Bounds (100,0,200,100) give centre (150,50) and radius 50.
        radius = Math.min(bounds.width(), bounds.height()) / 2f;
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        alphaPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        fillPaint.setColorFilter(cf);
        alphaPaint.setColorFilter(cf);
    }

    @Override public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
