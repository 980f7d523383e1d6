/*
 * Shows a theme-coloured placeholder of the requested size at once, loads the image from a URL
 * through Glide as a bitmap, and swaps in the result when it arrives. All drawing, alpha, colour
 * filter and opacity calls go to the current delegate. setDelegate is the single place where a new
 * delegate is installed together with its bounds. The inner target builds the final delegate:
 * either the bitmap alone or, for inline GIFs, the bitmap with a centred round play badge on top.
 * The load-failed and load-cleared callbacks install whatever non-null drawable Glide passes.
 */
package drawables;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import com.zallano.util.DrawableUtils;
import com.zallano.util.ThemeUtils;
import kotlin.collections.CollectionsKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zallano.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * A delegating drawable for showing images asynchronously. The delegate is set once the image resource
 * is ready and loaded.
 */
public final class DeferredImageDrawable extends Drawable {
    public Drawable delegate;

    /**
     * Wraps `rawUrl` into a delegating DeferredImageDrawable.
     */
    public DeferredImageDrawable(Context context,
                                 Resources.Theme theme,
                                 String rawUrl,
                                 boolean withGifOverlay,
                                 int imageWidth,
                                 int imageHeight) {
        super();

        ColorDrawable placeholder = new ColorDrawable(ThemeUtils.getThemeColor(theme, R.attr.colorControlDimmed));
        // Bounds are copied onto this drawable before the delegate is assigned, so this call
        // reaches only the base class.
        placeholder.setBounds(0, 0, imageWidth, imageHeight);
        this.setBounds(placeholder.getBounds());
        this.delegate = placeholder;
        invalidateSelf();

        // The request caches both source and transformed data, resizes to the requested size with
        // a centre crop, and uses the same placeholder for the loading and error states.
        RequestBuilder request = ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                .asBitmap()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                .override(imageWidth, imageHeight))
                .centerCrop())
                .placeholder(placeholder))
                .error(placeholder))
                .load(rawUrl);
        request.into(new ImageLoadTarget(context, theme, withGifOverlay));
    }

    /**
     * Bounds are set before the swap, so setBounds also resizes the outgoing delegate, and this
     * drawable takes the new delegate's own bounds; invalidateSelf then asks the host to redraw.
     */
    public static final void setDelegate(DeferredImageDrawable target, Drawable delegate) {
        target.setBounds(delegate.getBounds());
        target.delegate = delegate;
        target.invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Drawable drawable = delegate;
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public int getOpacity() {
        Drawable drawable = delegate;
        // With no delegate the drawable reports itself opaque; otherwise the delegate's opacity is
        // passed through.
        return drawable == null ? PixelFormat.OPAQUE : drawable.getOpacity();
    }

    @Override
    public void setAlpha(int alpha) {
        Drawable drawable = delegate;
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The delegate is resized first so both always share the same rectangle.
        Drawable drawable = delegate;
        if (drawable != null) {
            drawable.setBounds(left, top, right, bottom);
        }
        super.setBounds(left, top, right, bottom);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        Drawable drawable = delegate;
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    /**
     * Receives Glide's results and installs a delegate for each outcome; both dimensions are
     * Integer.MIN_VALUE, Glide's SIZE_ORIGINAL, so the target asks for no particular size of its
     * own.
     */
    public final class ImageLoadTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {
        public final Context context;
        public final boolean inlineGif;
        public final Resources.Theme theme;

        public ImageLoadTarget(Context context,
                               Resources.Theme theme,
                               boolean inlineGif) {
            super(Integer.MIN_VALUE, Integer.MIN_VALUE);
            this.context = context;
            this.theme = theme;
            this.inlineGif = inlineGif;
        }

        @Override
        public void onLoadCleared(Drawable drawable) {
            // A null drawable leaves the current delegate in place.
            if (drawable != null) {
                DeferredImageDrawable.setDelegate(DeferredImageDrawable.this, drawable);
            }
        }

        @Override
        public void onResourceReady(Bitmap result, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
            Bitmap resource = result;
            Intrinsics.checkNotNullParameter(resource, "resource");
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), resource);
            // The bitmap drawable is sized to the bitmap, so the final delegate takes the bitmap's
            // dimensions rather than the requested ones.
            drawable.setBounds(0, 0, resource.getWidth(), resource.getHeight());

            if (inlineGif) {

                // The badge is an oval of this size in the dimmed colour, with an accent-tinted
                // play icon at half that size on top.
                int size = context.getResources().getDimensionPixelSize(R.dimen.inline_gif_overlay_size);
                GradientDrawable background = new GradientDrawable();
                background.setShape(GradientDrawable.OVAL);
                background.setCornerRadius(0);
                background.setColor(ThemeUtils.getThemeColor(theme, R.attr.colorControlDimmed));
                background.setBounds(0, 0, size, size);

                Drawable gifOverlay = DrawableUtils.tintDrawableWithDefaults(context, R.drawable.ic_play,
                        ThemeUtils.getThemeColor(theme, R.attr.colorAccent), null, 4);
                if (gifOverlay != null) {
                    gifOverlay.setBounds(0, 0, size / 2, size / 2);

                    List drawables = CollectionsKt.listOf(new Drawable[]{background, gifOverlay});
                    Drawable backgroundLayer = (Drawable) drawables.get(0);
                    Drawable overlayLayer = (Drawable) drawables.get(1);

                    // Each layer is centred with equal insets on opposite sides: a 200x100 bitmap
                    // with a 40-pixel badge gives background insets of 80 and 30, a 40x40 circle
                    // at (80,30); the 20x20 icon gets insets of 90 and 40, which puts it at
                    // (90,40), in the middle of the circle.
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    int backgroundLeft = (width / 2) - (backgroundLayer.getBounds().width() / 2);
                    int backgroundTop = (height / 2) - (backgroundLayer.getBounds().height() / 2);
                    int foregroundLeft = backgroundLeft + (overlayLayer.getBounds().width() / 2);
                    int foregroundTop = backgroundTop + (overlayLayer.getBounds().height() / 2);

                    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable, backgroundLayer, overlayLayer});
                    layerDrawable.setLayerInset(1, backgroundLeft, backgroundTop, backgroundLeft, backgroundTop);
                    layerDrawable.setLayerInset(2, foregroundLeft, foregroundTop, foregroundLeft, foregroundTop);
                    layerDrawable.setBounds(0, 0, width, height);
                    DeferredImageDrawable.setDelegate(DeferredImageDrawable.this, layerDrawable);
                } else {
                    // A missing tinted icon throws instead of showing the bitmap without a badge.
                    throw new IllegalArgumentException(
                            "Required value was null.".toString());
                }
            } else {
                DeferredImageDrawable.setDelegate(DeferredImageDrawable.this, drawable);
            }
        }

        @Override
        public void onLoadFailed(Drawable drawable) {
            if (drawable != null) {
                DeferredImageDrawable.setDelegate(DeferredImageDrawable.this, drawable);
            }
        }
    }
}
