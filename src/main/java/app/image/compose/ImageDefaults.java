package app.image.compose;

import android.graphics.drawable.Drawable;

import imagerequest.PainterLoader;

/**
 * Each factory passed to i0.u_2.d here returns null from invoke.
 */
public final class ImageDefaults {
    public static final i0.a1_2<PainterLoader> LocalPainterLoader = i0.u_2.d(DefaultPainterLoaderProvider.INSTANCE);

    public static final i0.a1_2<com.bumptech.glide.i_2> LocalImageLoader = i0.u_2.d(DefaultImageLoaderProvider.INSTANCE);

    public static final i0.a1_2<com.bumptech.glide.h_2<Drawable>> LocalRequestManager = i0.u_2.d(DefaultRequestManagerProvider.INSTANCE);
}
