/*
 * Draws a container element through the compose runtime. An outer box carries the select action,
 * padding, clipping and an optional background image. Inside it, a column takes its arrangement
 * and minimum height from the container or the host configuration, and renders each child element
 * after that child's separator. The host configuration is read once from ProviderHolder.hostConfig
 * and is reused for the padding and spacing defaults. The box and the column are built with the
 * same node factory and updater functions. When groupComposer.w() returns a scope, that scope is
 * handed a lambda that calls renderContainer again with the same arguments.
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.BaseElement;
import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.config.HostConfig;
import com.melnolor.adaptive_cardist.model.container.Container;
import com.melnolor.adaptive_cardist.model.input.Input;
import com.melnolor.adaptive_cardist.model.type.ContainerBackground;
import com.melnolor.adaptive_cardist.model.type.VerticalAlignment;

import prinomex.coroutines.PrinoMexViewModel;
import app.cardstyle.ActionModifiers;
import app.cardstyle.AlignmentConversions;
import app.cardstyle.CardStylesKt;
import app.config.ProviderHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

public final class ContainerViewKt {
    public static final void renderContainer(Container container, PrinoMexViewModel viewModel, u0.f_2 modifier, Function2<? super Action.Data, ? super Input.Base, Unit> onInputChange, Function2<? super Action.Base, ? super String, Unit> onActionSubmit, i0.g_2 composer, final int changed, final int defaultFlags) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(onInputChange, "onInputChange");
        Intrinsics.checkNotNullParameter(onActionSubmit, "onActionSubmit");
        i0.g_2 groupComposer = composer.n(-1845070310);
        // Bit 4 of defaultFlags means no modifier was given, so u0.f_2.a_2.a is used instead. The
        // resolved value is reused for the height constraint, for every child and for the
        // re-invocation.
        u0.f_2 resolvedModifier = (defaultFlags & 4) != 0 ? u0.f_2.a_2.a : modifier;
        HostConfig config = groupComposer.t(ProviderHolder.hostConfig);
        // The config's default padding is added, for the first two padding values, only when the
        // container has a select action. Without a select action, the resolved modifier goes to
        // withSelectAction unchanged.
        u0.f_2 actionModifier = ActionModifiers.withSelectAction(container.getSelectAction() != null
                ? y.b1_2.p(resolvedModifier, CardStylesKt.resolveDefaultPadding(config), CardStylesKt.resolveDefaultPadding(config), 0.0f, 0.0f, 12) : resolvedModifier,
                container.getSelectAction(), onActionSubmit, null, null, 12);
        // Clipping is on unless shouldBleed is exactly false. A null or true value both give clip
        // = true.
        boolean clip = !Intrinsics.areEqual(container.getShouldBleed(), Boolean.FALSE);
        ContainerBackground backgroundImage = container.getBackgroundImage();
        u0.f_2 layerModifier = f.b_2.o(actionModifier, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 8.0f, z0.q0_2.c, z0.f0.a, clip);
        groupComposer.d(-1990474327);
        l1.s_2 boxMeasurePolicy = y.g_2.d(u0.a_2.a_3.b, false, groupComposer, 0);
        groupComposer.d(1376089335);
        i0.a1_2<f2.b_2> compositionLocalKey = androidx.compose.ui.platform.r0_2.e_4;
        f2.b_2 compositionLocalValue = groupComposer.t(compositionLocalKey);
        i0.a1_2<f2.j_2> compositionLocalKey2 = androidx.compose.ui.platform.r0_2.j_3;
        f2.j_2 compositionLocalValue2 = groupComposer.t(compositionLocalKey2);
        n1.a_2.a_3 nodeCompanion = n1.a_2.v;
        Objects.requireNonNull(nodeCompanion);
        Function0<n1.a_2> nodeFactory = n1.a_2.a_3.b_4;
        Function3<i0.s1_2<n1.a_2>, i0.g_2, Integer, Unit> boxContent = l1.o_2.b(layerModifier);
        // If v() does not return an i0.d_2, f.d_2.n() is called and a null throw follows, so no
        // node is set up.
        if (!(groupComposer.v() instanceof i0.d_2)) {
            f.d_2.n();
            throw null;
        }
        groupComposer.p();
        // k() chooses between creating a node from nodeFactory and the E() path. After that, the
        // measure policy and both composition-local values are written through the three updater
        // functions.
        if (groupComposer.k()) {
            groupComposer.r(nodeFactory);
        } else {
            groupComposer.E();
        }
        groupComposer.s();
        Objects.requireNonNull(nodeCompanion);
        Function2<n1.a_2, l1.s_2, Unit> measurePolicyUpdater = n1.a_2.a_3.e_4;
        i0.j2_2.b(groupComposer, boxMeasurePolicy, measurePolicyUpdater);
        Objects.requireNonNull(nodeCompanion);
        Function2<n1.a_2, f2.b_2, Unit> localValueUpdater = n1.a_2.a_3.d_4;
        i0.j2_2.b(groupComposer, compositionLocalValue, localValueUpdater);
        Objects.requireNonNull(nodeCompanion);
        Function2<n1.a_2, f2.j_2, Unit> localValueUpdater2 = n1.a_2.a_3.f;
        i0.s1_2 boxScope = t.k_2.a(groupComposer, compositionLocalValue2, localValueUpdater2, groupComposer);
        ((p0.b_2) boxContent).x(boxScope, groupComposer, 0);
        groupComposer.d(2058660585);
        groupComposer.d(-1253629305);
        // The background image is rendered inside the box ahead of the column. Each branch opens
        // d() with its own key before the shared J().
        if (backgroundImage == null) {
            groupComposer.d(454101820);
        } else {
            groupComposer.d(-816635547);
            ContainerBackgroundKt.renderBackground(backgroundImage, new y.f_2(u0.a_2.a_3.f, true, androidx.compose.ui.platform.f1_2.a_5), groupComposer, 8, 0);
        }
        groupComposer.J();
        u0.a_2.b_2 horizontalAlignment = u0.a_2.a_3.o;
        VerticalAlignment verticalContentAlignment = container.getVerticalContentAlignment();
        // A missing vertical content alignment, or one that toArrangement maps to null, falls back
        // to y.c_2.f.
        y.c_2.l_2 verticalArrangement = verticalContentAlignment == null ? null : AlignmentConversions.toArrangement(verticalContentAlignment);
        if (verticalArrangement == null) {
            verticalArrangement = y.c_2.f;
        }
        Integer minHeightValue = container.getMinHeightValue();
        f2.d_2 minHeight = minHeightValue == null ? null : new f2.d_2(minHeightValue.intValue());
        // The container's own minHeightValue, wrapped in f2.d_2, is used when it is set. A null
        // value falls back to resolveDefaultSpacing(config).
        float resolvedMinHeight = minHeight == null ? CardStylesKt.resolveDefaultSpacing(config) : minHeight.a;
        Intrinsics.checkNotNullParameter(resolvedModifier, "$this$requiredHeightIn");
        // The height constraint is built on resolvedModifier, not on the action or layer
        // modifiers. Only the minimum is set, and the maximum is left as NaN.
        u0.f_2 heightModifier = resolvedModifier.e0(new y.c1_2(0.0f, resolvedMinHeight, 0.0f, Float.NaN, false, androidx.compose.ui.platform.f1_2.a_5, 5));
        groupComposer.d(-1113031299);
        l1.s_2 columnMeasurePolicy = y.o_2.a(verticalArrangement, horizontalAlignment, groupComposer, 0);
        groupComposer.d(1376089335);
        f2.b_2 columnLocalValue = groupComposer.t(compositionLocalKey);
        f2.j_2 columnLocalValue2 = groupComposer.t(compositionLocalKey2);
        Objects.requireNonNull(nodeCompanion);
        Function3<i0.s1_2<n1.a_2>, i0.g_2, Integer, Unit> columnContent = l1.o_2.b(heightModifier);
        if (!(groupComposer.v() instanceof i0.d_2)) {
            f.d_2.n();
            throw null;
        }
        groupComposer.p();
        if (groupComposer.k()) {
            groupComposer.r(nodeFactory);
        } else {
            groupComposer.E();
        }
        groupComposer.s();
        Objects.requireNonNull(nodeCompanion);
        i0.j2_2.b(groupComposer, columnMeasurePolicy, measurePolicyUpdater);
        Objects.requireNonNull(nodeCompanion);
        i0.j2_2.b(groupComposer, columnLocalValue, localValueUpdater);
        Objects.requireNonNull(nodeCompanion);
        i0.j2_2.b(groupComposer, columnLocalValue2, localValueUpdater2);
        groupComposer.g();
        ((p0.b_2) columnContent).x(new i0.s1_2<>(groupComposer), groupComposer, 0);
        groupComposer.d(2058660585);
        groupComposer.d(276693241);
        Iterable items = container.getItems();
        // A null item list leaves the column without children.
        if (items == null) {
            groupComposer.d(-2094224650);
        } else {
            groupComposer.d(902275691);
            int index = 0;
            for (Object item : items) {
                int nextIndex = index + 1;
                // The index can only go negative after int overflow. In that case fa.o1_2.Z() is
                // called and a null throw follows.
                if (index < 0) {
                    fa.o1_2.Z();
                    throw null;
                }
                BaseElement element = (BaseElement) item;
                // Each child's separator is rendered first, horizontally, with that child's
                // spacing, separator setting and index.
                Separators.renderSeparator(element.getSpacing(), null, index, element.getSeparator(), SeparatorOrientation.Horizontal, groupComposer, 24576, 2);
                // The child's changed flags are rebuilt from this call's flags: changed >> 3 is
                // masked to 896 and 7168, changed << 6 is masked to 57344, and 72 is always set.
                // For example, changed = 0 gives 72, and changed = 8 gives 512 | 72 = 584.
                ElementRenderer.renderElement(element, viewModel, onInputChange, onActionSubmit, resolvedModifier, groupComposer, (changed >> 3) & 7168 | 72 | ((changed >> 3) & 896) | ((changed << 6) & 57344), 0);
                index = nextIndex;
            }
        }
        groupComposer.J();
        groupComposer.J();
        groupComposer.J();
        groupComposer.K();
        groupComposer.J();
        groupComposer.J();
        groupComposer.J();
        groupComposer.J();
        groupComposer.K();
        groupComposer.J();
        groupComposer.J();
        i0.q1_2 scope = groupComposer.w();
        if (scope != null) {
            // Re-invokes this composable when the scope is recomposed
            final class RecomposeLambda extends Lambda implements Function2 {
                RecomposeLambda() {
                    super(2);
                }

                @Override
                public Object invoke(Object composerArg, Object changedArg) {
                    i0.g_2 restartComposer = (i0.g_2) composerArg;
                    ((Number) changedArg).intValue();
                    // The re-invocation passes changed | 1 together with the same defaultFlags and
                    // resolvedModifier, so the modifier resolves to the same value again.
                    renderContainer(container, viewModel, resolvedModifier, onInputChange, onActionSubmit, restartComposer, changed | 1, defaultFlags);
                    return Unit.INSTANCE;
                }
            }
            scope.a(new RecomposeLambda());
        }
    }
}
