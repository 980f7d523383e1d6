/*
 * Draws a reaction chip containing only a text label over the base rounded background, with no
 * inset. The width is the measured label plus horizontal padding on both sides, and the
 * constructor lays the label out once, centered in that width. Each bounds change puts the text at
 * the left edge and centers it vertically against the fixed height. setAlpha and setColorFilter
 * are not overridden, so they affect the background paint only.
 */
package app.reactions.drawable;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.zallano.util.StaticLayoutUtils;

import kotlin.jvm.internal.Intrinsics;

public final class TextReactionDrawable extends ReactionDrawable {
    public final CharSequence label;
    public final StaticLayout textLayout;
    public final PointF textOffset;
    public final ReactionSource.TextSource reaction;
    public final ReactionSource.TextSource source;
    public final int width;

    public TextReactionDrawable(ReactionSource.TextSource textSource, float radius, int height, float horizontalPadding, int backgroundColor, int textColor, float textSize) {
        super(0.0f, radius, height, backgroundColor);
        this.source = textSource;
        this.reaction = textSource;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(textSource.label);
        SpannedString build = SpannedString.valueOf(spannableStringBuilder);
        this.textOffset = new PointF();
        TextPaint paint = new TextPaint(1);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // For example, padding 10 and a 42.5 px label give 62.5, truncated to 62.
        this.width = (int) (horizontalPadding * 2 + paint.measureText(build, 0, build.length()));
        // The layout width equals the chip width, so centering splits the padding evenly.
        this.textLayout = StaticLayoutUtils.createStaticLayout(build, paint, this.width, Layout.Alignment.ALIGN_CENTER, false);
        this.label = textSource.label;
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
        float x = this.textOffset.x;
        float y = this.textOffset.y;
        int save = canvas.save();
        canvas.translate(x, y);
        // The finally block restores the canvas even if drawing the layout throws, so the caller's
        // canvas is not left translated.
        try {
            this.textLayout.draw(canvas);
        } finally {
            canvas.restoreToCount(save);
        }
    }

    @Override // app.reactions.drawable.ReactionDrawable, android.graphics.drawable.Drawable
    public void onBoundsChange(Rect bounds) {
        Intrinsics.checkNotNullParameter(bounds, "bounds");
        super.onBoundsChange(bounds);
        PointF pointF = this.textOffset;
        pointF.x = 0.0f + bounds.left;
        // Height 28 with a 16 px layout puts the text 6 px below bounds.top.
        pointF.y = (this.height - this.textLayout.getHeight()) / 2.0f + bounds.top;
    }
}
