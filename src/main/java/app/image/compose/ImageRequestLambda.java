/*
 * Captures the seventeen arguments of one AppUtils.GlideImage call and replays that call when
 * invoked with a Composer and an int. The int passed to invoke is unboxed and discarded. The call
 * uses the captured $flags with bit 0 set, and the captured $defaultFlags and $extraFlags
 * unchanged. Every invocation repeats the call with the same captured values, so the captured
 * lambdas and factories are shared across all replays.
 */
package app.image.compose;

import android.graphics.drawable.Drawable;

import app.utils.AppUtils;

import imagerequest.PainterFactory;
import imagerequest.PainterLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class ImageRequestLambda extends Lambda implements Function2 {
    public final z0.r_2 $colorFilter;
    public final int $defaultFlags;
    public final int $extraFlags;
    public final PainterFactory<Drawable> $failed;
    public final int $filterQuality;
    public final int $flags;
    public final Function4<y.i_2, PainterState.Loading, androidx.compose.runtime.Composer, Integer, Unit> $loading;
    public final float $alpha;
    public final androidx.compose.ui.Alignment $alignment;
    public final l1.d_2 $contentScale;
    public final Function4<y.i_2, PainterState.Success, androidx.compose.runtime.Composer, Integer, Unit> $successContent;
    public final Object $model;
    public final String $contentDescription;
    /**
     * Composable function from (Composer, Integer) to a com.bumptech.glide.h_2 of Drawable, passed
     * on as GlideImage's third argument.
     */
    public final Function2<androidx.compose.runtime.Composer, Integer, com.bumptech.glide.h_2<Drawable>> $customContent;
    public final Function4<y.i_2, PainterState.Error, androidx.compose.runtime.Composer, Integer, Unit> $failureContent;
    /**
     * Composable function from (Composer, Integer) to a PainterLoader, passed on as GlideImage's
     * fourth argument.
     */
    public final Function2<androidx.compose.runtime.Composer, Integer, PainterLoader> $successFactory;
    public final androidx.compose.ui.Modifier $modifier;

    public ImageRequestLambda(Object obj,
                              androidx.compose.ui.Modifier modifier,
                              Function2 function2,
                              Function2 function22,
                              PainterFactory painterFactory,
                              androidx.compose.ui.Alignment alignment,
                              l1.d_2 contentScale,
                              String str,
                              float f,
                              z0.r_2 colorFilter,
                              int i,
                              Function4 function4,
                              Function4 function42,
                              Function4 function43,
                              int i2,
                              int i3,
                              int i4) {
        // Parameters arrive in GlideImage's argument order, not in the field declaration order.
        // When the call is replayed, the composer is inserted between $failureContent and the
        // three flag ints.
        super(2);
        this.$model = obj;
        this.$modifier = modifier;
        this.$customContent = function2;
        this.$successFactory = function22;
        this.$failed = painterFactory;
        this.$alignment = alignment;
        this.$contentScale = contentScale;
        this.$contentDescription = str;
        this.$alpha = f;
        this.$colorFilter = colorFilter;
        this.$filterQuality = i;
        this.$loading = function4;
        this.$successContent = function42;
        this.$failureContent = function43;
        this.$flags = i2;
        this.$defaultFlags = i3;
        this.$extraFlags = i4;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        AppUtils.GlideImage(this.$model,
                this.$modifier,
                this.$customContent,
                this.$successFactory,
                this.$failed,
                this.$alignment,
                this.$contentScale,
                this.$contentDescription,
                this.$alpha,
                this.$colorFilter,
                this.$filterQuality,
                this.$loading,
                this.$successContent,
                this.$failureContent,
                composer3,
                this.$flags | 1,
                this.$defaultFlags,
                this.$extraFlags);
        return Unit.INSTANCE;
    }
}
