package com.zallano.ui.widgets.drawables;

import android.graphics.drawable.Drawable;

/**
 * A drawable made of child drawables. The children use it as their callback, so whatever they
 * invalidate or schedule is passed on to this drawable's own callback.
 */
public abstract class CompoundDrawable extends Drawable implements Drawable.Callback {

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
