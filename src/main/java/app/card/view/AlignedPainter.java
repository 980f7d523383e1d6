/*
 * Draws a painter repeated in a grid across whatever space its parent allows. renderAlignedPainter
 * resolves its omitted arguments, then hands a BoxWithConstraints the TiledContent lambda. That
 * lambda reads the maximum width and height, sizes one tile from the painter's intrinsic size, and
 * emits a column whose rows each hold a run of fixed-size painter nodes placed by the card's
 * horizontal and vertical alignment. After the box, the method registers a RestartLambda so the
 * composer can rerun it with the same resolved arguments when its scope is invalidated.
 */
package app.card.view;

import androidx.compose.ui.platform.CompositionLocalsKt;
import app.cardstyle.CardAlignments;
import collections.CollectionHelpers;
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment;
import com.melnolor.adaptive_cardist.model.type.VerticalAlignment;

import composables.ComposableLambdas;
import core.Unit;
import errors.ComposeErrors;
import functions.Function0;
import functions.Function2;
import functions.Function3;
import geometry.Size;
import groups.NodeGroups;
import app.util.AppHelpers;
import image.PainterKt;
import jvm.Intrinsics;
import jvm.Lambda;
import lambdas.ComposableLambda;
import layouts.Arrangement;
import layouts.BoxWithConstraintsScope;
import layouts.ColumnMeasure;
import layouts.ConstraintsBox;
import layouts.RowMeasure;
import layouts.SizeModifiers;
import measure.FixedScale;
import measure.Materializer;
import measure.MeasurePolicy;
import measure.ContentScale;
import node.ComposeUiNode;
import nodes.NodeUpdates;
import painter.Painter;
import runtime.Applier;
import runtime.Composer;
import runtime.NodeUpdater;
import runtime.ProvidableCompositionLocal;
import runtime.ScopeUpdateScope;
import runtime.SkippableUpdater;
import ui.Alignment;
import ui.Modifier;
import unit.Constraints;
import unit.Density;
import unit.LayoutDirection;

import java.util.Objects;

public final class AlignedPainter {

