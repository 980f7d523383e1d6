/*
 * Draws a swipe background: a rectangle in one color over the full bounds, with an icon on top
 * that switches between a normal and an activated drawable by state. The icon is pinned to the
 * start or end edge and clipped horizontally when the bounds are too narrow. onBoundsChange places
 * the icon and sets its clip level, and layout direction, alpha, color filter and state are all
 * forwarded to the inner clip drawable.
 */
package app.ui.common;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;

import kotlin.NoWhenBranchMatchedException;

import kotlin.math.MathKt;

public final class ClippedStateDrawable extends Drawable {
    public final ClipDrawable clipDrawable;
    public final int inset;
    public final Swipe.SwipeDirection direction;
    public final Paint backgroundPaint;

    public ClippedStateDrawable(Drawable normalDrawable, Drawable activatedDrawable,
                                int backgroundColor,
                                Swipe.SwipeDirection direction, int inset) {
        super();
        this.direction = direction;
        this.inset = inset;

        // The activated set is added first because a StateListDrawable picks the first matching
        // set, and the empty set matches any state.
        final StateListDrawable drawable = new StateListDrawable();
        drawable.addState(StateSets.ACTIVATED_STATE_SET, activatedDrawable);
        drawable.addState(StateSets.EMPTY_STATE_SET, normalDrawable);

        final int gravity;
        // Maps by ordinal: the first constant clips from START, the second from END, and any other
        // throws.
        switch (direction.ordinal()) {
            case 0:
                gravity = Gravity.START;
                break;
            case 1:
                gravity = Gravity.END;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        clipDrawable = new ClipDrawable(drawable, gravity, ClipDrawable.HORIZONTAL);

        final Paint paint = new Paint();
        paint.setColor(backgroundColor);
        this.backgroundPaint = paint;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), backgroundPaint);
        clipDrawable.draw(canvas);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        final int width = clipDrawable.getIntrinsicWidth();
        final int height = clipDrawable.getIntrinsicHeight();

        final int left;
        // START_TO_END in LTR or END_TO_START in RTL puts the icon inset pixels in from the left
        // bound; the two mirrored cases put it inset pixels in from the right bound.
        if ((direction == Swipe.SwipeDirection.START_TO_END &&
                clipDrawable.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) ||
                (direction == Swipe.SwipeDirection.END_TO_START &&
                        clipDrawable.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)) {
            left = bounds.left + inset;
        } else if ((direction == Swipe.SwipeDirection.END_TO_START &&
                clipDrawable.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) ||
                (direction == Swipe.SwipeDirection.START_TO_END &&
                        clipDrawable.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)) {
            left = bounds.right - width - inset;
        } else {
            throw new IllegalStateException(
                    "unsupported layout direction: "
                            + Integer.valueOf(clipDrawable.getLayoutDirection()));
        }

        // Centres the icon vertically at its intrinsic height.
        final int top = bounds.top + (bounds.height() / 2) - (height / 2);
        final int right = left + width;
        final int bottom = top + height;

        clipDrawable.setBounds(left, top, right, bottom);

        // Level 10000 shows the whole icon, and lower levels show that fraction of it. With an
        // icon 48 wide and an inset of 16, bounds 40 wide give relevantW 24 and level
        // round(24/48*10000)=5000, which is half the icon. Bounds 16 wide or narrower leave level
        // 0 and hide the icon.
        int level = 0;
        if (bounds.width() >= width + inset) {
            level = 10000;
        } else if (bounds.width() > inset) {
            final int relevantW = bounds.width() - inset;
            level = MathKt.roundToInt((relevantW / (float) width) * 10000);
        }
        clipDrawable.setLevel(level);
    }

    @Override
    public boolean onLayoutDirectionChanged(int layoutDirection) {
        clipDrawable.setLayoutDirection(layoutDirection);
        // Returning true reports that the change may alter what is drawn, so the drawable is
        // redrawn with the inner direction updated.
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        clipDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
        clipDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public boolean setState(int[] stateSet) {
        return clipDrawable.setState(stateSet);
    }
}
