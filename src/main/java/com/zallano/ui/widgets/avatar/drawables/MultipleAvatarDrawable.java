/*
 * Draws a horizontal row of overlapping round avatars, centered in its bounds, each on a filled
 * backing disc. onBoundsChange derives the avatar size, overlap step, disc radius and starting x
 * from the bounds height, the vertical padding and the list size. draw lays out the list with
 * those values. createAvatarDrawable builds AvatarDrawables already sized and wired to this
 * drawable and to the RequestManager.
 */
package com.zallano.ui.widgets.avatar.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;
import com.zallano.ui.widgets.avatar.core.Avatar;
import com.zallano.ui.widgets.drawables.CompoundDrawable;

import java.util.ArrayList;
import java.util.List;

public class MultipleAvatarDrawable extends CompoundDrawable {

    public final List<Drawable> avatarDrawables;
    public final Paint circlePaint;
    public final Context context;

    // Offsets
    public float overlapOffset;
    public int verticalPadding;
    public float radius;
    public float startX;

    public int avatarSize;

    public RequestManager requestManager;

    public MultipleAvatarDrawable(Context context) {
        this.context = context;
        this.avatarDrawables = new ArrayList<>();
        this.circlePaint = new Paint();
        this.circlePaint.setStyle(Paint.Style.FILL);
        this.circlePaint.setAntiAlias(true);
    }

    public final Drawable createAvatarDrawable(Avatar avatar) {
        AvatarDrawable drawable = new AvatarDrawable(this.context);
        drawable.setCallback(this);
        // Bounds and RequestManager are set before setAvatar so the load can start right away
        // instead of being deferred.
        drawable.setBounds(0, 0, this.avatarSize, this.avatarSize);
        drawable.setRequestManager(this.requestManager);
        drawable.setAvatar(avatar);
        return drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        int outerSaveCount = canvas.save();
        canvas.translate(startX, verticalPadding);
        // Drawing from the last index down leaves index 0 on top of the overlapping stack.
        for (int i = avatarDrawables.size() - 1; i >= 0; i--) {
            final Drawable drawable = avatarDrawables.get(i);
            if (drawable != null) {
                int saveCount = canvas.save();
                canvas.translate(i * overlapOffset, 0f);
                // The disc spans the full bounds height, and the avatar is drawn inset inside it
                // by verticalPadding on both axes.
                canvas.drawCircle(radius, radius, radius, circlePaint);
                canvas.translate(verticalPadding, verticalPadding);
                drawable.draw(canvas);
                canvas.restoreToCount(saveCount);
            }
        }
        canvas.restoreToCount(outerSaveCount);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // For example, height 50 and padding 5 give avatars of 40, a radius of 25 and an overlap
        // step of 30.
        avatarSize = bounds.height() - (2 * verticalPadding);
        overlapOffset = (int) (bounds.height() * 0.6f);
        radius = bounds.height() / 2f;

        // Resize all avatars
        for (Drawable drawable : avatarDrawables) {
            drawable.setBounds(0, 0, avatarSize, avatarSize);
        }

        // Compute center position to align avatars properly
        final int width = bounds.height() + (avatarDrawables.size() * (int) overlapOffset) - (int) overlapOffset;
        startX = (bounds.width() / 2) - (width / 2f);
    }

    @Override
    public void setAlpha(int alpha) {
        for (Drawable drawable : avatarDrawables) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (Drawable drawable : avatarDrawables) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
