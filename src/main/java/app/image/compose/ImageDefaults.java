/*
 * Declares three static composition locals, for a PainterLoader, a com.bumptech.glide.i_2 and a
 * com.bumptech.glide.h_2 of Drawable, each backed by a shared provider singleton.
 */
package app.image.compose;

import android.graphics.drawable.Drawable;

import imagerequest.PainterLoader;

/**
 * Each factory passed to androidx.compose.runtime.CompositionLocalKt.staticCompositionLocalOf here returns null from invoke.
 */
public final class ImageDefaults {
    /**
     * Reading a local with no value provided above it yields null. staticCompositionLocalOf does
     * not track readers, so a changed value recomposes the whole provided subtree.
     */
    public static final androidx.compose.runtime.ProvidableCompositionLocal<PainterLoader> LocalPainterLoader = androidx.compose.runtime.CompositionLocalKt.staticCompositionLocalOf(DefaultPainterLoaderProvider.INSTANCE);

    public static final androidx.compose.runtime.ProvidableCompositionLocal<com.bumptech.glide.i_2> LocalImageLoader = androidx.compose.runtime.CompositionLocalKt.staticCompositionLocalOf(DefaultImageLoaderProvider.INSTANCE);

    public static final androidx.compose.runtime.ProvidableCompositionLocal<com.bumptech.glide.h_2<Drawable>> LocalRequestManager = androidx.compose.runtime.CompositionLocalKt.staticCompositionLocalOf(DefaultRequestManagerProvider.INSTANCE);
}
