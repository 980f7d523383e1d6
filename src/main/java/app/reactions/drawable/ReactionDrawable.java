/*
 * Base for reaction chips. It keeps a fill paint and a rounded-rectangle path that matches the
 * current bounds, and draws that path as the background. Subclasses supply the label, the source
 * and the content width, which is also the intrinsic width. The intrinsic height is the height
 * passed in. Subclasses call onBoundsChange here first, because it creates the rectangle that
 * getRect returns and rebuilds the path.
 */
package app.reactions.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public abstract class ReactionDrawable extends Drawable {
    public final Paint paint;
    public final Path path = new Path();
    /**
     * This is null until the first bounds change, and getRect throws until then.
     */
    public RectF rect;

    public final float inset;
    public final float innerRadius;
    public final int height;
    public final float radius;

    public abstract CharSequence getLabel();

    public abstract ReactionSource getSource();

    public abstract int getWidth();

    public ReactionDrawable(float inset, float radius, int height, int color) {
        this.inset = inset;
        this.radius = radius;
        this.height = height;

        this.path.setFillType(Path.FillType.EVEN_ODD);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        this.paint = paint;
        // Corner radius for a shape inset by inset, e.g. radius 12 and inset 2 give 10.
        this.innerRadius = this.radius - this.inset;
    }

    public final RectF getRect() {
        RectF rect = this.rect;
        if (rect != null) {
            return rect;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rect");
        throw null;
    }

    @Override // android.graphics.drawable.Drawable
    public int getOpacity() {
        // -1 is PixelFormat.OPAQUE.
        return -1;
    }

    @Override // android.graphics.drawable.Drawable
    public int getIntrinsicHeight() {
        return this.height;
    }

    @Override // android.graphics.drawable.Drawable
    public int getIntrinsicWidth() {
        return (int) (getWidth() + 0.0f + 0.0f);
    }

    @Override // android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        canvas.drawPath(this.path, this.paint);
    }

    @Override // android.graphics.drawable.Drawable
    public void onBoundsChange(Rect bounds) {
        Intrinsics.checkNotNullParameter(bounds, "bounds");
        super.onBoundsChange(bounds);
        // A new rectangle is made each time, so a subclass that insets it in place starts again
        // from the full bounds.
        this.rect = new RectF(bounds);
        this.path.reset();
        RectF outerRect = new RectF(getRect().left + 0.0f, getRect().top, getRect().right - 0.0f, getRect().bottom);
        // The background path covers the full bounds with the outer radius.
        this.path.addRoundRect(outerRect, this.radius, this.radius, Path.Direction.CW);
    }

    @Override // android.graphics.drawable.Drawable
    public void setAlpha(int alpha) {
        // All three subclasses shown, two by overriding this method without calling it, send alpha
        // to their content instead.
        this.paint.setAlpha(alpha);
    }

    @Override // android.graphics.drawable.Drawable
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
