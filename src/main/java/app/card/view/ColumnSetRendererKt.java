/*
 * Lays out a set of card columns side by side: a box aligned by AlignmentStyles.Card holds a row
 * of columns. The box takes its horizontal alignment from the set (Left when unset) and a fixed
 * vertical Center, and the row's arrangement also follows the set's horizontal alignment. The box
 * modifier starts from the caller's modifier or a default, gains y.b1_2.j padding when the set has
 * a select action, and then goes through ActionModifiers.actionModifiers. For each column the row
 * makes a Vertical Separator call, builds a modifier from the column's vertical alignment and
 * width, and calls ColumnRendererKt.ColumnRenderer with the view model and both callbacks.
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.config.HostConfig;
import com.melnolor.adaptive_cardist.model.container.Column;
import com.melnolor.adaptive_cardist.model.container.ColumnSet;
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

import kotlin.NoWhenBranchMatchedException;

public final class ColumnSetRendererKt {
    /**
     * defaults marks omitted parameters, with value 4 standing for modifier; changed packs
     * three-bit slots from bit 1, where onInputChange and onActionSubmit are the fourth and fifth
     * parameters.
     */
    public static final void ColumnSetRenderer(ColumnSet columnSet, PrinoMexViewModel viewModel, u0.f_2 modifier,
            kk.p_2<? super Action.Data, ? super Input.Base, yj.o_2> onInputChange,
            kk.p_2<? super Action.Base, ? super String, yj.o_2> onActionSubmit, i0.g_2 outerComposer, int changed,
            int defaults) {
        i0.g_2 composer = outerComposer.n(-2021254638);
        u0.f_2 resolvedModifier;
        // With defaults bit 4 set, the passed modifier is ignored and u0.f_2.a_2.a is used; for
        // example, defaults = 4 discards whatever placeholder the caller passed.
        if ((defaults & 4) != 0) {
            resolvedModifier = u0.f_2.a_2.a;
        } else {
            resolvedModifier = modifier;
        }
        HostConfig config = composer.t(ProviderHolder.LocalHostConfig);
        // Only a set with a select action gets y.b1_2.j with the resolved default padding;
        // actionModifiers runs either way, receiving a null action when none is set.
        u0.f_2 actionModifier = ActionModifiers.actionModifiers(columnSet.getSelectAction() != null
                ? y.b1_2.j(resolvedModifier, CardStylesKt.resolveDefaultPadding(config), 0.0F, 2)
                : resolvedModifier,
                columnSet.getSelectAction(), onActionSubmit, null, null, 12);
        HorizontalAlignment horizontalAlignment = columnSet.getHorizontalAlignment();
        // This is the reverse of ColumnRenderer: here the horizontal part follows the set (Left
        // when null) and the vertical part is fixed at Center.
        u0.a_2 contentAlignment = AlignmentStyles.Card(
                horizontalAlignment == null ? HorizontalAlignment.Left : horizontalAlignment,
                VerticalAlignment.Center);

        // Outer box node
        composer.d(-1990474327);
        // The box policy depends only on contentAlignment, so the set's horizontal alignment
        // shapes both the box and the row arrangement.
        l1.s_2 boxMeasurePolicy = y.g_2.d(contentAlignment, false, composer, 0);
        composer.d(1376089335);
        i0.a1_2<f2.b_2> localDensity = androidx.compose.ui.platform.r0_2.e_4;
        f2.b_2 density = composer.t(localDensity);
        i0.a1_2<f2.j_2> localLayoutDirection = androidx.compose.ui.platform.r0_2.j_3;
        f2.j_2 layoutDirection = composer.t(localLayoutDirection);
        kk.a_2<n1.a_2> nodeFactory = n1.a_2.a_3.b_4;
        kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> boxContent = l1.o_2.b(actionModifier);
        // Throws if composer.v() is not an i0.d_2; throw null raises NullPointerException only if
        // f.d_2.n() returns.
        if (!(composer.v() instanceof i0.d_2)) {
            f.d_2.n();
            throw null;
        }
        composer.p();
        // composer.k() chooses between r(nodeFactory) and E(), and both continue at s().
        if (composer.k()) {
            composer.r(nodeFactory);
        } else {
            composer.E();
        }
        composer.s();
        kk.p_2<n1.a_2, l1.s_2, yj.o_2> setMeasurePolicy = n1.a_2.a_3.e_4;
        j2_2.b(composer, boxMeasurePolicy, setMeasurePolicy);
        kk.p_2<n1.a_2, f2.b_2, yj.o_2> setDensity = n1.a_2.a_3.d_4;
        j2_2.b(composer, density, setDensity);
        kk.p_2<n1.a_2, f2.j_2, yj.o_2> setLayoutDirection = n1.a_2.a_3.f;
        s1_2 boxUpdater = t.k_2.a(composer, layoutDirection, setLayoutDirection, composer);
        // Captured for the restart lambda; because defaults is passed back unchanged, a set bit 4
        // replaces this value with the default again on the next run.
        u0.f_2 scopeModifier = resolvedModifier;
        Integer boxChanged = 0;
        ((p0.b_2) (Object) boxContent).x(boxUpdater, composer, boxChanged);
        composer.d(2058660585);
        composer.d(-1253629305);

        // Inner row node laying out the columns
        HorizontalAlignment rowHorizontalAlignment = columnSet.getHorizontalAlignment();
        y.c_2.d_2 horizontalArrangement;
        if (rowHorizontalAlignment == null) {
            horizontalArrangement = null;
        } else {
            // The switch map turns the enum ordinal into a case: 1 gives y.c_2.b, 2 gives y.c_2.f,
            // 3 gives y.c_2.c, and any other mapped value throws NoWhenBranchMatchedException.
            switch (AlignmentStyles.WhenMappings.$SwitchMap$com$melnolor$adaptive_cardist$model$type$HorizontalAlignment[rowHorizontalAlignment.ordinal()]) {
                case 1:
                    {
                        y.c_2 arrangements = y.c_2.a;
                        horizontalArrangement = y.c_2.b;
                        break;
                    }
                case 2:
                    {
                        y.c_2 arrangements = y.c_2.a;
                        horizontalArrangement = y.c_2.f;
                        break;
                    }
                case 3:
                    {
                        y.c_2 arrangements = y.c_2.a;
                        horizontalArrangement = y.c_2.c;
                        break;
                    }
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
        // A null alignment falls back to y.c_2.b, the same arrangement that case 1 yields.
        if (horizontalArrangement == null) {
            y.c_2 arrangements = y.c_2.a;
            horizontalArrangement = y.c_2.b;
        }
        // u0.a_2.a_3.l is also the value that case 2 of the per-column vertical alignment switch
        // yields.
        u0.a_2.c_2 rowVerticalAlignment = u0.a_2.a_3.l;
        composer.d(-1989997546);
        u0.f_2.a_2 emptyModifier = u0.f_2.a_2.a;
        l1.s_2 rowMeasurePolicy = y.v0_2.a(horizontalArrangement, rowVerticalAlignment, composer, 0);
        composer.d(1376089335);
        f2.b_2 rowDensity = composer.t(localDensity);
        f2.j_2 rowLayoutDirection = composer.t(localLayoutDirection);
        kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> rowContent = l1.o_2.b(emptyModifier);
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
        j2_2.b(composer, rowMeasurePolicy, setMeasurePolicy);
        j2_2.b(composer, rowDensity, setDensity);
        j2_2.b(composer, rowLayoutDirection, setLayoutDirection);
        composer.g();
        s1_2 rowUpdater = new s1_2<>(composer);
        Integer rowChanged = 0;
        ((p0.b_2) (Object) rowContent).x(rowUpdater, composer, rowChanged);
        composer.d(2058660585);
        composer.d(-326682743);
        // rowScope is shared by the per-column rowScope.a call and by the Priority and Stretch
        // width modifiers.
        y.w0_2 rowScope = y.x0_2.a;
        Iterable columns = columnSet.getColumns();
        // With no column list, only a marker call is made and nothing is rendered; the closing
        // calls below still run.
        if (columns == null) {
            composer.d(1752966674);
        } else {
            composer.d(-1051831345);
            int index = 0;
            for (Object item : columns) {
                int nextIndex = index + 1;
                // index grows by one from 0, so this only trips after more than Integer.MAX_VALUE
                // columns wrap it negative.
                if (index < 0) {
                    fa.o1_2.Z();
                    throw null;
                }
                // Each entry must be a Column; anything else fails the cast with
                // ClassCastException.
                Column column = (Column) item;
                // Every column, the first included, gets a Separator call in Vertical orientation
                // with its spacing, index and separator setting.
                Separators.Separator(column.getSpacing(), null, index, column.getSeparator(),
                        SeparatorOrientation.Vertical, composer, 24576, 2);
                u0.f_2.a_2 columnBase = u0.f_2.a_2.a;
                VerticalAlignment verticalAlignment = column.getVerticalAlignment();
                u0.a_2.c_2 columnAlignment;
                if (verticalAlignment == null) {
                    columnAlignment = null;
                } else {
                    // Case 1 gives k, 2 gives l, 3 gives m, and other mapped values throw; a null
                    // alignment falls back to k, as case 1 does.
                    switch (AlignmentStyles.WhenMappings.$SwitchMap$com$melnolor$adaptive_cardist$model$type$VerticalAlignment[verticalAlignment.ordinal()]) {
                        case 1:
                            columnAlignment = u0.a_2.a_3.k;
                            break;
                        case 2:
                            columnAlignment = u0.a_2.a_3.l;
                            break;
                        case 3:
                            columnAlignment = u0.a_2.a_3.m;
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                }
                if (columnAlignment == null) {
                    columnAlignment = u0.a_2.a_3.k;
                }
                // alignedModifier, from rowScope.a on an empty base, is the starting point for
                // every width branch below.
                u0.f_2 alignedModifier = rowScope.a(columnBase, columnAlignment);
                // A null width counts as Auto; ColumnRenderer reads the same width again to size
                // the column's items.
                ColumnWidth width = column.getWidth();
                if (width == null) {
                    width = ColumnWidth.Auto.INSTANCE;
                }
                u0.f_2 columnModifier;
                if (lk.j_2.a(width, ColumnWidth.Auto.INSTANCE)) {
                    List<Column> setColumns = columnSet.getColumns();
                    // isOnlyColumn is 1 only for a non-null list of exactly one column: a lone
                    // Auto column gets y.b1_2.h(alignedModifier, 0.0F, 1), while with two or more
                    // columns each Auto column appends y.m0_2.a.
                    int isOnlyColumn;
                    if (setColumns != null) {
                        int size = setColumns.size();
                        isOnlyColumn = 1;
                        if (size != 1) {
                            isOnlyColumn = 0;
                        }
                    } else {
                        isOnlyColumn = 0;
                    }
                    if (isOnlyColumn != 0) {
                        columnModifier = y.b1_2.h(alignedModifier, 0.0F, 1);
                    } else {
                        columnModifier = alignedModifier.e0(y.m0_2.a);
                    }
                } else if (width instanceof ColumnWidth.Fixed) {
                    // A Fixed width passes getIntValue() to y.b1_2.q; unlike the Fixed item case
                    // in ColumnRenderer, no alignment node is appended.
                    columnModifier = y.b1_2.q(alignedModifier, ((ColumnWidth.Fixed) width).getIntValue());
                } else if (width instanceof ColumnWidth.Priority) {
                    // Priority and Stretch both go through y.w0_2.a_2.a with rowScope: Priority
                    // passes its getValue(), Stretch a fixed 1.0F.
                    columnModifier = y.w0_2.a_2.a(rowScope, alignedModifier, ((ColumnWidth.Priority) width).getValue(),
                            false, 2, null);
                } else {
                    // Any width that matched none of the branches above and is not Stretch throws
                    // NoWhenBranchMatchedException.
                    if (!lk.j_2.a(width, ColumnWidth.Stretch.INSTANCE)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    columnModifier = y.w0_2.a_2.a(rowScope, alignedModifier, 1.0F, false, 2, null);
                }
                // Shift the callback change flags to their positions in ColumnRenderer's parameter list.
                int shiftedChanged = changed >> 3;
                // For example, changed = 0xe000 (the onActionSubmit slot) becomes 0x1c00 after the
                // shift, which is ColumnRenderer's onActionSubmit slot; 0x48 then sets the top bit
                // of its first two slots.
                ColumnRendererKt.ColumnRenderer(column, viewModel, onInputChange, onActionSubmit, columnModifier,
                        composer, shiftedChanged & 0x380 | 0x48 | shiftedChanged & 0x1c00);
                index = nextIndex;
            }
        }
        // These nine J() and two K() calls mirror, in reverse, the nine d() and two p() calls made
        // above, with each K() falling where a p() was; changing the openings above requires
        // matching edits here.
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
                // scopeModifier and the unchanged defaults go back in, and changed | 1 sets bit 0.
                ColumnSetRenderer(columnSet, viewModel, scopeModifier, onInputChange, onActionSubmit,
                        (i0.g_2) nextComposer, changed | 1, defaults);
                return yj.o_2.a;
            });
        }
    }
}
