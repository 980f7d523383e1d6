/*
 * Draws one round avatar, optionally framed by a colored ring. It uses a drawable resolved
 * synchronously from the Avatar when one exists; otherwise it shows a themed placeholder while
 * Glide loads the image. setAvatar cancels any earlier request and starts a load, which is
 * deferred through needsReload until both a RequestManager and non-empty bounds exist;
 * setRequestManager and onBoundsChange retry the deferred load. Glide results arrive through the
 * listener methods, which delegate to GlideRequestEndHandler, and applyLoadedImage swaps a result
 * in by cross-fade or by direct replacement. Alpha and color filter are stored so that every
 * drawable installed through replaceDrawable inherits them.
 */
package com.zallano.ui.widgets.avatar.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.PreloadTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Executors;
import com.zallano.R;
import com.zallano.glide.OnGlideRequestEndListener;
import com.zallano.ui.widgets.avatar.core.Avatar;
import com.zallano.ui.widgets.drawables.CompoundDrawable;
import com.zallano.util.ThemeUtils;

import glide.GlideRequestEndHandler;

public class AvatarDrawable extends CompoundDrawable implements OnGlideRequestEndListener {

    public final Context context;
    public final int animationTime;
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RequestManager requestManager;
    /**
     * True when a load was skipped because there was no size or no RequestManager yet.
     */
    public boolean needsReload;

    public Avatar avatar;
    /**
     * Defaults to 0, which is Color.TRANSPARENT, so no ring is drawn until setAvatar sets a color.
     */
    public int borderColor;
    /**
     * -1 reports no intrinsic size, so the drawable takes whatever bounds it is given.
     */
    public int intrinsicSize = -1;

    public Target<Drawable> loadTarget;

    // keeps the currently displayed drawable
    public Drawable currentDrawable;
    public Drawable placeholderDrawable;

    public ColorFilter cf;
    public int alpha;

    public AvatarDrawable(Context context) {
        this.context = context;
        // Seeds the stored alpha from the Drawable default so replaceDrawable has a value even
        // before setAlpha is called.
        this.alpha = getAlpha();
        this.animationTime = context.getResources().getInteger(R.integer.avatar_animation_time);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(
                context.getResources().getDimensionPixelSize(R.dimen.tab_indicator_border_width));
    }

    public final void loadAvatarImage() {
        Rect bounds = this.getBounds();
        // The smaller side sets the square request size; for example, bounds of 96x120 request 96.
        int size = Math.min(bounds.width(), bounds.height());
        if (size <= 0 || this.requestManager == null) {
            this.needsReload = true;
            return;
        }
        this.needsReload = false;

        RequestBuilder builder = ((RequestBuilder) this.avatar.createRequest(this.requestManager, size)
                .override(size))
                .listener(this);
        RequestManager manager = this.requestManager;
        PreloadTarget target = PreloadTarget.obtain(manager, Integer.MIN_VALUE, Integer.MIN_VALUE);
        builder.into(target);
        // Kept so that setAvatar can clear this request when the avatar changes.
        this.loadTarget = target;
    }

    public void applyLoadedImage(Object resource, Target target, boolean isFromCache) {
        final Drawable newDrawable = (Drawable) resource;
        // A null resource falls back to the avatar's circle text drawable, faded in over the
        // current one.
        if (newDrawable == null) {
            crossFadeTo(this.avatar.createCircleTextDrawable(this.context));
        } else if (isFromCache) {
            crossFadeTo(newDrawable);
        } else {
            this.replaceDrawable(newDrawable);
        }
    }

    public final void crossFadeTo(Drawable drawable) {
        if (this.currentDrawable == null) {
            this.replaceDrawable(drawable);
            return;
        }
        // The current drawable is layered first and the new one second, so startTransition fades
        // from old to new over animationTime milliseconds.
        TransitionDrawable transitionDrawable =
                new TransitionDrawable(new Drawable[]{this.currentDrawable, drawable});
        transitionDrawable.setCrossFadeEnabled(true);
        transitionDrawable.startTransition(this.animationTime);
        this.replaceDrawable(transitionDrawable);
    }

