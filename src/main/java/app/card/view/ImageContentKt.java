/*
 * Composable entry point that turns an Image model into a drawn image. It passes the image URL to
 * n8.b_2.a, consumes the HostConfig from the composition locals, and builds one Modifier chain
 * step by step from the select action, width, fixed height, aspect ratios, host-config image size
 * and wrap flag. It then picks a content scale and draws. The work runs inside a restart group; on
 * exit it registers a lambda that calls renderImage again with the same arguments.
 */
package app.card.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.config.HostConfig;
import com.melnolor.adaptive_cardist.model.config.ImageSizes;
import com.melnolor.adaptive_cardist.model.element.Image;
import com.melnolor.adaptive_cardist.model.type.ImageHeight;

import app.cardstyle.ActionModifiers;
import app.cardstyle.CardStylesKt;
import app.config.ProviderHolder;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ImageContentKt {

    /**
     * Renders an image element, sized from its width, height, aspect ratio and image size.
     */
    public static final void renderImage(Image image,
            Function2<? super Action.Base, ? super String, Unit> onActionSubmit, Modifier modifier,
            Composer parentComposer, int changed, int defaults) {
        // The restart group opened here is closed by endRestartGroup after drawing, and the two
        // calls must stay paired on the normal path.
        Composer composer = parentComposer.startRestartGroup(1997286091);
        Modifier baseModifier;
        // When the 4 bit of defaults is set, the passed modifier is ignored and Modifier.Companion
        // is used. The restart lambda later passes this resolved value back with the same
        // defaults.
        if ((defaults & 4) != 0) {
            baseModifier = Modifier.Companion;
        } else {
            baseModifier = modifier;
        }
        HostConfig hostConfig = composer.consume(ProviderHolder.LocalHostConfig);
        o8.k_2<Object> painter = n8.b_2.a(image.getUrl(), null, null, null, false, 0, 0, composer, 0, 126);
        long intrinsicSize = painter.h();
        // hasIntrinsicSize gates three things. autoAspectRatio needs it true with an Auto height;
        // fixedAspectRatio needs it true with a Fixed height and no width; wrapWidth needs it
        // false with a Fixed height and no width.
        boolean hasIntrinsicSize = intrinsicSize != y0.f_2.d;
        Number autoAspectRatio;
        if (hasIntrinsicSize && image.getHeight() instanceof ImageHeight.Auto) {
            long size = painter.h();
            // Example: if y0.f_2.e gives 300 and y0.f_2.c gives 150 for the packed value, the
            // ratio is 2.
            autoAspectRatio = y0.f_2.e(size) / y0.f_2.c(size);
        } else {
            autoAspectRatio = null;
        }
        // wrapWidth and fixedAspectRatio cover the same Fixed-height, no-width case and exclude
        // each other: the first applies while hasIntrinsicSize is false, the second once it is
        // true.
        boolean wrapWidth = !hasIntrinsicSize && image.getHeight() instanceof ImageHeight.Fixed
                && image.getWidthValue() == null;
        Number fixedAspectRatio;
        if (hasIntrinsicSize && image.getHeight() instanceof ImageHeight.Fixed && image.getWidthValue() == null) {
            fixedAspectRatio = y0.f_2.e(painter.h()) / y0.f_2.c(painter.h());
        } else {
            fixedAspectRatio = null;
        }
        String altText = image.getAltText();
        // Every later step builds on the chain started here, so the order of the statements below
        // is the order of the modifiers.
        Modifier imageModifier = ActionModifiers.actionModifier(baseModifier, image.getSelectAction(),
                onActionSubmit, null, null, 12);
        Number widthValue = image.getWidthValue();
        // A null widthValue leaves the chain unchanged, and a returned modifier is adopted only
        // when it is non-null; the same guard follows each step below.
        if (widthValue != null) {
            Modifier withWidth = y.b1_2.l(imageModifier, widthValue.intValue());
            if (withWidth != null) {
                imageModifier = withWidth;
            }
        }
        ImageHeight height = image.getHeight();
        ImageHeight.Fixed fixed;
        // Only a Fixed height adds a height step. Auto, any other kind, and null all leave fixed
        // as null.
        if (height instanceof ImageHeight.Fixed) {
            fixed = (ImageHeight.Fixed) height;
        } else {
            fixed = null;
        }
        if (fixed != null) {
            float heightValue = fixed.getValue();
            Function1<androidx.compose.ui.platform.h1_2, Unit> inspectorInfo =
                    androidx.compose.ui.platform.f1_2.a_5;
            // Required height: min and max height both set to the fixed value.
            Modifier withHeight = imageModifier.then(
                    new y.c1_2(0.0F, heightValue, 0.0F, heightValue, false, inspectorInfo, 5));
            if (withHeight != null) {
                imageModifier = withHeight;
            }
        }
        // Both ratio steps can apply in turn: the measured ratio for an Auto height, then the
        // model's explicit aspectRatio on top of it.
        if (autoAspectRatio != null) {
            Modifier withRatio = f.h_2.e(imageModifier, autoAspectRatio.floatValue(), false, 2);
            if (withRatio != null) {
                imageModifier = withRatio;
            }
        }
        Number aspectRatio = image.getAspectRatio();
        if (aspectRatio != null) {
            Modifier withRatio = f.h_2.e(imageModifier, aspectRatio.floatValue(), false, 2);
            if (withRatio != null) {
                imageModifier = withRatio;
            }
        }
        Image.ImageSize imageSize = image.getImageSize();
        int sizeIndex;
        if (imageSize == null) {
            sizeIndex = -1;
        } else {
            // A null size maps to -1, which the switch below treats as having no size step.
            sizeIndex = CardStylesKt.WhenMappings
                    .$SwitchMap$com$melnolor$adaptive_cardist$model$element$Image$ImageSize[imageSize.ordinal()];
        }
        // Size from the host config: small, medium or large; none for the other sizes.
        f2.d_2 sizeDp;
        switch (sizeIndex) {
            case -1:
                sizeDp = null;
                break;
            case 1: {
                // A HostConfig without ImageSizes gives no size step rather than an error; the
                // medium and large cases fall back the same way.
                ImageSizes imageSizes = hostConfig.getImageSizes();
                if (imageSizes != null) {
                    sizeDp = new f2.d_2(imageSizes.getSmall());
                } else {
                    sizeDp = null;
                }
                break;
            }
            case 2: {
                ImageSizes imageSizes = hostConfig.getImageSizes();
                if (imageSizes != null) {
                    sizeDp = new f2.d_2(imageSizes.getMedium());
                } else {
                    sizeDp = null;
                }
                break;
            }
            case 3: {
                ImageSizes imageSizes = hostConfig.getImageSizes();
                if (imageSizes != null) {
                    sizeDp = new f2.d_2(imageSizes.getLarge());
                } else {
                    sizeDp = null;
                }
                break;
            }
            case 4:
            case 5:
                sizeDp = null;
                break;
            // An index outside -1 to 5 throws NoWhenBranchMatchedException during rendering.
            default:
                throw new NoWhenBranchMatchedException();
        }
        if (sizeDp != null) {
            Modifier withSize = y.b1_2.l(imageModifier, sizeDp.a);
            if (withSize != null) {
                imageModifier = withSize;
            }
        }
        if (wrapWidth) {
            imageModifier = y.b1_2.t(imageModifier, u0.a_2.a_3.n, true);
        }
        if (fixedAspectRatio != null) {
            Modifier withRatio = y.b1_2.s(f.h_2.e(imageModifier, fixedAspectRatio.floatValue(), false, 2), null,
                    false, 3);
            if (withRatio != null) {
                imageModifier = withRatio;
            }
        }
        ImageHeight resolvedHeight = image.getHeight();
        // A null height counts as Auto here only for choosing the content scale; the modifier
        // steps above have already skipped it.
        if (resolvedHeight == null) {
            resolvedHeight = ImageHeight.Auto.INSTANCE;
        }
        l1.d_2 contentScale;
        // Auto and Stretch image sizes pick their scale before the height is looked at. For
        // example, a Stretch image with a Fixed height takes the Stretch branch, and only other
        // sizes with a Fixed height reach the third branch.
        if (image.getImageSize() == Image.ImageSize.Auto) {
            contentScale = l1.d_2.a_2.e;
        } else if (image.getImageSize() == Image.ImageSize.Stretch) {
            contentScale = l1.d_2.a_2.g;
        } else if (resolvedHeight instanceof ImageHeight.Fixed) {
            contentScale = l1.d_2.a_2.d;
        } else {
            contentScale = l1.d_2.a_2.b;
        }
        v.r0_2.a(painter, altText, imageModifier, null, contentScale, 0.0F, null, composer, 8, 104);
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // restartModifier holds the resolved baseModifier. Because defaults is unchanged, the
            // 4 bit still makes the rerun substitute Modifier.Companion.
            Modifier restartModifier = baseModifier;
            // Recomposes the image with the same arguments.
            final class RecomposeImage extends Lambda implements Function2 {
                @Override
                public Object invoke(Object o1, Object o2) {
                    Composer restartComposer = (Composer) o1;
                    // Each rerun ORs 1 into changed, which is idempotent: 0 becomes 1 and stays 1
                    // on later reruns.
                    ImageContentKt.renderImage(image, onActionSubmit, restartModifier, restartComposer, changed | 1,
                            defaults);
                    return Unit.INSTANCE;
                }

                public RecomposeImage() {
                    super(2);
                }
            }
            // updateScope stores the lambda Compose calls when this scope is invalidated; a null
            // scope leaves nothing to register.
            scope.updateScope(new RecomposeImage());
        }
    }
}
