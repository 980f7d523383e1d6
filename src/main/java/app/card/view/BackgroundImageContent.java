/*
 * Draws a card background image loaded from its URL, choosing between tiling it and drawing it
 * once. renderBackgroundImage starts the load, then checks the loaded painter's intrinsic size and
 * the fill mode. It either delegates to AlignedPainter.renderAlignedPainter to repeat the image,
 * or draws the image once with a content scale chosen from the fill mode. A RestartLambda reruns
 * the method with the same image and resolved modifier when its scope is invalidated.
 */
package app.card.view;

import app.cardstyle.CardAlignments;
import com.melnolor.adaptive_cardist.model.type.BackgroundImage;
import com.melnolor.adaptive_cardist.model.type.FillMode;

import core.Unit;
import functions.Function2;
import geometry.Size;
import image.PainterKt;
import imageloading.ImageRequests;
import jvm.Intrinsics;
import jvm.Lambda;
import measure.ContentScale;
import painters.RequestPainter;
import runtime.Composer;
import runtime.ScopeUpdateScope;
import ui.Modifier;

public final class BackgroundImageContent {

    public static final void renderBackgroundImage(BackgroundImage backgroundImage, Modifier modifier, Composer composer, int changed, int defaults) {
        Intrinsics.checkNotNullParameter(backgroundImage, "image");
        Composer restartComposer = composer.startRestartGroup(40648491);
        if ((defaults & 2) != 0) {
            int modifierMarker = Modifier.x;
            modifier = Modifier.Companion.$$INSTANCE;
        }
        // The load uses only the URL. Every other option is passed as a placeholder, and the
        // defaults mask 126 sets bits 1 to 6 to mark those six arguments as omitted.
        RequestPainter<Object> requestPainter = ImageRequests.load(backgroundImage.getUrl(), null, null, null, false, 0, 0, restartComposer, 0, 126);
        long size = requestPainter.getIntrinsicSize();
        Size.Companion sizeCompanion = Size.Companion;
        long sizeConstant = Size.d;
        // Tiling only works when the image has a known, non-empty size
        if (size != sizeConstant && !Size.b(size, Size.c) && backgroundImage.getFillMode() == FillMode.Repeat) {
            restartComposer.startReplaceableGroup(40648810);
            // Defaults 0 passes both alignments explicitly, even when they are null. The
            // modifier's changed bits stay in the same slot because the modifier is the second
            // parameter in both methods.
            AlignedPainter.renderAlignedPainter(requestPainter, modifier, backgroundImage.getVerticalAlignment(), backgroundImage.getHorizontalAlignment(), restartComposer, 8 | (changed & 0x70), 0);
            restartComposer.endReplaceableGroup();
        } else {
            restartComposer.startReplaceableGroup(40649047);
            // Without tiling, a null fill mode and the mode that the CardAlignments table maps to
            // index 1 both draw with Crop; any other mapped mode draws unscaled with None. A
            // Repeat image whose size check failed also lands here.
            FillMode fillMode = backgroundImage.getFillMode();
            int fillModeIndex;
            if (fillMode == null) {
                fillModeIndex = -1;
            } else {
                fillModeIndex = CardAlignments.WhenMappings.$SwitchMap$com$melnolor$adaptive_cardist$model$type$FillMode[fillMode.ordinal()];
            }
            ContentScale contentScale;
            if (fillModeIndex != -1) {
                if (fillModeIndex != 1) {
                    int contentScaleMarker = ContentScale.a;
                    contentScale = ContentScale.Companion.None;
                } else {
                    int contentScaleMarker = ContentScale.a;
                    contentScale = ContentScale.Companion.Crop;
                }
            } else {
                int contentScaleMarker = ContentScale.a;
                contentScale = ContentScale.Companion.Crop;
            }
            // Shifting changed left by three moves the modifier flags into the third-parameter
            // slot of Painter, where the modifier sits after the painter and the null content
            // description.
            PainterKt.Painter(requestPainter, null, modifier, CardAlignments.toAlignment(backgroundImage.getHorizontalAlignment(), backgroundImage.getVerticalAlignment()), contentScale, 0.0f, null, restartComposer, 0x38 | ((changed << 3) & 0x380), 96);
            restartComposer.endReplaceableGroup();
        }
        final Modifier modifier2 = modifier;
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope == null) {
            return;
        }
        final class RestartLambda extends Lambda implements Function2 {
            @Override
            public Object invoke(Object composerArg, Object changedArg) {
                Composer composer2 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                BackgroundImageContent.renderBackgroundImage(backgroundImage, modifier2, composer2, changed | 1, defaults);
                return Unit.INSTANCE;
            }

            public RestartLambda() {
                super(2);
            }
        }
        scope.updateScope(new RestartLambda());
    }
}
