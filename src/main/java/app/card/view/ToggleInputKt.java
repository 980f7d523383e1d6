/*
 * Draws a toggle input as a column holding the label, a gap, and a row with the title and a
 * switch. When the view model reports an error for this input, another gap and the error text
 * follow. The checked flag lives in state seeded from the input's string value. Flipping the
 * switch updates that state and then sends the input's id with "true" or "false", together with
 * the input, to onInputChange. Host config and theme come from composition locals, and every
 * Compose group and node opened here is closed in reverse order before the restart scope is set.
 */
package app.card.view;

import androidx.compose.runtime.Applier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;

import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.config.HostConfig;
import com.melnolor.adaptive_cardist.model.input.Input;
import com.melnolor.adaptive_cardist.model.type.Color;

import app.utils.b4_2;
import app.utils.c4_2;
import app.utils.d4;
import app.utils.n3_2;

import i0.j2_2;
import i0.s1_2;

import app.cardstyle.CardStylesKt;
import app.config.ProviderHolder;
import app.strings.CardistTheme;
import app.util3.CardHelpers;
import prinomex.coroutines.PrinoMexViewModel;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class ToggleInputKt {
    public static final void renderToggleInput(final Input.Toggle input, final PrinoMexViewModel viewModel, final Function2<? super Action.Data, ? super Input.Base, Unit> onInputChange, Modifier modifier, Composer parentComposer, final int changed, final int defaults) {
        Modifier modifier2;
        Intrinsics.checkNotNullParameter(input, "input");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(onInputChange, "onInputChange");
        Composer composer = parentComposer.startRestartGroup(-1595037851);
        // The modifier is the fourth parameter, so its default flag is 1 << 3 = 8. With defaults 8
        // it becomes Modifier.Companion, and with defaults 0 the caller's modifier is kept.
        if ((defaults & 8) != 0) {
            modifier2 = Modifier.Companion;
        } else {
            modifier2 = modifier;
        }
        // Both values are read once per composition and captured by the nested code: spacing, the
        // switch colors and the error fallback.
        final HostConfig hostConfig = composer.consume(ProviderHolder.LocalHostConfig);
        final CardistTheme cardistTheme = composer.consume(ProviderHolder.LocalCardistTheme);
        // Checked state survives recreation and is keyed on the input
        final MutableState checkedState = (MutableState) i6.b_2.c(new Object[]{input}, null, null, new Function0<Object>() {
            @Override
            public Object invoke() {
                // Boolean.parseBoolean is true only for "true" ignoring case. "True" gives
                // checked, while "on", "1" or null give unchecked.
                return n3_2.x(Boolean.parseBoolean(input.getValue()), null, 2, null);
            }
        }, composer, 6);
        // The error flag is looked up by input id, with Boolean.FALSE passed alongside. Reading
        // its value during composition ties this UI to later changes of the flag.
        State hasErrorState = n3_2.j(viewModel.observeInputHasError(input.getId()), Boolean.FALSE, null, composer, 56, 2);
        String errorMessage = input.getErrorMessage();
        // Message "Required" is shown whenever the flag is true. No message with the flag true
        // uses the theme's fallback. No message with the flag false leaves errorText null.
        String errorText = errorMessage == null && ((Boolean) hasErrorState.getValue()).booleanValue() ? cardistTheme.getErrorFallback() : errorMessage;
        u0.a_2.b_2 horizontalAlignment = u0.a_2.a_3.n;
        y.c_2 arrangement = y.c_2.a;
        y.c_2.e_2 verticalArrangement = y.c_2.f;
        // The modifier's change bits sit at bits 10 to 12 of changed. Shifting by 9 and masking
        // with 0xe moves them to bits 1 to 3; for example, changed 0x400 gives 2.
        int columnChanged = changed >> 9 & 0xe;
        // Column layout
        composer.startReplaceableGroup(-1113031299);
        // columnChanged is at most 0xe, so policyChanged is 0 or 1 and both masks below yield 0.
        int policyChanged = columnChanged >> 3;
        l1.s_2 measurePolicy = y.o_2.a(verticalArrangement, horizontalAlignment, composer, policyChanged & 0x70 | policyChanged & 0xe);
        composer.startReplaceableGroup(1376089335);
        i0.a1_2<f2.b_2> localDensity = androidx.compose.ui.platform.r0_2.e_4;
        f2.b_2 density = composer.consume(localDensity);
        i0.a1_2<f2.j_2> localLayoutDirection = androidx.compose.ui.platform.r0_2.j_3;
        f2.j_2 layoutDirection = composer.consume(localLayoutDirection);
        Function0<n1.a_2> nodeFactory = n1.a_2.a_3.b_4;
        Function3<s1_2<n1.a_2>, Composer, Integer, Unit> materializer = l1.o_2.b(modifier2);
        // Bits 1 to 3, shifted by 3 and then by 9, land on bits 13 to 15, which lie outside
        // 0x1c00. So this value is 0 for every columnChanged, and materializerFlags below is 0 as
        // well.
        int materializerChanged = (columnChanged << 3 & 0x70) << 9 & 0x1c00;
        if (!(composer.getApplier() instanceof Applier)) {
            f.d_2.n();
            throw null;
        }
        composer.startReusableNode();
        // On first composition the node is created from nodeFactory; later passes reuse the
        // existing node. The row below repeats this pattern.
        if (composer.getInserting()) {
            composer.createNode(nodeFactory);
        } else {
            composer.useNode();
        }
        composer.disableReusing();
        Function2<n1.a_2, l1.s_2, Unit> setMeasurePolicy = n1.a_2.a_3.e_4;
        j2_2.b(composer, measurePolicy, setMeasurePolicy);
        Function2<n1.a_2, f2.b_2, Unit> setDensity = n1.a_2.a_3.d_4;
        j2_2.b(composer, density, setDensity);
        Function2<n1.a_2, f2.j_2, Unit> setLayoutDirection = n1.a_2.a_3.f;
        s1_2 skippableUpdater = t.k_2.a(composer, layoutDirection, setLayoutDirection, composer);
        Integer materializerFlags = materializerChanged >> 3 & 0x70;
        materializer.invoke(skippableUpdater, composer, materializerFlags);
        composer.startReplaceableGroup(2058660585);
        composer.startReplaceableGroup(276693241);
        if ((materializerChanged >> 9 & 0xe & 0xb ^ 2) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else if (((columnChanged >> 6 & 0x70 | 6) & 0x51 ^ 0x10) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            f2.d_2 spacingDp = CardStylesKt.resolveSpacing(hostConfig, input.getSpacing());
            // A null resolved spacing becomes 0. The same value is used under the label, between
            // the title and the switch, and above the error text.
            float spacing = spacingDp == null ? 0 : spacingDp.a;
            String label = CardHelpers.getInputLabel(input);
            Boolean wrap = input.getWrap();
            Boolean isTrue = Boolean.TRUE;
            // Wrapping is on only when getWrap() is Boolean.TRUE, so null and false both render
            // unwrapped. The title follows the same rule.
            WrappedTextKt.renderWrappedText(label, null, null, null, false, Intrinsics.areEqual(wrap, isTrue), composer, 0, 30);
            SpacingKt.renderSpacing(spacing, null, null, composer, 0, 6);
            u0.a_2.c_2 verticalAlignment = u0.a_2.a_3.l;
            // The row's alignment reuses the column's horizontal alignment constant.
            y.d_2 spacedAlignment = new y.d_2(horizontalAlignment);
            y.c_2.i_2 rowArrangement = new y.c_2.i_2(spacing, true, spacedAlignment, null);
            // Row with the title and the switch
            composer.startReplaceableGroup(-1989997546);
            Modifier.Companion rowModifier = Modifier.Companion;
            l1.s_2 rowMeasurePolicy = y.v0_2.a(rowArrangement, verticalAlignment, composer, 0);
            composer.startReplaceableGroup(1376089335);
            f2.b_2 rowDensity = composer.consume(localDensity);
            f2.j_2 rowLayoutDirection = composer.consume(localLayoutDirection);
            Function3<s1_2<n1.a_2>, Composer, Integer, Unit> rowMaterializer = l1.o_2.b(rowModifier);
            if (!(composer.getApplier() instanceof Applier)) {
                f.d_2.n();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            composer.disableReusing();
            j2_2.b(composer, rowMeasurePolicy, setMeasurePolicy);
            j2_2.b(composer, rowDensity, setDensity);
            j2_2.b(composer, rowLayoutDirection, setLayoutDirection);
            // Pairs with the disableReusing call made before the row's values are set.
            composer.enableReusing();
            s1_2 rowUpdater = new s1_2<>(composer);
            Integer rowMaterializerFlags = 0;
            rowMaterializer.invoke(rowUpdater, composer, rowMaterializerFlags);
            composer.startReplaceableGroup(2058660585);
            composer.startReplaceableGroup(-326682743);
            String title = input.getTitle();
            boolean wrapTitle = Intrinsics.areEqual(input.getWrap(), isTrue);
            // The constant 1.0 passes this check, so the title always gets y.k0_2 built from 1.0F
            // and true.
            if ((1.0F > 0.0 ? 1 : 0) == 0) {
                String message = "invalid weight 1.0; must be greater than zero".toString();
                throw new IllegalArgumentException(message);
            }
            Function1<androidx.compose.ui.platform.h1_2, Unit> inspectorInfo = androidx.compose.ui.platform.f1_2.a_5;
            Function1<androidx.compose.ui.platform.h1_2, Unit> weightInspectorInfo = androidx.compose.ui.platform.f1_2.a_5;
            WrappedTextKt.renderWrappedText(title, new y.k0_2(1.0F, true, weightInspectorInfo), null, null, false, wrapTitle, composer, 0, 28);
            // Reading the state here means that each toggle recomposes with the new value.
            boolean checked = (Boolean) checkedState.getValue();
            // The local state is set before the callback runs, so the switch shows the new value
            // whatever onInputChange does.
            Function1<Boolean, Unit> onCheckedChange = new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean value) {
                    boolean isChecked = value;
                    checkedState.setValue(isChecked);
                    Function2<? super Action.Data, ? super Input.Base, Unit> callback = onInputChange;
                    String id = input.getId();
                    String checkedText = String.valueOf(isChecked);
                    // For an input with id "agree" switched on, the Pair is ("agree", "true"). The
                    // map handed to Action.Data.Properties is built from that Pair by mm.d_2.J.
                    Map map = mm.d_2.J(new Pair<>(id, checkedText));
                    // The input itself goes as the second argument, which matches what
                    // InputChangeHandler accepts.
                    callback.invoke(new Action.Data.Properties(map), input);
                    return Unit.INSTANCE;
                }
            };
            composer.startReplaceableGroup(808304777);
            Color color = Color.Accent;
            // All three color arguments come from the host config's Accent color. The first is
            // resolved as not subtle, the other two as subtle.
            b4_2 switchColors = c4_2.a(CardStylesKt.resolveForegroundColor(hostConfig, color, false, null, 6), CardStylesKt.resolveForegroundColor(hostConfig, color, true, null, 4), 0.0F, 0L,
                    CardStylesKt.resolveForegroundColor(hostConfig, color, true, null, 4), 0.0F, 0L, 0L, 0L, 0L, composer, 1004);
            composer.endReplaceableGroup();
            d4.a(checked, onCheckedChange, null, false, null, switchColors, composer, 0, 28);
            // These closes undo the row's opens in reverse: the two inner replaceable groups, the
            // node, then the two outer groups.
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            composer.endNode();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            // Both a true error flag and a non-null errorText are needed, so nothing shows if the
            // theme's fallback is null.
            if ((Boolean) hasErrorState.getValue() && errorText != null) {
                composer.startReplaceableGroup(1810020736);
                SpacingKt.renderSpacing(spacing, null, null, composer, 0, 6);
                TextRendererKt.renderText(errorText, bm.e_2.z(rowModifier, 0.0F, 4, 1), false, composer, 48, 4);
                composer.endReplaceableGroup();
            } else {
                // The empty group under its own key keeps the two branches structurally distinct
                // across compositions.
                composer.startReplaceableGroup(1810020926);
                composer.endReplaceableGroup();
            }
        }
        // These closes mirror the column's opens in reverse. They run on every path, including
        // both skip branches, so nesting stays balanced.
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        // When the runtime returns a scope, the restart reruns this function with the same inputs
        // and the resolved modifier, so a defaulted modifier stays Modifier.Companion. The lowest
        // bit of changed is set on that rerun.
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            final Modifier restartModifier = modifier2;
            endRestartGroup.updateScope(new Function2<Composer, Integer, Unit>() {
                @Override
                public Unit invoke(Composer restartComposer, Integer restartChanged) {
                    ToggleInputKt.renderToggleInput(input, viewModel, onInputChange, restartModifier, restartComposer, changed | 1, defaults);
                    return Unit.INSTANCE;
                }
            });
        }
    }
}
