/*
 * Draws the parent's filled circle and then a resource image over it, keeping the image's bounds
 * equal to the drawable's bounds.
 */
package drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.zallano.util.DrawableUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ImageCircleDrawable extends CircleDrawable {
    public Drawable image;
    public Integer resId;

    public final void setImageRes(Context context, int resId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Integer previous = this.resId;
        // The image is reloaded only when the resource id changes; the first call always loads,
        // because no id is stored yet.
        if (previous == null || previous.intValue() != resId) {
            this.resId = resId;
            // The new image takes the drawable's current bounds.
            this.image = DrawableUtils.createTintedDrawable(context, resId, 0, null);
            this.image.setBounds(getBounds());
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.draw(canvas);
        Drawable drawable = this.image;
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        Intrinsics.checkNotNullParameter(bounds, "bounds");
        super.onBoundsChange(bounds);
        Drawable drawable = this.image;
        if (drawable != null) {
            // Keeps the image in step with every later bounds change, after the parent has
            // recomputed the circle.
            drawable.setBounds(bounds);
        }
    }
}
