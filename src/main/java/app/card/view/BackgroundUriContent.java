/*
 * Draws a card background given as a bare URI by loading it and filling the area with a single
 * cropped image. Unlike BackgroundImageContent, there is no fill mode or alignment to honour. A
 * RestartLambda reruns the call with the resolved modifier when the scope is invalidated.
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.type.BackgroundUri;

import core.Unit;
import functions.Function2;
import image.PainterKt;
import imageloading.ImageRequests;
import jvm.Intrinsics;
import jvm.Lambda;
import measure.ContentScale;
import painters.RequestPainter;
import runtime.Composer;
import runtime.ScopeUpdateScope;
import ui.Modifier;

public final class BackgroundUriContent {

    public static final void renderBackgroundUri(BackgroundUri backgroundUri, Modifier modifier, Composer composer, int changed, int defaults) {
        Intrinsics.checkNotNullParameter(backgroundUri, "image");
        Composer restartComposer = composer.startRestartGroup(-2050989293);
        if ((defaults & 2) != 0) {
            int modifierMarker = Modifier.x;
            modifier = Modifier.Companion.$$INSTANCE;
        }
        // Only the URI value is passed to the loader; the defaults mask 126 marks the six
        // remaining load options as omitted.
        RequestPainter<Object> requestPainter = ImageRequests.load(backgroundUri.getValue(), null, null, null, false, 0, 0, restartComposer, 0, 126);
        int contentScaleMarker = ContentScale.a;
        // The alignment is null, and the defaults mask 104 adds bit 8 to the 96 used in
        // BackgroundImageContent, so Painter uses its own default alignment. Crop scales the image
        // to cover the modifier's bounds.
        PainterKt.Painter(requestPainter, null, modifier, null, ContentScale.Companion.Crop, 0.0f, null, restartComposer, 0x38 | ((changed << 3) & 0x380), 104);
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
                BackgroundUriContent.renderBackgroundUri(backgroundUri, modifier2, composer2, changed | 1, defaults);
                return Unit.INSTANCE;
            }

            public RestartLambda() {
                super(2);
            }
        }
        scope.updateScope(new RestartLambda());
    }
}
