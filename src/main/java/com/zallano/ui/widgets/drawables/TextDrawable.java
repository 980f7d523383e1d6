/*
 * Draws a single string as a StaticLayout at the bounds' top-left corner. updateLayout measures
 * the text at its natural width and records that size in textBounds, which becomes the intrinsic
 * size. onBoundsChange replaces textBounds with the given bounds, so the intrinsic size follows
 * the bounds until the next updateLayout. The public text field needs an updateLayout call after
 * it is changed.
 */
package com.zallano.ui.widgets.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

public class TextDrawable extends Drawable
{
    public TextPaint textPaint;
    public StaticLayout layout;
    public CharSequence text = "";
    public Rect textBounds;

    public TextDrawable(Context context)
    {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.density = dm.density;
        textPaint.setDither(true);
        textPaint.setColor(ContextCompat.getColor(context, android.R.color.white));
        // 15 is raw pixels and is not scaled by density.
        textPaint.setTextSize(15);
        textBounds = new Rect();
        updateLayout();
    }

    public final void updateLayout()
    {
        // Uses the text's natural width, rounded up, so the layout does not wrap the text any
        // further.
        double w = Math.ceil(Layout.getDesiredWidth(text, textPaint));
        layout = new StaticLayout(text, textPaint, (int) w, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        // Records the laid-out size, which the intrinsic width and height report.
        textBounds.set(0, 0, layout.getWidth(), layout.getHeight());
        invalidateSelf();
    }

    public void setTextSize(float textSize)
    {
        // An unchanged size skips the relayout and redraw.
        if (textSize == this.textPaint.getTextSize())
            return;
        this.textPaint.setTextSize(textSize);
        updateLayout();
    }

    @Override
    public void draw(Canvas canvas)
    {
        final Rect rect = getBounds();
        int saveCount = canvas.save();
        // Moves the text to the bounds' corner. The text is neither clipped nor scaled to the
        // bounds.
        canvas.translate(rect.left, rect.top);
        layout.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public int getIntrinsicHeight()
    {
        // Empty text gives an empty rect, so the base value of -1 is returned.
        return textBounds.isEmpty() ? super.getIntrinsicHeight() : textBounds.bottom - textBounds.top;
    }

    @Override
    public int getIntrinsicWidth()
    {
        return textBounds.isEmpty() ? super.getIntrinsicWidth() : textBounds.right - textBounds.left;
    }

    @Override
    public void onBoundsChange(Rect bounds)
    {
        // Overwrites the measured size, so the intrinsic size then mirrors the bounds.
        textBounds.set(bounds);
    }

    @Override
    public void setAlpha(int alpha)
    {
        if (textPaint.getAlpha() != alpha)
        {
            textPaint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf)
    {
        if (textPaint.getColorFilter() != cf)
        {
            textPaint.setColorFilter(cf);
        }
    }

    @Override
    public int getOpacity()
    {
        return PixelFormat.TRANSLUCENT;
    }
}
