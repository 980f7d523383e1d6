/*
 * Draws a filled circle of one color, centered in its bounds. onBoundsChange recomputes the center
 * and radius, and draw reuses them. backgroundPaint is never drawn. It only holds the alpha from
 * setAlpha, which draw combines with the color's own alpha.
 */
package com.zallano.ui.widgets.drawables;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

public class CircleColorDrawable extends Drawable
{
    public int color;
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float centerX;
    public float centerY;
    public float radius;

    public void setColor(@ColorInt int v)
    {
        if (this.color != v)
        {
            this.color = v;
            // Redraws only when the color actually changes.
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        fillPaint.setColor(color);
        // Multiplies the two alphas: a color alpha of 128 with a drawable alpha of 128 gives
        // 128*128/255 = 64.
        fillPaint.setAlpha(Color.alpha(color) * backgroundPaint.getAlpha() / 255);
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
    }

    @Override
    public int getIntrinsicHeight()
    {
        // The intrinsic size is whatever bounds were set. It stays 0 until setBounds is called.
        return getBounds().height();
    }

    @Override
    public int getIntrinsicWidth()
    {
        return getBounds().width();
    }

    @Override
    public void onBoundsChange(Rect bounds)
    {
        super.onBoundsChange(bounds);

        centerX = bounds.exactCenterX();
        centerY = bounds.exactCenterY();
        // The radius is half the smaller side of the bounds.
        // Bounds 0,0,40,30 give a radius of 15.
        radius = Math.min(bounds.width(), bounds.height()) / 2f;
    }

    @Override
    public void setAlpha(int alpha)
    {
        // The fillPaint alpha is overwritten on each draw, so backgroundPaint keeps the value that
        // counts.
        fillPaint.setAlpha(alpha);
        backgroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf)
    {
        fillPaint.setColorFilter(cf);
        backgroundPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity()
    {
        return PixelFormat.TRANSLUCENT;
    }
}
