/*
 * Captures the arguments of one ImageRequests.imageRequest call and replays that call when invoked
 * with a Composer and an int. The captured $placeholder is forwarded as the first argument,
 * followed by the request builder, modifier, painter factory and content lambda.
 */
package app.image.compose;

import android.graphics.drawable.Drawable;

import app.imaging.ImageRequests;

import imageload.ImageLoadState;

import imagerequest.PainterFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class ImagePlaceholderLambda extends Lambda implements Function2 {
    public final int $defaultFlags;
    public final Function4<y.i_2, ImageLoadState, androidx.compose.runtime.Composer, Integer, Unit> $content;
    public final int $flags;
    public final androidx.compose.ui.Modifier $modifier;
    public final Object $placeholder;
    public final PainterFactory<Drawable> $placeholderFactory;
    public final com.bumptech.glide.h_2<Drawable> $requestBuilder;

    /**
     * Parameters come in the order of the replayed call; i becomes $flags and i2 becomes
     * $defaultFlags.
     */
    public ImagePlaceholderLambda(Object obj,
                                  com.bumptech.glide.h_2 requestBuilder,
                                  androidx.compose.ui.Modifier modifier,
                                  PainterFactory painterFactory,
                                  Function4 function4,
                                  int i,
                                  int i2) {
        super(2);
        this.$placeholder = obj;
        this.$requestBuilder = requestBuilder;
        this.$modifier = modifier;
        this.$placeholderFactory = painterFactory;
        this.$content = function4;
        this.$flags = i;
        this.$defaultFlags = i2;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        ImageRequests.imageRequest(this.$placeholder,
                this.$requestBuilder,
                this.$modifier,
                this.$placeholderFactory,
                this.$content,
                composer3,
                this.$flags | 1,
                this.$defaultFlags);
        return Unit.INSTANCE;
    }
}
