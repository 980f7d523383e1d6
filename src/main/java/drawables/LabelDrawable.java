/*
 * Draws a one-line, upper-cased label near the right edge of its bounds, with one bar filling the
 * row to the left of the text and another to its right, all in one theme colour. The constructor
 * resolves the text, colour and dimensions from resources once. onBoundsChange turns the bounds
 * into a text origin and two bar rectangles, and draw only paints them. The height is the row
 * height plus vertical padding on both sides.
 */
package drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.zallano.R;

import java.util.Locale;

import kotlin.math.MathKt;

import kotlin.jvm.internal.Intrinsics;

import app.ui.adapters.ThemeAttrs;

public final class LabelDrawable extends Drawable {
    public final Paint backgroundPaint;
    public final Rect leftRect;
    public final int rowHeight;
    public final Rect rightRect;
    public final int spacing;
    public final String text;
    public final TextPaint textPaint;
    public final PointF position;
    public final int verticalPadding;

    public LabelDrawable(Context context,
                         int labelRes,
                         int colorRes,
                         int rowHeightRes,
                         int textSizeRes,
                         Integer verticalPaddingRes) {
        Intrinsics.checkNotNullParameter(context, "context");
        String string = context.getResources().getString(labelRes);
        Intrinsics.checkNotNullExpressionValue(string, "context.resources.getString(textResId)");
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
        // Upper-casing uses the default locale, so the result follows the device's language rules.
        String upperCase = string.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
        this.text = upperCase;
        int color = ThemeAttrs.resolveThemeAttr(context, "context.theme", colorRes);
        this.rowHeight = context.getResources().getDimensionPixelSize(rowHeightRes);
        this.spacing = context.getResources().getDimensionPixelSize(R.dimen.standard_spacing);
        // With no padding resource the padding is 0, and the row fills the whole intrinsic height.
        this.verticalPadding = verticalPaddingRes != null ? context.getResources().getDimensionPixelSize(verticalPaddingRes.intValue()) : 0;

        Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(color);
        this.backgroundPaint = backgroundPaint;

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(color);
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(textSizeRes));
        textPaint.density = context.getResources().getDisplayMetrics().density;
        textPaint.setSubpixelText(true);
        textPaint.setDither(true);
        this.textPaint = textPaint;

        this.leftRect = new Rect();
        this.rightRect = new Rect();
        this.position = new PointF();
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        String text = this.text;
        PointF position = this.position;
        canvas.drawText(text, position.x, position.y, this.textPaint);
        canvas.drawRect(this.leftRect, this.backgroundPaint);
        canvas.drawRect(this.rightRect, this.backgroundPaint);
    }

    @Override
    public int getIntrinsicHeight() {
        // Padding applies above and below the row: a 20-pixel row with 8-pixel padding is 36
        // pixels tall.
        return this.verticalPadding + this.verticalPadding + this.rowHeight;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        Intrinsics.checkNotNullParameter(bounds, "bounds");
        super.onBoundsChange(bounds);

        // The row starts below the top padding, and everything that follows is laid out within it.
        int top = bounds.top + this.verticalPadding;
        int bottom = top + this.rowHeight;
        float width = this.textPaint.measureText(this.text);

        PointF position = this.position;
        // The text ends one spacing short of the right edge: with right 400, a 60-pixel text width
        // and 16-pixel spacing, x is 324.
        position.x = (((float) bounds.right) - width) - ((float) this.spacing);
        // The baseline is the middle of the row shifted by half of ascent plus descent, which
        // centres the glyphs vertically; ascent is negative, so a row from 8 to 28 with ascent -14
        // and descent 4 puts the baseline at 18 + 5 = 23.
        position.y = ((((float) this.rowHeight) / 2.0f) + ((float) top)) - ((this.textPaint.ascent() + this.textPaint.descent()) / 2.0f);

        // The left bar stops one row height before the text, leaving a gap of that size; in the
        // example above it runs from the left edge to 304.
        this.leftRect.set(bounds.left, top, MathKt.roundToInt(this.position.x - ((float) this.rowHeight)), bottom);
        this.rightRect.set((bounds.right - this.spacing) + this.rowHeight, top, bounds.right, bottom);
    }

    @Override
    public void setAlpha(int alpha) {
        this.backgroundPaint.setAlpha(alpha);
        this.textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.backgroundPaint.setColorFilter(cf);
        this.textPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
