/*
 * Renders one card column as a box holding a vertical stack of its items. The box alignment comes
 * from AlignmentStyles.Card, using a fixed horizontal Center and the column's vertical alignment.
 * When the column has a select action, the box modifier first gains a node built from the default
 * padding, and then always goes through ActionModifiers.actionModifiers. The stack's arrangement
 * follows the same vertical alignment. Each item gets a Separators.Separator call and then
 * ElementRendererKt.ElementRenderer, which receives the view model and both callbacks unchanged. A
 * restart lambda re-enters the method with the same arguments.
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.BaseElement;
import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.config.HostConfig;
import com.melnolor.adaptive_cardist.model.container.Column;
import com.melnolor.adaptive_cardist.model.input.Input;
import com.melnolor.adaptive_cardist.model.type.ColumnWidth;
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment;
import com.melnolor.adaptive_cardist.model.type.VerticalAlignment;

import app.cardstyle.ActionModifiers;
import cardstyle.AlignmentStyles;
import app.cardstyle.CardStylesKt;
import app.config.ProviderHolder;
import prinomex.coroutines.PrinoMexViewModel;

import i0.j2_2;
import i0.q1_2;
import i0.s1_2;

import java.util.List;

public final class ColumnRendererKt {
    /**
     * changed packs caller flags in three-bit slots, one per parameter from bit 1, and bit 0 is
     * set by the restart path; only the onInputChange and onActionSubmit slots reach
     * ElementRenderer.
     */
    public static final void ColumnRenderer(Column column, PrinoMexViewModel viewModel,
            kk.p_2<? super Action.Data, ? super Input.Base, yj.o_2> onInputChange,
            kk.p_2<? super Action.Base, ? super String, yj.o_2> onActionSubmit, u0.f_2 modifier,
            i0.g_2 outerComposer, int changed) {
        u0.f_2 paddedModifier = modifier;
        // Every later call uses this composer and outerComposer is not touched again; on restart
        // the lambda supplies a new one.
        i0.g_2 composer = outerComposer.n(-2119220774);
        HostConfig config = composer.t(ProviderHolder.LocalHostConfig);
        // Only a column with a select action gets the extra node; otherwise paddedModifier stays
        // the caller's modifier.
        if (column.getSelectAction() != null) {
            float padding = CardStylesKt.resolveDefaultPadding(config);
            y.q sizeModifiers = y.b1_2.a;
            kk.l_2<androidx.compose.ui.platform.h1_2, yj.o_2> noInspectorInfo = androidx.compose.ui.platform.f1_2.a_5;
            kk.l_2<androidx.compose.ui.platform.h1_2, yj.o_2> inspectorInfo = androidx.compose.ui.platform.f1_2.a_5;
            // The resolved padding fills the first float slot, with 0, NaN and 0 in the other
            // three and true and 10 as trailing arguments.
            paddedModifier = modifier.e0(new y.c1_2(padding, 0.0F, Float.NaN, 0.0F, true, inspectorInfo, 10));
        }
        // This runs with or without a select action; with none, getSelectAction() passes null and
        // the padding step above was skipped, so the raw caller modifier goes in.
        u0.f_2 actionModifier = ActionModifiers.actionModifiers(paddedModifier, column.getSelectAction(),
                onActionSubmit, null, null, 12);
        // The box is always centred horizontally; only the vertical part follows the column, and
        // null is treated as Top.
        HorizontalAlignment alignment = HorizontalAlignment.Center;
        VerticalAlignment verticalAlignment = column.getVerticalAlignment();
        u0.a_2 contentAlignment = AlignmentStyles.Card(alignment,
                verticalAlignment == null ? VerticalAlignment.Top : verticalAlignment);

        // Outer box node
        composer.d(-1990474327);
        // This policy depends only on contentAlignment, so the column's vertical alignment drives
        // both the box and, further down, the stack arrangement.
        l1.s_2 boxMeasurePolicy = y.g_2.d(contentAlignment, false, composer, 0);
        composer.d(1376089335);
        i0.a1_2<f2.b_2> localDensity = androidx.compose.ui.platform.r0_2.e_4;
        f2.b_2 density = composer.t(localDensity);
        i0.a1_2<f2.j_2> localLayoutDirection = androidx.compose.ui.platform.r0_2.j_3;
        f2.j_2 layoutDirection = composer.t(localLayoutDirection);
        kk.a_2<n1.a_2> nodeFactory = n1.a_2.a_3.b_4;
        kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> boxContent = l1.o_2.b(actionModifier);
        // Throws if composer.v() is not an i0.d_2; throw null is reached only if f.d_2.n()
        // returns, and then raises NullPointerException.
        if (!(composer.v() instanceof i0.d_2)) {
            f.d_2.n();
            throw null;
        }
        composer.p();
        // composer.k() chooses between r(nodeFactory) and E(); both branches rejoin at s() before
        // the node's properties are set.
        if (composer.k()) {
            composer.r(nodeFactory);
        } else {
            composer.E();
        }
        composer.s();
        kk.p_2<n1.a_2, l1.s_2, yj.o_2> setMeasurePolicy = n1.a_2.a_3.e_4;
        // Measure policy, density and layout direction are applied in this order, each with its
        // setter from n1.a_2.a_3; the inner node reuses the same three setters.
        j2_2.b(composer, boxMeasurePolicy, setMeasurePolicy);
        kk.p_2<n1.a_2, f2.b_2, yj.o_2> setDensity = n1.a_2.a_3.d_4;
        j2_2.b(composer, density, setDensity);
        kk.p_2<n1.a_2, f2.j_2, yj.o_2> setLayoutDirection = n1.a_2.a_3.f;
        s1_2 boxUpdater = t.k_2.a(composer, layoutDirection, setLayoutDirection, composer);
        Integer boxChanged = 0;
        ((p0.b_2) (Object) boxContent).x(boxUpdater, composer, boxChanged);
        composer.d(2058660585);
        composer.d(-1253629305);

        // Inner column node stacking the items
        VerticalAlignment columnVerticalAlignment = column.getVerticalAlignment();
        y.c_2.l_2 verticalArrangement;
        if (columnVerticalAlignment == null) {
            verticalArrangement = null;
        } else {
            verticalArrangement = AlignmentStyles.toArrangement(columnVerticalAlignment);
        }
        if (verticalArrangement == null) {
            y.c_2 arrangements = y.c_2.a;
            verticalArrangement = y.c_2.d;
        }
        composer.d(-1113031299);
        u0.f_2.a_2 emptyModifier = u0.f_2.a_2.a;
        // u0.a_2.a_3.n, the stack's horizontal value, is also used below for Auto items in a
        // multi-item column and for Fixed items.
        l1.s_2 columnMeasurePolicy = y.o_2.a(verticalArrangement, u0.a_2.a_3.n, composer, 0);
        composer.d(1376089335);
        f2.b_2 columnDensity = composer.t(localDensity);
        f2.j_2 columnLayoutDirection = composer.t(localLayoutDirection);
        kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> columnContent = l1.o_2.b(emptyModifier);
        if (!(composer.v() instanceof i0.d_2)) {
            f.d_2.n();
            throw null;
        }
        composer.p();
        if (composer.k()) {
            composer.r(nodeFactory);
        } else {
            composer.E();
        }
        composer.s();
        j2_2.b(composer, columnMeasurePolicy, setMeasurePolicy);
        j2_2.b(composer, columnDensity, setDensity);
        j2_2.b(composer, columnLayoutDirection, setLayoutDirection);
        // Unlike the box, the stack's updater is built straight from the composer after g(), not
        // through t.k_2.a.
        composer.g();
        s1_2 columnUpdater = new s1_2<>(composer);
        Integer columnChanged = 0;
        ((p0.b_2) (Object) columnContent).x(columnUpdater, composer, columnChanged);
        composer.d(2058660585);
        composer.d(276693241);
        // With no item list, only a marker call is made and nothing is rendered; the closing calls
        // at the end still run, and either branch makes exactly one d() call.
        Iterable items = column.getItems();
        if (items == null) {
            composer.d(285548147);
        } else {
            composer.d(-544978098);
            int index = 0;
            for (Object item : items) {
                int nextIndex = index + 1;
                // index starts at 0 and grows by one per item, so this check can only trip once
                // more than Integer.MAX_VALUE items wrap the counter negative.
                if (index < 0) {
                    fa.o1_2.Z();
                    throw null;
                }
                // Each item must be a BaseElement; any other object fails the cast with
                // ClassCastException.
                BaseElement element = (BaseElement) item;
                // Every item, the first included, gets a Separator call with its spacing,
                // zero-based index and separator setting, in Horizontal orientation.
                Separators.Separator(element.getSpacing(), null, index, element.getSeparator(),
                        SeparatorOrientation.Horizontal, composer, 24576, 2);
                u0.f_2.a_2 elementBase = u0.f_2.a_2.a;
                // The width tested is the column's, not the item's, so all items of one column
                // take the same branch; a null width counts as Auto.
                ColumnWidth width = column.getWidth();
                if (width == null) {
                    width = ColumnWidth.Auto.INSTANCE;
                }
                u0.f_2 elementModifier;
                if (lk.j_2.a(width, ColumnWidth.Auto.INSTANCE)) {
                    List<BaseElement> columnItems = column.getItems();
                    // isOnlyItem is 1 only when getItems() is non-null with exactly one entry: one
                    // item gives y.b1_2.h(elementBase, 0.0F, 1), while three items give y.b1_2.u
                    // with u0.a_2.a_3.n.
                    int isOnlyItem;
                    if (columnItems != null) {
                        int size = columnItems.size();
                        isOnlyItem = 1;
                        if (size != 1) {
                            isOnlyItem = 0;
                        }
                    } else {
                        isOnlyItem = 0;
                    }
                    elementModifier = isOnlyItem != 0
                            ? y.b1_2.h(elementBase, 0.0F, 1)
                            : y.b1_2.u(elementBase, u0.a_2.a_3.n, false, 2);
                } else if (width instanceof ColumnWidth.Fixed) {
                    // A Fixed width passes getIntValue() to y.b1_2.q and then appends a y.r_2 node
                    // carrying the stack's horizontal value.
                    u0.f_2 fixedWidth = y.b1_2.q(elementBase, ((ColumnWidth.Fixed) width).getIntValue());
                    u0.a_2.b_2 horizontalAlignment = u0.a_2.a_3.n;
                    kk.l_2<androidx.compose.ui.platform.h1_2, yj.o_2> noInspectorInfo = androidx.compose.ui.platform.f1_2.a_5;
                    kk.l_2<androidx.compose.ui.platform.h1_2, yj.o_2> inspectorInfo = androidx.compose.ui.platform.f1_2.a_5;
                    elementModifier = fixedWidth.e0(new y.r_2(horizontalAlignment, inspectorInfo));
                } else {
                    // Any other width, such as Priority or Stretch, gets the same modifier as a
                    // lone Auto item.
                    elementModifier = y.b1_2.h(elementBase, 0.0F, 1);
                }
                // Keeps only the caller's onInputChange (0x380) and onActionSubmit (0x1c00) slots,
                // which hold the same argument positions in this call, and 0x48 sets the top bit
                // of the first two slots; for changed = 0x1fff the result is 0x1fc8.
                ElementRendererKt.ElementRenderer(element, viewModel, onInputChange, onActionSubmit, elementModifier,
                        composer, changed & 0x380 | 0x48 | changed & 0x1c00, 0);
                index = nextIndex;
            }
        }
        // There are nine J() and two K() calls, matching the nine d() and two p() calls above;
        // read in reverse order, each K() falls where a p() was made, so adding or removing an
        // opening call above needs the matching change here.
        composer.J();
        composer.J();
        composer.J();
        composer.K();
        composer.J();
        composer.J();
        composer.J();
        composer.J();
        composer.K();
        composer.J();
        composer.J();
        // Lets the runtime re-invoke this composable on recomposition.
        q1_2 restartScope = composer.w();
        if (restartScope != null) {
            restartScope.a((nextComposer, flags) -> {
                // Passes the original modifier, not paddedModifier, so the padding step runs again
                // on the raw value instead of stacking; changed | 1 sets bit 0.
                ColumnRenderer(column, viewModel, onInputChange, onActionSubmit, modifier, (i0.g_2) nextComposer,
                        changed | 1);
                return yj.o_2.a;
            });
        }
    }
}
