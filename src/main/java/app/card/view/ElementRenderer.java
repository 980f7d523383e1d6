/*
 * Dispatches one card element to the renderer for its concrete type. renderElement tests the
 * element against column sets, containers, text blocks, rich text blocks, images, inputs and
 * action sets, in that order. It calls the matching renderer inside that branch's own replaceable
 * group and falls back to UnknownElement for anything else. The view model and both callbacks go
 * only to the renderers that take them, and a RestartLambda reruns the dispatch with the resolved
 * modifier.
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.BaseElement;
import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.container.ActionSet;
import com.melnolor.adaptive_cardist.model.container.ColumnSet;
import com.melnolor.adaptive_cardist.model.container.Container;
import com.melnolor.adaptive_cardist.model.element.Image;
import com.melnolor.adaptive_cardist.model.element.RichTextBlock;
import com.melnolor.adaptive_cardist.model.element.TextBlock;
import com.melnolor.adaptive_cardist.model.input.Input;

import prinomex.coroutines.PrinoMexViewModel;
import core.Unit;
import functions.Function2;
import jvm.Intrinsics;
import jvm.Lambda;
import runtime.Composer;
import runtime.ScopeUpdateScope;
import ui.Modifier;

import java.util.List;

public final class ElementRenderer {

    public static final void renderElement(BaseElement baseElement, PrinoMexViewModel prinoMexViewModel, Function2<? super Action.Data, ? super Input.Base, Unit> onInputChange, Function2<? super Action.Base, ? super String, Unit> onActionSubmit, Modifier modifier, Composer composer, int changed, int defaults) {
        Intrinsics.checkNotNullParameter(baseElement, "element");
        Intrinsics.checkNotNullParameter(prinoMexViewModel, "viewModel");
        Intrinsics.checkNotNullParameter(onInputChange, "onInputChange");
        Intrinsics.checkNotNullParameter(onActionSubmit, "onActionSubmit");
        Composer restartComposer = composer.startRestartGroup(1183578084);
        Modifier modifier2;
        // Bit 16 of defaults marks the modifier, the fifth parameter, as omitted, and it then
        // becomes the empty Modifier.
        if ((defaults & 16) != 0) {
            int modifierMarker = Modifier.x;
            modifier2 = Modifier.Companion.$$INSTANCE;
        } else {
            modifier2 = modifier;
        }
        // The first matching instanceof check wins, so an element that fits more than one check
        // goes to the earlier branch. Each branch has its own group key, so a slot whose element
        // changes type replaces its group instead of carrying over the other renderer's slots.
        if (baseElement instanceof ColumnSet) {
            restartComposer.startReplaceableGroup(1183578355);
            int shifted = changed << 3;
            // The changed flags are regrouped for the renderer's parameter order. The modifier's
            // bits move from the fifth slot to the third with >> 6, and the two callbacks move up
            // one slot with << 3. 0x48 is fixed for the element and the view model.
            ColumnSetRendererKt.renderColumnSet((ColumnSet) baseElement, prinoMexViewModel, modifier2, onInputChange, onActionSubmit, restartComposer, ((changed >> 6) & 0x380) | 0x48 | (shifted & 0x1c00) | (0xe000 & shifted), 0);
            restartComposer.endReplaceableGroup();
        } else if (baseElement instanceof Container) {
            restartComposer.startReplaceableGroup(1183578645);
            int shifted = changed << 3;
            ContainerViewKt.renderContainer((Container) baseElement, prinoMexViewModel, modifier2, onInputChange, onActionSubmit, restartComposer, ((changed >> 6) & 0x380) | 0x48 | (shifted & 0x1c00) | (0xe000 & shifted), 0);
            restartComposer.endReplaceableGroup();
        } else if (baseElement instanceof TextBlock) {
            restartComposer.startReplaceableGroup(1183578927);
            // Text renderers take only the element and the modifier, so the modifier's bits move
            // from the fifth slot to the second with >> 9.
            TextBlockRendererKt.renderTextBlock((TextBlock) baseElement, modifier2, restartComposer, ((changed >> 9) & 0x70) | 8, 0);
            restartComposer.endReplaceableGroup();
        } else if (baseElement instanceof RichTextBlock) {
            restartComposer.startReplaceableGroup(1183579078);
            RichTextBlockKt.renderRichTextBlock((RichTextBlock) baseElement, modifier2, restartComposer, ((changed >> 9) & 0x70) | 8, 0);
            restartComposer.endReplaceableGroup();
        } else if (baseElement instanceof Image) {
            restartComposer.startReplaceableGroup(1183579223);
            int shifted = changed >> 6;
            // After >> 6, the onActionSubmit bits land in the second slot and the modifier's bits
            // in the third, matching the image renderer's parameters.
            ImageContentKt.renderImage((Image) baseElement, onActionSubmit, modifier2, restartComposer, (shifted & 0x70) | 8 | (shifted & 0x380), 0);
            restartComposer.endReplaceableGroup();
        } else if (baseElement instanceof Input.Base) {
            restartComposer.startReplaceableGroup(1183579412);
            // Inputs take their arguments in the same order as this method, so the flags for
            // onInputChange, onActionSubmit and the modifier pass through unshifted.
            InputDispatchKt.InputField((Input.Base) baseElement, prinoMexViewModel, onInputChange, onActionSubmit, modifier2, restartComposer, (changed & 0x380) | 0x48 | (changed & 0x1c00) | (0xe000 & changed), 0);
            restartComposer.endReplaceableGroup();
        } else if (baseElement instanceof ActionSet) {
            restartComposer.startReplaceableGroup(1183579686);
            // An action set is rendered from its list of actions only, not from the element
            // itself.
            List<Action.Base> actions = ((ActionSet) baseElement).getActions();
            int shifted = changed >> 6;
            ActionListComposablesKt.renderActions(actions, onActionSubmit, modifier2, restartComposer, (shifted & 0x70) | 8 | (shifted & 0x380), 0);
            restartComposer.endReplaceableGroup();
        } else {
            restartComposer.startReplaceableGroup(1183579882);
            // An unrecognised element gets a visible error text instead of being silently dropped.
            UnknownElement.renderUnknownElement(baseElement, restartComposer, 8);
            restartComposer.endReplaceableGroup();
        }
        final Modifier modifier3 = modifier2;
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope == null) {
            return;
        }
        final class RestartLambda extends Lambda implements Function2 {
            @Override
            public Object invoke(Object composerArg, Object changedArg) {
                Composer composer2 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                ElementRenderer.renderElement(baseElement, prinoMexViewModel, onInputChange, onActionSubmit, modifier3, composer2, changed | 1, defaults);
                return Unit.INSTANCE;
            }

            public RestartLambda() {
                super(2);
            }
        }
        scope.updateScope(new RestartLambda());
    }
}
