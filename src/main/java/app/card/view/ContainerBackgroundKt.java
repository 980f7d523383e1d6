package app.card.view;

import com.melnolor.adaptive_cardist.model.type.BackgroundImage;
import com.melnolor.adaptive_cardist.model.type.BackgroundUri;
import com.melnolor.adaptive_cardist.model.type.ContainerBackground;

import androidx.compose.runtime.ScopeUpdateScope;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;

public final class ContainerBackgroundKt {
    /**
     * Draws a container background according to its kind; 437239855 is the restart group key.
     */
    public static final void renderBackground(ContainerBackground background, Modifier modifier, Composer composer, int changed, int defaults) {
        Intrinsics.checkNotNullParameter(background, "background");
        Composer restartComposer = composer.startRestartGroup(437239855);
        // Bit 2 of defaults means the caller left the modifier out, so the empty modifier is used.
        if ((defaults & 2) != 0) {
            modifier = androidx.compose.ui.Modifier.Companion;
        }
        if (background instanceof BackgroundImage) {
            restartComposer.startReplaceableGroup(437240010);
            // Only the modifier's bits (0x70) are passed on from changed, with a fixed bit 8
            // added.
            BackgroundImageContent.renderBackgroundImage((BackgroundImage) background, modifier, restartComposer, changed & 0x70 | 8, 0);
            restartComposer.endReplaceableGroup();
        } else if (background instanceof BackgroundUri) {
            restartComposer.startReplaceableGroup(437240166);
            BackgroundUriContent.renderBackgroundUri((BackgroundUri) background, modifier, restartComposer, changed & 0x70 | 8, 0);
            restartComposer.endReplaceableGroup();
        } else {
            // Any other background kind emits an empty group and draws nothing.
            restartComposer.startReplaceableGroup(437240297);
            restartComposer.endReplaceableGroup();
        }
        // Lets the runtime re-run this composable when its scope is invalidated.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            // Captures the resolved modifier so a restart reuses it, and changed | 1 keeps the
            // restart from skipping.
            Modifier finalModifier = modifier;
            final class RenderBackgroundAction extends Lambda implements Function2 {
                @Override
                public Object invoke(Object composerArg, Object changedArg) {
                    Composer innerComposer = (Composer) composerArg;
                    ((Number) changedArg).intValue();
                    ContainerBackgroundKt.renderBackground(background, finalModifier, innerComposer, changed | 1, defaults);
                    return Unit.INSTANCE;
                }

                public RenderBackgroundAction() {
                    super(2);
                }
            }
            scope.updateScope(new RenderBackgroundAction());
        }
    }
}
