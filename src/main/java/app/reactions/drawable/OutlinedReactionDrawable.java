/*
 * Draws a reaction chip that shows a label, a space and a count, optionally with a stroked
 * outline. The constructor builds and measures the text, fixes the chip width, and lays the text
 * out centered in that width. onBoundsChange positions the text vertically and, when outlined,
 * rebuilds the outline path on the base rectangle inset by the stroke width. draw paints the base
 * fill, then the outline if any, then the text at the stored offset. Alpha and color filter reach
 * only the text paint.
 */
package app.reactions.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.zallano.util.StaticLayoutUtils;

import kotlin.jvm.internal.Intrinsics;

public final class OutlinedReactionDrawable extends ReactionDrawable {
    public final CharSequence label;
    /**
     * When true, the text uses the outline color and a stroke is drawn; when false, the text color
     * is used and no stroke is drawn.
     */
    public final boolean outlined;
    public final Path outlinePath;
    public final Paint outlinePaint;
    public final StaticLayout textLayout;
    public final TextPaint textPaint;
    public final PointF textOffset;
    public final int width;
    public final ReactionSource.CountedText reaction;

    public OutlinedReactionDrawable(ReactionSource.CountedText countedText, boolean outlined, float strokeWidth, float radius, int height, float horizontalPadding, int backgroundColor, int textColor, float textSize, int outlineColor) {
        super(strokeWidth, radius, height, backgroundColor);
        this.outlined = outlined;
        Path path = new Path();
        this.outlinePath = path;
        path.setFillType(Path.FillType.EVEN_ODD);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        this.outlinePaint = paint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(outlineColor);
        paint.setStrokeWidth(strokeWidth);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(countedText.label);
        spannableStringBuilder.append(' ');
        // For example, label "ok" with count 3 gives the text "ok 3".
        spannableStringBuilder.append((CharSequence) String.valueOf(countedText.count));
        SpannedString build = SpannedString.valueOf(spannableStringBuilder);
        this.textOffset = new PointF();
        TextPaint textPaint = new TextPaint(1);
        textPaint.setColor(outlined ? outlineColor : textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT);
        this.textPaint = textPaint;
        float measureText = textPaint.measureText(build, 0, build.length());
        // text plus padding and stroke on both sides
        this.width = (int) (strokeWidth * 2 + (horizontalPadding * 2 + measureText));
        // The layout is exactly the chip width, so ALIGN_CENTER keeps the text centered between
        // the paddings.
        this.textLayout = StaticLayoutUtils.createStaticLayout(build, textPaint, this.width, Layout.Alignment.ALIGN_CENTER, false);
        this.label = countedText.label;
        this.reaction = countedText;
    }

    @Override // app.reactions.drawable.ReactionDrawable
    public CharSequence getLabel() {
        return this.label;
    }

    @Override // app.reactions.drawable.ReactionDrawable
    public ReactionSource getSource() {
        return this.reaction;
    }

    @Override // app.reactions.drawable.ReactionDrawable
    public int getWidth() {
        return this.width;
    }

    @Override // app.reactions.drawable.ReactionDrawable, android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.draw(canvas);
        // Save and restore undo the translation so later drawing on this canvas is not shifted.
        int save = canvas.save();
        if (this.outlined) {
            canvas.drawPath(this.outlinePath, this.outlinePaint);
        }
        canvas.translate(this.textOffset.x, this.textOffset.y);
        this.textLayout.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override // app.reactions.drawable.ReactionDrawable, android.graphics.drawable.Drawable
    public void onBoundsChange(Rect bounds) {
        Intrinsics.checkNotNullParameter(bounds, "bounds");
        super.onBoundsChange(bounds);
        PointF pointF = this.textOffset;
        pointF.x = bounds.left;
        // Centering uses the fixed height rather than the bounds height. Height 32 with a 20 px
        // layout puts the text 6 px below bounds.top.
        pointF.y = (this.height - this.textLayout.getHeight()) / 2.0f + bounds.top;
        if (this.outlined) {
            // The base class creates a new rectangle on each bounds change, so this in-place inset
            // never accumulates. The background path was already built from the full bounds. The
            // outline corners use innerRadius.
            getRect().inset(this.inset, this.inset);
            this.outlinePath.reset();
            this.outlinePath.addRoundRect(getRect(), this.innerRadius, this.innerRadius, Path.Direction.CW);
        }
    }

    @Override // app.reactions.drawable.ReactionDrawable, android.graphics.drawable.Drawable
    public void setAlpha(int alpha) {
        this.textPaint.setAlpha(alpha);
    }

    @Override // app.reactions.drawable.ReactionDrawable, android.graphics.drawable.Drawable
    public void setColorFilter(ColorFilter colorFilter) {
        this.textPaint.setColorFilter(colorFilter);
    }
}
