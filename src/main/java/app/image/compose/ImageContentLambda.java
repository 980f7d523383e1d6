/*
 * Renders one image slot from a request value (y.i_2), an ImageLoadState, a Composer and a
 * changed-flags int. The load state is first mapped to a PainterState, and that state picks the
 * output. Empty draws nothing, and Loading and Error go to the caller's optional slot lambdas.
 * Success goes to the success slot when one was given; otherwise the drawable is drawn through
 * BitmapImages.drawBitmapImage with a painter kept per drawable. The captured alignment, scale,
 * description, alpha and colour filter are used only on that fallback path, while the two captured
 * flag ints are shifted into the flags each callee receives.
 */
package app.image.compose;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import app.image.BitmapImages;
import app.utils.AppUtils;

import imageload.DrawablePainter;
import imageload.DrawablePainters;
import imageload.ImageLoadState;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class ImageContentLambda extends Lambda implements Function4 {
    public final String $contentDescription;
    public final z0.r_2 $colorFilter;
    public final Function4<y.i_2, PainterState.Error, androidx.compose.runtime.Composer, Integer, Unit> $errorContent;
    public final int $$changed1;
    public final Function4<y.i_2, PainterState.Loading, androidx.compose.runtime.Composer, Integer, Unit> $loadingContent;
    public final Function4<y.i_2, PainterState.Success, androidx.compose.runtime.Composer, Integer, Unit> $successContent;
    public final float $alpha;
    public final androidx.compose.ui.Alignment $alignment;
    public final l1.d_2 $contentScale;
    /**
     * Flags of the enclosing call. Each slot takes a different 3-bit group and moves it to bits
     * 7–9 (mask 896): loading uses bits 10–12 (>> 3), success uses bits 13–15 (>> 6) and error
     * uses bits 16–18 (>> 9). The fallback draw also copies bits 1–3 up to bits 25–27.
     */
    public final int $$changed;

    public ImageContentLambda(Function4 loadingContent, int $changed, Function4 errorContent, Function4 successContent,
                              androidx.compose.ui.Alignment alignment, l1.d_2 contentScale, String contentDescription,
                              float alpha, z0.r_2 colorFilter, int $changed1) {
        super(4);
        this.$loadingContent = loadingContent;
        this.$$changed = $changed;
        this.$errorContent = errorContent;
        this.$successContent = successContent;
        this.$alignment = alignment;
        this.$contentScale = contentScale;
        this.$contentDescription = contentDescription;
        this.$alpha = alpha;
        this.$colorFilter = colorFilter;
        this.$$changed1 = $changed1;
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        y.i_2 ImageRequest = (y.i_2) obj;
        ImageLoadState imageState = (ImageLoadState) obj2;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj3;
        int intValue = ((Number) obj4).intValue();
        int i2;
        // Bits 1–3 (mask 14) describe the first argument. They are filled in here only when the
        // caller left them zero: 4 when composer.M(ImageRequest) returns true and 2 otherwise,
        // ORed onto the incoming flags.
        if ((intValue & 14) == 0) {
            i2 = (composer.M(ImageRequest) ? 4 : 2) | intValue;
        } else {
            i2 = intValue;
        }
        // The second argument works the same way in bits 4–6 (mask 112): 32 or 16 is added, but
        // only if the caller left that group empty.
        if ((intValue & 112) == 0) {
            i2 |= composer.M(imageState) ? 32 : 16;
        }
        // 731 masks bits 0, 1, 3, 4, 6, 7 and 9, and the test passes only when the masked value
        // equals 146, i.e. bits 1, 4 and 7 are set and the other four are clear. Example: i2 = 2 |
        // 16 = 18 gives 18 ^ 146 ≠ 0, so the body runs. Only with bit 7 also set and composer.q()
        // true is the body skipped in favour of composer.y().
        if (((i2 & 731) ^ 146) == 0 && composer.q()) {
            composer.y();
        } else {
            // Map the loading state onto the painter state shown by this content
            PainterState imageState2;
            // Success and Failure carry untyped data; anything that isn't a Drawable becomes a
            // null drawable in the PainterState rather than an error.
            if (imageState instanceof ImageLoadState.None) {
                imageState2 = PainterState.Empty.INSTANCE;
            } else if (imageState instanceof ImageLoadState.Loading) {
                float progress = ((ImageLoadState.Loading) imageState).progress;
                imageState2 = new PainterState.Loading(progress);
            } else if (imageState instanceof ImageLoadState.Success) {
                Object data = ((ImageLoadState.Success) imageState).data;
                Drawable drawable = data instanceof Drawable ? (Drawable) data : null;
                imageState2 = new PainterState.Success(drawable);
            } else {
                // Any ImageLoadState subtype other than the four handled here throws
                // NoWhenBranchMatchedException.
                if (!(imageState instanceof ImageLoadState.Failure)) {
                    throw new NoWhenBranchMatchedException();
                }
                Object data = ((ImageLoadState.Failure) imageState).data;
                Drawable drawable = data instanceof Drawable ? (Drawable) data : null;
                imageState2 = new PainterState.Error(drawable);
            }
            // Every branch opens with composer.d and a branch-specific key and closes with
            // composer.J. Each path below, including the early exits, calls J exactly as many
            // times as d, so any new path must keep the counts equal.
            if (imageState2 instanceof PainterState.Empty) {
                composer.d(-292997729);
                composer.J();
            } else if (imageState2 instanceof PainterState.Loading) {
                composer.d(-292997679);
                Function4<y.i_2, PainterState.Loading, androidx.compose.runtime.Composer, Integer, Unit> function4 = this.$loadingContent;
                // A null loading slot renders nothing for this state. The slot gets the request
                // bits (i2 & 14) plus bits taken from $$changed; unlike the error and success
                // calls, bit 6 (64) is not added.
                if (function4 != null) {
                    ((Function4) function4).invoke(ImageRequest, imageState2, composer, i2 & 14 | ((this.$$changed >> 3) & 896));
                }
                composer.J();
            } else if (imageState2 instanceof PainterState.Error) {
                composer.d(-292997604);
                Function4<y.i_2, PainterState.Error, androidx.compose.runtime.Composer, Integer, Unit> function42 = this.$errorContent;
                if (function42 != null) {
                    ((Function4) function42).invoke(ImageRequest, imageState2, composer, i2 & 14 | 64 | ((this.$$changed >> 9) & 896));
                }
                composer.J();
            } else if (imageState2 instanceof PainterState.Success) {
                composer.d(-292997538);
                if (this.$successContent != null) {
                    composer.d(-292997507);
                    ((Function4) this.$successContent).invoke(ImageRequest, imageState2, composer, i2 & 14 | 64 | ((this.$$changed >> 6) & 896));
                    composer.J();
                    composer.J();
                } else {
                    composer.d(-292997442);
                    Drawable drawable = ((PainterState.Success) imageState2).drawable;
                    // With no success slot and no Drawable in the result, nothing is drawn, but
                    // both open groups are still closed.
                    if (drawable == null) {
                        composer.J();
                        composer.J();
                    } else {
                        int modifierFlag = androidx.compose.ui.Modifier.x;
                        androidx.compose.ui.Modifier modifier = androidx.compose.foundation.layout.SizeKt.fillMaxSize(androidx.compose.ui.Modifier.a_2.a, 0.0f, 1);
                        // imageBitmap is rebuilt from the drawable on every run through
                        // AppUtils.drawableToBitmap and PaddingKt.k, whereas the painter below is
                        // kept until the drawable changes.
                        z0.w_2 imageBitmap = androidx.compose.foundation.layout.PaddingKt.k(AppUtils.drawableToBitmap(drawable, 0, 0, null, 7));
                        kotlin.Lazy painterHolder = DrawablePainters.holder;
                        composer.d(-516480828);
                        composer.d(-3686930);
                        boolean changed = composer.M(drawable);
                        Object rememberedValue = composer.e();
                        if (!changed) {
                            int composerFlag = androidx.compose.runtime.Composer.a;
                        }
                        // The painter is rebuilt only when the drawable changed or the stored
                        // value is androidx.compose.runtime.Composer.a_2.b.
                        if (changed || rememberedValue == androidx.compose.runtime.Composer.a_2.b) {
                            // The painter type follows the drawable. A BitmapDrawable is wrapped
                            // through its Bitmap and a ColorDrawable through its colour int. Any
                            // other drawable goes through DrawablePainter on mutate(), which gives
                            // a drawable whose state is not shared with other drawables from the
                            // same resource.
                            if (drawable instanceof BitmapDrawable) {
                                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                rememberedValue = new c1.b_2(androidx.compose.foundation.layout.PaddingKt.k(bitmap), 0L, 0L, 6);
                            } else if (drawable instanceof ColorDrawable) {
                                rememberedValue = new c1.c_2(la.c0_2.c(((ColorDrawable) drawable).getColor()), null);
                            } else {
                                Drawable mutate = drawable.mutate();
                                rememberedValue = new DrawablePainter(mutate);
                            }
                            composer.F(rememberedValue);
                        }
                        composer.J();
                        c1.d_2 rememberFallbackPainter = (c1.d_2) rememberedValue;
                        composer.J();
                        androidx.compose.ui.Alignment alignment = this.$alignment;
                        l1.d_2 contentScale = this.$contentScale;
                        String contentDescription = this.$contentDescription;
                        float alpha = this.$alpha;
                        z0.r_2 colorFilter = this.$colorFilter;
                        int changedShifted = this.$$changed1 >> 6;
                        // The last-but-one flags argument always has 0x238 and bit 27 (0x8000000)
                        // set. Bits 16–30 of $$changed1 land in bits 10–24 (shift by 6), and bits
                        // 1–3 of $$changed land in bits 25–27. Example: $$changed = 2 contributes
                        // 0x2000000.
                        BitmapImages.drawBitmapImage(imageBitmap, modifier, rememberFallbackPainter, alignment, contentScale,
                                contentDescription, alpha, colorFilter, composer,
                                0xe000000 & this.$$changed << 24 | (changedShifted & 0x1c00000
                                        | (changedShifted & 0x1c00 | 0x238 | 0xe000 & changedShifted | 0x70000 & changedShifted
                                        | 0x380000 & changedShifted) | 0x8000000), 0);
                        composer.J();
                        composer.J();
                    }
                }
            } else {
                // Any other PainterState subtype gets an empty group of its own.
                composer.d(-292996894);
                composer.J();
            }
        }
        return Unit.INSTANCE;
    }
}
