/*
 * Lays out the vertical gap, and an optional divider line, that separates card elements.
 * renderSpacing resolves a Spacing value through renderSeparator, while renderSpacer takes a size
 * directly; both paths end in renderSeparatorLine. That method builds a column holding one spacer
 * or, when the line flag is true, a spacer, a line box and a second spacer. Every method follows
 * the same protocol: open a restart group, fold each argument's change state into a dirty bitmask,
 * skip the body when nothing changed, and register a lambda that reruns it.
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.config.HostConfig;
import com.melnolor.adaptive_cardist.model.type.Spacing;

import app.cardstyle.CardStylesKt;
import app.util3.CardTextHelpers;
import app.util3.CommonUtils;
import app.config.ProviderHolder;

import composable.ComposableLambda;

import drawing.Backgrounds;

import foundation.Arrangement;
import foundation.Boxes;
import foundation.Columns;
import foundation.Sizes;
import foundation.Spacers;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import layout.Layouts;
import layout.MeasurePolicy;

import node.ComposeUiNode;

import runtime.Applier;
import runtime.Composer2;
import runtime.ScopeUpdateScope;
import runtime.SkippableUpdater;
import runtime.Updater;

import ui.Alignment;
import ui.Modifier;

import unit.Density;
import unit.Dp;
import unit.LayoutDirection;

import java.util.Objects;

public final class Separators {
    /**
     * Each argument owns a three-bit slot in changed and dirty: spacing at 0xe (bits 1-3),
     * modifier at 0x70 (bits 4-6), num at 0x380 (bits 7-9). Bit 0 is set by the restart lambda. In
     * defaults, bits 0, 1 and 2 mark spacing, modifier and num as left to their defaults.
     */
    public static final void renderSpacing(Spacing spacing, Modifier modifier, Integer num, Composer2 composer2, int changed, int defaults) {
        int dirty = changed;
        Composer2 composer = composer2.startRestartGroup(-1847219953);
        // A defaulted argument gets slot value 6 and is never compared. Otherwise, when the
        // caller's slot is 0 (state unknown), the composer is asked, and the slot becomes 4 for a
        // new value or 2 for the same one.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            dirty = (composer.changed(spacing) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        Modifier modifier2;
        if (modifierDefault != 0) {
            dirty |= 0x30;
            modifier2 = modifier;
        } else if ((changed & 0x70) == 0) {
            modifier2 = modifier;
            dirty |= composer.changed(modifier) ? 32 : 16;
        } else {
            modifier2 = modifier;
        }
        int numDefault = defaults & 4;
        Integer num2;
        if (numDefault != 0) {
            dirty |= 0x180;
            num2 = num;
        } else if ((changed & 0x380) == 0) {
            num2 = num;
            dirty |= composer.changed(num) ? 256 : 128;
        } else {
            num2 = num;
        }
        // Skip when none of the parameters changed.
        if ((dirty & 0x2db ^ 0x92) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Defaults are substituted only when the body runs: the bare Modifier for modifier and
            // null for num.
            if (modifierDefault != 0) {
                modifier2 = Modifier.Companion.INSTANCE;
            }
            if (numDefault != 0) {
                num2 = null;
            }
            // Forwards the three slots so renderSeparator need not ask the composer again.
            // Defaults 24 (bits 3 and 4) leave the line flag and placement null, so only the
            // resolved gap is drawn, with no line.
            renderSeparator(spacing, modifier2, num2, null, null, composer, dirty & 0xe | dirty & 0x70 | dirty & 0x380, 24);
        }
        // When endRestartGroup returns a scope, a lambda is stored that reruns this method with
        // the values resolved above.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            Modifier restartModifier = modifier2;
            Integer restartNum = num2;
            final class SpacingRestart extends Lambda implements Function2 {
                @Override
                public Object invoke(Object composerObj, Object changedObj) {
                    Composer2 composer3 = (Composer2) composerObj;
                    ((Number) changedObj).intValue();
                    // Passing changed | 1 sets bit 0, which the skip mask includes, so a restart
                    // always runs the body. The original defaults are reused, so defaulted
                    // arguments are defaulted again.
                    Separators.renderSpacing(spacing, restartModifier, restartNum, composer3, changed | 1, defaults);
                    return Unit.INSTANCE;
                }

                public SpacingRestart() {
                    super(2);
                }
            }
            scope.updateScope(new SpacingRestart());
        }
    }

    /**
     * Follows the same bit protocol as renderSpacing, but slot 0 holds a raw size compared with
     * composer.changed(float), and the call goes straight to renderSeparatorLine.
     */
    public static final void renderSpacer(float size, Modifier modifier, Integer num, Composer2 composer2, int changed, int defaults) {
        int dirty = changed;
        Composer2 composer = composer2.startRestartGroup(-1847219750);
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            dirty = (composer.changed(size) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        Modifier modifier2;
        if (modifierDefault != 0) {
            dirty |= 0x30;
            modifier2 = modifier;
        } else if ((changed & 0x70) == 0) {
            modifier2 = modifier;
            dirty |= composer.changed(modifier) ? 32 : 16;
        } else {
            modifier2 = modifier;
        }
        int numDefault = defaults & 4;
        Integer num2;
        if (numDefault != 0) {
            dirty |= 0x180;
            num2 = num;
        } else if ((changed & 0x380) == 0) {
            num2 = num;
            dirty |= composer.changed(num) ? 256 : 128;
        } else {
            num2 = num;
        }
        // Skip when none of the parameters changed.
        if ((dirty & 0x2db ^ 0x92) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (modifierDefault != 0) {
                modifier2 = Modifier.Companion.INSTANCE;
            }
            if (numDefault != 0) {
                num2 = null;
            }
            // Defaults 24 again drop the line flag and placement. The result is a column with one
            // spacer of the given size, or nothing when num is 0.
            renderSeparatorLine(size, modifier2, num2, null, null, composer, dirty & 0xe | dirty & 0x70 | dirty & 0x380, 24);
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            Modifier restartModifier = modifier2;
            Integer restartNum = num2;
            final class SpacerRestart extends Lambda implements Function2 {
                @Override
                public Object invoke(Object composerObj, Object changedObj) {
                    Composer2 composer3 = (Composer2) composerObj;
                    ((Number) changedObj).intValue();
                    Separators.renderSpacer(size, restartModifier, restartNum, composer3, changed | 1, defaults);
                    return Unit.INSTANCE;
                }

                public SpacerRestart() {
                    super(2);
                }
            }
            scope.updateScope(new SpacerRestart());
        }
    }

    /**
     * Adds two slots to renderSpacing's layout: the line flag at 0x1c00 (bits 10-12) and the
     * placement at 0xe000 (bits 13-15). Defaults bits 3 and 4 mark those two as defaulted.
     */
    public static final void renderSeparator(Spacing spacing, Modifier modifier, Integer num, Boolean bool, SeparatorPlacement separatorPlacement, Composer2 composer2, int changed, int defaults) {
        int dirty = changed;
        Composer2 composer = composer2.startRestartGroup(295190947);
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            dirty = (composer.changed(spacing) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        Modifier modifier2;
        if (modifierDefault != 0) {
            dirty |= 0x30;
            modifier2 = modifier;
        } else if ((changed & 0x70) == 0) {
            modifier2 = modifier;
            dirty |= composer.changed(modifier) ? 32 : 16;
        } else {
            modifier2 = modifier;
        }
        int numDefault = defaults & 4;
        Integer num2;
        if (numDefault != 0) {
            dirty |= 0x180;
            num2 = num;
        } else if ((changed & 0x380) == 0) {
            num2 = num;
            dirty |= composer.changed(num) ? 256 : 128;
        } else {
            num2 = num;
        }
        int boolDefault = defaults & 8;
        Boolean bool2;
        if (boolDefault != 0) {
            dirty |= 0xc00;
            bool2 = bool;
        } else if ((changed & 0x1c00) == 0) {
            bool2 = bool;
            dirty |= composer.changed(bool) ? 2048 : 1024;
        } else {
            bool2 = bool;
        }
        int placementDefault = defaults & 0x10;
        SeparatorPlacement separatorPlacement2;
        if (placementDefault != 0) {
            dirty |= 0x6000;
            separatorPlacement2 = separatorPlacement;
        } else if ((changed & 0xe000) == 0) {
            separatorPlacement2 = separatorPlacement;
            dirty |= composer.changed(separatorPlacement) ? 16384 : 8192;
        } else {
            separatorPlacement2 = separatorPlacement;
        }
        // Skip when none of the parameters changed.
        if ((0xb6db & dirty ^ 0x2492) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // When the body runs, defaulted arguments become the bare Modifier or null. Placement
            // stays null unless it was passed explicitly, and that same value is what the restart
            // lambda captures.
            if (modifierDefault != 0) {
                modifier2 = Modifier.Companion.INSTANCE;
            }
            SeparatorPlacement placement = null;
            if (numDefault != 0) {
                num2 = null;
            }
            if (boolDefault != 0) {
                bool2 = null;
            }
            if (placementDefault == 0) {
                placement = separatorPlacement2;
            }
            // The gap comes from the host config in scope. If resolveSpacing returns null, the
            // size passed on is 0, giving zero-height spacers.
            Dp resolvedSpacing = CardStylesKt.resolveSpacing(composer.consume(ProviderHolder.hostConfig), spacing);
            // Slot 0 is dropped from the forwarded flags because the size is derived here, so
            // renderSeparatorLine compares it itself. Defaults 0 passes the line flag and
            // placement through as given, null included.
            renderSeparatorLine(resolvedSpacing == null ? 0 : resolvedSpacing.value, modifier2, num2, bool2, placement, composer, dirty & 0x70 | dirty & 0x380 | dirty & 0x1c00 | dirty & 0xe000,
                    0);
            separatorPlacement2 = placement;
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            Modifier restartModifier = modifier2;
            Integer restartNum = num2;
            Boolean restartBool = bool2;
            SeparatorPlacement restartPlacement = separatorPlacement2;
            final class SeparatorRestart extends Lambda implements Function2 {
                @Override
                public Object invoke(Object composerObj, Object changedObj) {
                    Composer2 composer3 = (Composer2) composerObj;
                    ((Number) changedObj).intValue();
                    Separators.renderSeparator(spacing, restartModifier, restartNum, restartBool, restartPlacement, composer3, changed | 1, defaults);
                    return Unit.INSTANCE;
                }

                public SeparatorRestart() {
                    super(2);
                }
            }
            scope.updateScope(new SeparatorRestart());
        }
    }

    /**
     * Uses the same five-slot layout as renderSeparator, with a float size in slot 0. size itself
     * is kept for the restart lambda, while spacerSize is the copy that may be halved for drawing.
     */
    public static final void renderSeparatorLine(float size, Modifier modifier, Integer num, Boolean bool, SeparatorPlacement separatorPlacement, Composer2 composer2, int changed, int defaults) {
        float spacerSize = size;
        int dirty = changed;
        Composer2 composer = composer2.startRestartGroup(295191418);
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            dirty = (composer.changed(size) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        Modifier modifier2;
        if (modifierDefault != 0) {
            dirty |= 0x30;
            modifier2 = modifier;
        } else if ((changed & 0x70) == 0) {
            modifier2 = modifier;
            dirty |= composer.changed(modifier) ? 32 : 16;
        } else {
            modifier2 = modifier;
        }
        int numDefault = defaults & 4;
        Integer num2;
        if (numDefault != 0) {
            dirty |= 0x180;
            num2 = num;
        } else if ((changed & 0x380) == 0) {
            num2 = num;
            dirty |= composer.changed(num) ? 256 : 128;
        } else {
            num2 = num;
        }
        int boolDefault = defaults & 8;
        Boolean bool2;
        if (boolDefault != 0) {
            dirty |= 0xc00;
            bool2 = bool;
        } else if ((changed & 0x1c00) == 0) {
            bool2 = bool;
            dirty |= composer.changed(bool) ? 2048 : 1024;
        } else {
            bool2 = bool;
        }
        int placementDefault = defaults & 0x10;
        SeparatorPlacement separatorPlacement2;
        if (placementDefault != 0) {
            dirty |= 0x6000;
            separatorPlacement2 = separatorPlacement;
        } else if ((0xe000 & changed) == 0) {
            separatorPlacement2 = separatorPlacement;
            dirty |= composer.changed(separatorPlacement) ? 16384 : 8192;
        } else {
            separatorPlacement2 = separatorPlacement;
        }
        // Skip when none of the parameters changed.
        if ((dirty & 0xb6db ^ 0x2492) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (modifierDefault != 0) {
                modifier2 = Modifier.Companion.INSTANCE;
            }
            if (numDefault != 0) {
                num2 = null;
            }
            if (boolDefault != 0) {
                bool2 = null;
            }
            if (placementDefault != 0) {
                separatorPlacement2 = null;
            }
            // A num of exactly 0 emits an empty group and draws nothing. Any other num, including
            // null, draws the column.
            if (num2 != null && num2.intValue() == 0) {
                composer.startReplaceableGroup(295192997);
                composer.endReplaceableGroup();
            } else {
                composer.startReplaceableGroup(295191638);
                // The host config is read here so the line color and thickness below use the
                // config in scope.
                HostConfig hostConfig = composer.consume(ProviderHolder.hostConfig);
                Boolean trueValue = Boolean.TRUE;
                // With a visible line the spacing is split above and below it.
                if (Intrinsics.areEqual(bool2, trueValue)) {
                    // Worked case: size 12 with the flag TRUE draws two spacers of 6 around the
                    // line. With null or false, one spacer of 12 is drawn.
                    spacerSize = size / 2;
                }
                composer.startReplaceableGroup(-1113031299);
                Modifier.Companion modifierCompanion = Modifier.Companion.INSTANCE;
                Arrangement arrangement = Arrangement.INSTANCE;
                // The column stacks children from the top and aligns them to the start. Its own
                // modifier is the bare Modifier; the caller's modifier goes onto each spacer
                // together with the height.
                MeasurePolicy measurePolicy = Columns.columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start, composer, 0);
                composer.startReplaceableGroup(1376089335);
                Density density = composer.consume(androidx.compose.ui.platform.r0_2.e_4);
                LayoutDirection layoutDirection = composer.consume(androidx.compose.ui.platform.r0_2.j_3);
                Objects.requireNonNull(ComposeUiNode.Companion);
                Function0<ComposeUiNode> constructor = ComposeUiNode.Companion.Constructor;
                Function3<SkippableUpdater<ComposeUiNode>, Composer2, Integer, Unit> materialized = Layouts.materializerOf(modifierCompanion);
                // The node is built only under an Applier; otherwise CommonUtils.invalidApplier is
                // called and the method goes no further.
                if (!(composer.getApplier() instanceof Applier)) {
                    CommonUtils.invalidApplier();
                    throw null;
                }
                // While inserting, a fresh node is made from the constructor; on later passes the
                // existing node is used. Measure policy, density and layout direction are set
                // while reusing is disabled.
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                composer.disableReusing();
                Updater.set(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy);
                Updater.set(composer, density, ComposeUiNode.Companion.SetDensity);
                Updater.set(composer, layoutDirection, ComposeUiNode.Companion.SetLayoutDirection);
                composer.enableReusing();
                SkippableUpdater skippableUpdater = new SkippableUpdater<>(composer);
                Integer zero = 0;
                ((ComposableLambda) (Object) materialized).invoke(skippableUpdater, composer, zero);
                composer.startReplaceableGroup(2058660585);
                composer.startReplaceableGroup(276693241);
                Spacers.spacer(Sizes.height(modifier2, spacerSize), composer, 0);
                if (Intrinsics.areEqual(bool2, trueValue)) {
                    composer.startReplaceableGroup(40637713);
                    Intrinsics.checkNotNullParameter(hostConfig, "<this>");
                    // The line is a box filled with the host's separator line color; placement
                    // decides its size.
                    Modifier lineModifier = Backgrounds.background(modifierCompanion, CardTextHelpers.parseColorToLong(hostConfig.getSeparatorConfig().getLineColor()), null, 2);
                    int placementBranch;
                    // Null placement maps to -1 and leaves the box with a background only. Ordinal
                    // 0 maps to 1: full width, height set to the configured thickness. Ordinal 1
                    // maps to 2: full height, width set to that thickness. Any other mapped value
                    // throws NoWhenBranchMatchedException.
                    if (separatorPlacement2 == null) {
                        placementBranch = -1;
                    } else {
                        placementBranch = WhenMappings.$SwitchMap$app$card$view$SeparatorPlacement[separatorPlacement2.ordinal()];
                    }
                    if (placementBranch != -1) {
                        if (placementBranch != 1) {
                            if (placementBranch != 2) {
                                throw new NoWhenBranchMatchedException();
                            }
                            lineModifier = Sizes.requiredWidth(Sizes.fillMaxHeight(lineModifier, 0.0F, 1), hostConfig.getSeparatorConfig().getLineThickness());
                        } else {
                            lineModifier = Sizes.requiredHeight(Sizes.fillMaxWidth(lineModifier, 0.0F, 1), hostConfig.getSeparatorConfig().getLineThickness());
                        }
                    }
                    Boxes.box(lineModifier, composer, 0);
                    // The second half of the gap follows the line.
                    Spacers.spacer(Sizes.height(modifier2, spacerSize), composer, 0);
                    composer.endReplaceableGroup();
                } else {
                    composer.startReplaceableGroup(40638774);
                    composer.endReplaceableGroup();
                }
                // These calls close, in reverse order, the groups and the node opened above.
                // Starts and ends must stay paired on every branch to keep the composer's group
                // structure intact.
                composer.endReplaceableGroup();
                composer.endReplaceableGroup();
                composer.endNode();
                composer.endReplaceableGroup();
                composer.endReplaceableGroup();
                composer.endReplaceableGroup();
            }
        }
        // The lambda captures the defaulted values when the body ran, or the raw arguments when it
        // was skipped.
        Integer restartNum = num2;
        Boolean restartBool = bool2;
        SeparatorPlacement restartPlacement = separatorPlacement2;
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            Modifier restartModifier = modifier2;
            final class SeparatorLineRestart extends Lambda implements Function2 {
                @Override
                public Object invoke(Object composerObj, Object changedObj) {
                    Composer2 composer3 = (Composer2) composerObj;
                    ((Number) changedObj).intValue();
                    // Reruns with the original size, not spacerSize, so repeated restarts do not
                    // halve the gap again.
                    Separators.renderSeparatorLine(size, restartModifier, restartNum, restartBool, restartPlacement, composer3, changed | 1, defaults);
                    return Unit.INSTANCE;
                }

                public SeparatorLineRestart() {
                    super(2);
                }
            }
            scope.updateScope(new SeparatorLineRestart());
        }
    }

    // Maps SeparatorPlacement ordinals to the branches used when sizing the line.
    public static final class WhenMappings {
        public static final int[] $SwitchMap$app$card$view$SeparatorPlacement;

        static {
            // Indexed by ordinal. Any ordinal past the first two keeps the array default 0, which
            // renderSeparatorLine treats as unmatched.
            int[] mapping = new int[SeparatorPlacement.values().length];
            mapping[0] = 1;
            mapping[1] = 2;
            $SwitchMap$app$card$view$SeparatorPlacement = mapping;
        }
    }
}
