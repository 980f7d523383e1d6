/*
 * Draws two overlapping avatars: backAvatar at the top-left and frontAvatar shifted to the
 * bottom-right, each a square 70% of the smaller side. An arc is stroked around the front avatar's
 * upper-left edge. onBoundsChange computes the size, offsets and arc rectangle that draw reuses,
 * and alpha and color filter are forwarded to both children.
 */
package com.zallano.ui.widgets.avatar.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zallano.ui.widgets.drawables.CompoundDrawable;

public class DoubleAvatarDrawable extends CompoundDrawable {

    public final Paint arcPaint;
    public final RectF arcBounds;
    public final AvatarDrawable backAvatar;
    public final AvatarDrawable frontAvatar;

    public int strokeWidth;

    public int offsetX;
    public int offsetY;

    public DoubleAvatarDrawable(Context context) {
        this.arcPaint = new Paint();
        this.arcBounds = new RectF();

        this.frontAvatar = new AvatarDrawable(context);
        // Setting this drawable as the children's callback delivers their invalidations here.
        this.frontAvatar.setCallback(this);

        this.backAvatar = new AvatarDrawable(context);
        this.backAvatar.setCallback(this);

        this.arcPaint.setStyle(Paint.Style.STROKE);
        this.arcPaint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        this.backAvatar.draw(canvas);
        // Angles run clockwise from 3 o'clock, so 170 to 280 degrees traces the front circle's
        // upper-left quarter, where it overlaps the back avatar.
        canvas.drawArc(this.arcBounds, 170, 110, false, this.arcPaint);

        // restoreToCount undoes the translate, so drawing after this point is not shifted.
        int saveCount = canvas.save();
        canvas.translate(this.offsetX, this.offsetY);
        this.frontAvatar.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // For example, 100x100 bounds give size 70 and offsets of 30, which places the front
        // avatar in the bottom-right corner.
        int size = (int) (Math.min(bounds.width(), bounds.height()) * 0.7f);
        this.offsetX = bounds.width() - size;
        this.offsetY = bounds.height() - size;

        final float radius = this.strokeWidth / 2f;
        // Expanding the rectangle by half the stroke width puts the arc's stroke just outside the
        // front circle.
        this.arcBounds.set(
                this.offsetX - radius,
                this.offsetY - radius,
                this.offsetX + size + radius,
                this.offsetY + size + radius
        );

        this.frontAvatar.setBounds(0, 0, size, size);
        this.backAvatar.setBounds(0, 0, size, size);
    }

    @Override
    public void setAlpha(int alpha) {
        this.frontAvatar.setAlpha(alpha);
        this.backAvatar.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.frontAvatar.setColorFilter(colorFilter);
        this.backAvatar.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