    /**
     * Completely replaces the current drawable
     */
    public final void replaceDrawable(Drawable drawable) {
        if (this.currentDrawable != null) {
            // Detaching the callback stops the outgoing drawable from invalidating this one.
            this.currentDrawable.setCallback(null);
            this.currentDrawable = null;
        }
        drawable.setCallback(this);
        // Bounds, filter and alpha are copied from this drawable so the new drawable matches
        // settings made before it arrived.
        drawable.setBounds(this.getBounds());
        drawable.setColorFilter(this.cf);
        drawable.setAlpha(this.alpha);
        this.currentDrawable = drawable;
        this.invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.currentDrawable != null) {
            this.currentDrawable.draw(canvas);
        }
        if (this.borderColor != Color.TRANSPARENT) {
            Rect bounds = this.getBounds();
            // Subtracting the stroke keeps the ring inside the bounds: width 100 with stroke 4
            // gives radius 48, and the stroke's outer edge reaches 50.
            float radius = (bounds.width() - this.borderPaint.getStrokeWidth()) / 2;
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, this.borderPaint);
        }
    }

    public void setAvatar(final Avatar avatar) {
        // An equal avatar returns early, which leaves the current request and drawable untouched.
        if (avatar.equals(this.avatar)) {
            return;
        }

        // Cancel the old request
        if (this.loadTarget != null) {
            // requestManager is non-null here because loadTarget is assigned only after
            // loadAvatarImage's null check.
            this.requestManager.clear(this.loadTarget);
            this.loadTarget = null;
        }

        // Set the border color
        this.borderColor = this.context.getColor(avatar.getBorderColor());
        this.borderPaint.setColor(this.borderColor);

        // Update the avatar object
        this.avatar = avatar;

        // Check if we have a drawable we can use immediately, instead of waiting for a background operation
        final Drawable drawable = this.avatar.resolveDrawable(this.context);
        if (drawable != null) {
            this.replaceDrawable(drawable);
            return;
        }

        // Installing the placeholder only when it is not already showing avoids a redraw when one
        // asynchronously loaded avatar replaces another.
        if (this.currentDrawable == null || this.currentDrawable != this.placeholderDrawable) {
            // Set the generic placeholder drawable before loading the image resource
            if (this.currentDrawable != null) {
                this.currentDrawable.setCallback(null);
                this.currentDrawable = null;
            }
            if (this.placeholderDrawable == null) {
                // Built once from the theme and reused for every later load.
                placeholderDrawable = ThemeUtils.getThemeDrawable(this.context.getTheme(), R.attr.avatarPlaceholderDrawable);
                if (placeholderDrawable != null) {
                    placeholderDrawable.setCallback(this);
                    placeholderDrawable.setBounds(this.getBounds());
                    placeholderDrawable.setColorFilter(cf);
                    placeholderDrawable.setAlpha(alpha);
                }
            }
            this.currentDrawable = this.placeholderDrawable;
            this.invalidateSelf();
        }

        // May defer itself through needsReload if the bounds or the RequestManager are not ready
        // yet.
        this.loadAvatarImage();
    }

    /** setRequestManager under the name the adapters call it by. */
    public void setGlide(RequestManager requestManager) {
        setRequestManager(requestManager);
    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
        if (this.needsReload) {
            this.loadAvatarImage();
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return this.intrinsicSize;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.intrinsicSize;
    }

    @Override
    public int getOpacity() {
        // The avatar is round, so its corners are transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        if (this.currentDrawable != null) {
            this.currentDrawable.setBounds(bounds);
        }
        if (this.needsReload) {
            // The first non-empty bounds can start a load that setAvatar had to defer.
            this.loadAvatarImage();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Stored so that drawables installed later by replaceDrawable receive it too.
        this.alpha = alpha;
        if (this.currentDrawable != null) {
            this.currentDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Stored for the same reason as alpha, so later drawables receive it.
        this.cf = cf;
        if (this.currentDrawable != null) {
            this.currentDrawable.setColorFilter(cf);
        }
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // Glide skips notifying the target when this returns true; the handler makes that
        // decision.
        return GlideRequestEndHandler.onLoadFailed(this, e, model, target, isFirstResource);
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return GlideRequestEndHandler.onResourceReady(this, resource, model, target, dataSource, isFirstResource);
    }

}