    /**
     * The defaults mask marks which arguments the caller omitted: bit 2 the modifier, bit 4 the
     * vertical alignment and bit 8 the horizontal alignment. The painter is required and checked
     * first. For example, the defaults value 0 passed by BackgroundImageContent keeps every
     * argument exactly as given.
     */
    public static final void renderAlignedPainter(Painter painter, Modifier modifier, VerticalAlignment verticalAlignment, HorizontalAlignment horizontalAlignment, Composer composer, int changed, int defaults) {
        Intrinsics.checkNotNullParameter(painter, "painter");
        Composer restartComposer = composer.startRestartGroup(-1312534123);
        if ((defaults & 2) != 0) {
            int modifierMarker = Modifier.x;
            modifier = Modifier.Companion.$$INSTANCE;
        }
        // An omitted alignment becomes null, and that null is passed on to
        // CardAlignments.toAlignment for each tile.
        final HorizontalAlignment horizontalAlignment2 = (defaults & 8) != 0 ? null : horizontalAlignment;
        final VerticalAlignment verticalAlignment2 = (defaults & 4) != 0 ? null : verticalAlignment;
        // Fills the available space with rows of painter tiles, each at most the painter's intrinsic size
        final class TiledContent extends Lambda implements Function3 {
            @Override
            public Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
                BoxWithConstraintsScope boxWithConstraintsScope = (BoxWithConstraintsScope) scopeArg;
                Composer composer2 = (Composer) composerArg;
                int changed2 = ((Number) changedArg).intValue();
                Intrinsics.checkNotNullParameter(boxWithConstraintsScope, "$this$BoxWithConstraints");
                // The body is skipped only when the flags show nothing changed and the composer
                // allows skipping. If the caller left the scope's bits zero, the composer's own
                // changed check on the scope supplies them. Otherwise the whole grid is emitted
                // again.
                if (((((changed2 & 0xe) == 0 ? changed2 | (composer2.changed(boxWithConstraintsScope) ? 4 : 2) : changed2) & 0x5b) ^ 0x12) == 0 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    // The maximum constraints of the box bound both the tile size and the number
                    // of rows and columns.
                    int maxWidth = Constraints.getMaxWidth(boxWithConstraintsScope.getConstraints());
                    int maxHeight = Constraints.getMaxHeight(boxWithConstraintsScope.getConstraints());
                    ProvidableCompositionLocal<Density> localDensity = CompositionLocalsKt.LocalDensity;
                    Object widthDensity = composer2.consume(localDensity);
                    // The tile width in dp comes from the painter's intrinsic width and maxWidth
                    // passed through coerceAtMost, then converted with the current Density. dp2
                    // below does the same for the height, using maxHeight.
                    final float dp = ((Density) widthDensity).toDp(AppHelpers.coerceAtMost(Size.getWidth(painter.getIntrinsicSize()), maxWidth));
                    Object heightDensity = composer2.consume(localDensity);
                    final float dp2 = ((Density) heightDensity).toDp(AppHelpers.coerceAtMost(Size.getHeight(painter.getIntrinsicSize()), maxHeight));
                    composer2.startReplaceableGroup(-1113031299);
                    Modifier.Companion companion = Modifier.Companion.$$INSTANCE;
                    Arrangement arrangement = Arrangement.INSTANCE;
                    // The outer column stacks its rows from the top and aligns them at the start
                    // edge.
                    MeasurePolicy columnMeasurePolicy = ColumnMeasure.columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start, composer2, 0);
                    composer2.startReplaceableGroup(1376089335);
                    Density density = composer2.consume(localDensity);
                    LayoutDirection layoutDirection = composer2.consume(CompositionLocalsKt.LocalLayoutDirection);
                    Objects.requireNonNull(ComposeUiNode.Companion);
                    Function0<ComposeUiNode> constructor = ComposeUiNode.Companion.Constructor;
                    Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> materialize = Materializer.materializerOf(companion);
                    // Node creation below needs the composer's applier to be an Applier; otherwise
                    // invalidApplier is called before anything is emitted.
                    if (!(composer2.getApplier() instanceof Applier)) {
                        ComposeErrors.invalidApplier();
                        throw null;
                    }
                    composer2.startReusableNode();
                    // On first composition a fresh layout node is created. On recomposition the
                    // node already in the slot is reused, and its measure policy, density and
                    // layout direction are then updated.
                    if (composer2.getInserting()) {
                        composer2.createNode(constructor);
                    } else {
                        composer2.useNode();
                    }
                    composer2.disableReusing();
                    NodeUpdater.set(composer2, columnMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy);
                    NodeUpdater.set(composer2, density, ComposeUiNode.Companion.SetDensity);
                    SkippableUpdater updater = NodeUpdates.updateLayoutDirection(composer2, layoutDirection, ComposeUiNode.Companion.SetLayoutDirection, composer2);
                    Integer zero = 0;
                    ((ComposableLambda) (Object) materialize).invoke(updater, composer2, zero);
                    composer2.startReplaceableGroup(2058660585);
                    composer2.startReplaceableGroup(276693241);
                    // Rows cover the height in steps of the intrinsic height. With maxHeight 250
                    // and a 100 px tall painter the range holds 0, 100 and 200, so three rows are
                    // emitted and the box may cut off the last one. The intrinsic height is
                    // truncated to an int before it is used as the step.
                    int rowCount = CollectionHelpers.count(AppHelpers.step(AppHelpers.until(0, maxHeight), (int) Size.getHeight(painter.getIntrinsicSize())));
                    int row = 0;
                    // row only counts the iterations; every row is built the same way.
                    while (row < rowCount) {
                        row++;
                        composer2.startReplaceableGroup(-1989997546);
                        Modifier.Companion rowCompanion = Modifier.Companion.$$INSTANCE;
                        Arrangement rowArrangement = Arrangement.INSTANCE;
                        // Each row lays out its tiles from the start edge and aligns them to the
                        // top.
                        MeasurePolicy rowMeasurePolicy = RowMeasure.rowMeasurePolicy(Arrangement.Start, Alignment.Companion.Top, composer2, 0);
                        composer2.startReplaceableGroup(1376089335);
                        Density density2 = composer2.consume(CompositionLocalsKt.LocalDensity);
                        LayoutDirection layoutDirection2 = composer2.consume(CompositionLocalsKt.LocalLayoutDirection);
                        Objects.requireNonNull(ComposeUiNode.Companion);
                        Function0<ComposeUiNode> constructor2 = ComposeUiNode.Companion.Constructor;
                        Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> materialize2 = Materializer.materializerOf(rowCompanion);
                        if (!(composer2.getApplier() instanceof Applier)) {
                            ComposeErrors.invalidApplier();
                            throw null;
                        }
                        composer2.startReusableNode();
                        if (composer2.getInserting()) {
                            composer2.createNode(constructor2);
                        } else {
                            composer2.useNode();
                        }
                        composer2.disableReusing();
                        NodeUpdater.set(composer2, rowMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy);
                        NodeUpdater.set(composer2, density2, ComposeUiNode.Companion.SetDensity);
                        SkippableUpdater updater2 = NodeUpdates.updateLayoutDirection(composer2, layoutDirection2, ComposeUiNode.Companion.SetLayoutDirection, composer2);
                        Integer zero2 = 0;
                        ((ComposableLambda) (Object) materialize2).invoke(updater2, composer2, zero2);
                        composer2.startReplaceableGroup(2058660585);
                        composer2.startReplaceableGroup(-326682743);
                        // Columns use the same stepped count across maxWidth with the intrinsic
                        // width. A 320 px wide box with 100 px tiles gives 0, 100, 200 and 300, so
                        // four tiles per row.
                        int columnCount = CollectionHelpers.count(AppHelpers.step(AppHelpers.until(0, maxWidth), (int) Size.getWidth(painter.getIntrinsicSize())));
                        for (int column = 0; column < columnCount; column++) {
                            // ContentScale.None draws the painter unscaled inside each dp by dp2
                            // cell. The cell is placed by the alignment built from the two
                            // resolved alignments, which is recomputed for every tile.
                            FixedScale contentScale = ContentScale.Companion.None;
                            Alignment alignment = CardAlignments.toAlignment(horizontalAlignment2, verticalAlignment2);
                            PainterKt.Painter(painter, null, SizeModifiers.height(SizeModifiers.width(Modifier.Companion.$$INSTANCE, dp), dp2), alignment, contentScale, 0.0f, null, composer2, 56, 96);
                        }
                        // This closes the row node opened in this iteration; the endLayout after
                        // the loop closes the outer column.
                        NodeGroups.endLayout(composer2);
                    }
                    NodeGroups.endLayout(composer2);
                }
                return Unit.INSTANCE;
            }

