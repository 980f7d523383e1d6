/*
 * Draws text centered in a square, over an optional background that is either a circle or a full
 * fill. onBoundsChange derives the side, center, radius and a text size equal to the radius from
 * the bounds. updateLayout then rebuilds a centered StaticLayout at that width. Setters that
 * change text, size or weight rebuild the layout. The background paint is created lazily by
 * setBackgroundColor, so draw, setAlpha and setColorFilter all check it for null.
 */
package com.zallano.ui.widgets.drawables;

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
import android.util.DisplayMetrics;

import androidx.annotation.ColorInt;

import com.zallano.util.StaticLayoutUtils;

public class CircleTextDrawable extends Drawable
{
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Paint backgroundPaint;
    /**
     * Stays -1 until bounds are set, so updateLayout produces no layout before then.
     */
    public int size = -1;
    public int centerX;
    public int centerY;
    public float radius;
    public float textOffsetY;
    public CharSequence text;
    public StaticLayout layout;
    public boolean circular;

    public CircleTextDrawable(Context context)
    {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        textPaint.density = dm.density;
        textPaint.setDither(true);
        textPaint.setColor(Color.WHITE);
    }

    public final void updateLayout()
    {
        // With no text or no size there is nothing to lay out. draw then skips the text.
        if (text == null || text.length() == 0 || size <= 0)
        {
            layout = null;
        }
        else
        {
            layout = StaticLayoutUtils.createStaticLayout(text, textPaint, size, Layout.Alignment.ALIGN_CENTER, false);
            // Centers the text vertically: size 48 and layout height 20 give an offset of
            // (48-20)/2 = 14. Integer division drops odd halves.
            textOffsetY = (size - layout.getHeight()) / 2;
        }
    }

    public void setBackgroundColor(@ColorInt int v)
    {
        if (backgroundPaint == null)
            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Redraws only when the color actually changes.
        if (backgroundPaint.getColor() != v)
        {
            backgroundPaint.setColor(v);
            invalidateSelf();
        }
    }


    public void setCircular(boolean v)
    {
        if (circular != v)
        {
            circular = v;
            invalidateSelf();
        }
    }


    public void setSize(int v)
    {
        if (v != size)
        {
            // Does not assign size directly. setBounds triggers onBoundsChange, which updates
            // size, center, radius and text size.
            setBounds(0, 0, v, v);
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        if (backgroundPaint != null)
        {
            // drawPaint fills the whole canvas clip, not just the bounds, when the background is
            // not circular.
            if (circular)
                canvas.drawCircle(centerX, centerY, radius, backgroundPaint);
            else
                canvas.drawPaint(backgroundPaint);
        }
        if (layout != null)
        {
            // save/restore undoes the translation, so later drawing on the canvas is not shifted.
            final int saveCount = canvas.save();
            canvas.translate(0, textOffsetY);
            layout.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    public void setBold(boolean bold)
    {
        textPaint.setFakeBoldText(bold);
        // Fake bold changes glyph widths, so the layout is rebuilt to rewrap the text.
        updateLayout();
        invalidateSelf();
    }

    public void setTextSize(int px)
    {
        // The next size change resets the text size to the radius and overrides this value.
        textPaint.setTextSize(px);
        updateLayout();
        invalidateSelf();
    }

    /** The colour of the text (white until set). */
    public void setColor(@ColorInt int color)
    {
        textPaint.setColor(color);
        invalidateSelf();
    }

    public void setText(CharSequence text)
    {
        // Equal text is skipped. Null always passes through and clears the layout.
        if (text != null && text.equals(this.text))
            return;
        this.text = text;
        updateLayout();
        invalidateSelf();
    }

    @Override
    public int getIntrinsicHeight()
    {
        return size;
    }

    @Override
    public int getIntrinsicWidth()
    {
        return size;
    }

    @Override
    public int getOpacity()
    {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBoundsChange(Rect bounds)
    {
        super.onBoundsChange(bounds);
        final Rect rect = getBounds();
        // The side is the smaller bounds dimension, so bounds of 60x40 give a 40px square.
        final int s = Math.min(rect.width(), rect.height());
        if (this.size != s)
        {
            this.size = s;
            centerX = bounds.centerX();
            centerY = bounds.centerY();
            radius = s / 2.0f;
            // The text size equals the radius: a 48px square gets 24px text.
            textPaint.setTextSize(radius);
            updateLayout();
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha)
    {
        // backgroundPaint is null until setBackgroundColor has been called.
        if (backgroundPaint != null)
            backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf)
    {
        if (backgroundPaint != null)
            backgroundPaint.setColorFilter(cf);
        textPaint.setColorFilter(cf);
    }
}