            public TiledContent() {
                super(3);
            }
        }
        // Shifting changed right by three moves the caller's flags for the modifier, the second
        // parameter here, into the first-parameter slot that boxWithConstraints expects. The
        // content is wrapped as a composable lambda with its own key so the box can skip or
        // restart it separately.
        ConstraintsBox.boxWithConstraints(modifier, null, false, (Function3) ComposableLambdas.composableLambda(restartComposer, -819895361, true, new TiledContent()), restartComposer, ((changed >> 3) & 0xe) | 0xc00, 6);
        // The resolved modifier is copied into a final local so the restart lambda can capture it.
        final Modifier modifier2 = modifier;
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        // When no scope is returned there is nothing to register a restart on, so the method ends
        // here.
        if (scope == null) {
            return;
        }
        final class RestartLambda extends Lambda implements Function2 {
            @Override
            public Object invoke(Object composerArg, Object changedArg) {
                Composer composer2 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // The rerun uses the resolved arguments and the original defaults mask, so omitted
                // values resolve the same way again. ORing 1 into changed marks the call as
                // forced.
                AlignedPainter.renderAlignedPainter(painter, modifier2, verticalAlignment2, horizontalAlignment2, composer2, changed | 1, defaults);
                return Unit.INSTANCE;
            }

            public RestartLambda() {
                super(2);
            }
        }
        scope.updateScope(new RestartLambda());
    }
}
