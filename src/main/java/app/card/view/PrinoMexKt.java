/*
 * Renders a whole card, or a preview in its place. PrinoMex first compares the card's version with
 * "0.5". When the card's version sorts above "0.5", it draws PreviewScreen.renderPreview and
 * stops. Otherwise it emits a layout node, with an optional padding wrapper on its modifier.
 * Inside that node it draws, for each body item, a separator followed by the element. When the
 * card has actions, a spacer and the action list follow. The viewModel and both callbacks go to
 * every element, and onActionSubmit also goes to the action list. Both exits register a Restart so
 * that the same call can be replayed with changed | 1.
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.BaseElement;
import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.card.PrinoMex;
import com.melnolor.adaptive_cardist.model.config.SpacingConfig;
import com.melnolor.adaptive_cardist.model.input.Input;

import i0.j2_2;
import i0.q1_2;
import i0.s1_2;

import java.util.List;
import java.util.Objects;

import app.config.ProviderHolder;

import prinomex.coroutines.PrinoMexViewModel;

public final class PrinoMexKt {

    /**
     * changed holds the caller's change bits, which are passed on masked to each element and to
     * the action list; defaults marks parameters the caller left out.
     */
    public static final void PrinoMex(PrinoMex card, PrinoMexViewModel viewModel, kk.p_2<? super Action.Data, ? super Input.Base, yj.o_2> onInputChange,
            kk.p_2<? super Action.Base, ? super String, yj.o_2> onActionSubmit, boolean withPadding, i0.g_2 composer, int changed, int defaults) {
        lk.j_2.e(card, "card");
        lk.j_2.e(viewModel, "viewModel");
        lk.j_2.e(onInputChange, "onInputChange");
        lk.j_2.e(onActionSubmit, "onActionSubmit");
        i0.g_2 startedComposer = composer.n(792913563);
        // Bit 0x10 of defaults means the caller omitted withPadding, the fifth parameter, so it
        // falls back to true.
        if ((defaults & 0x10) != 0) {
            withPadding = true;
        }
        String melnolorCardVersion = card.getMelnolorCardVersion();
        lk.j_2.e(melnolorCardVersion, "version");
        // Only cards up to version 0.5 are rendered
        int compareTo = bm.e_2.f("0.5").compareTo(bm.e_2.f(melnolorCardVersion));
        int index = 0;
        // A negative result means "0.5" sorts below the card's version; that card takes the
        // preview path and none of its body or actions are drawn.
        if (compareTo < 0) {
            startedComposer.d(792913865);
            PreviewScreen.renderPreview(startedComposer, 0);
            startedComposer.J();
            // w() may return null, in which case nothing is registered; otherwise the Restart
            // re-invokes PrinoMex with the same card, callbacks and resolved padding, and with
            // changed | 1.
            q1_2 updateScope = startedComposer.w();
            if (updateScope != null) {
                boolean padding = withPadding;
                final class Restart extends lk.l_2 implements kk.p_2 {
                    @Override
                    public Object W(Object composerArg, Object changedArg) {
                        i0.g_2 restartComposer = (i0.g_2) composerArg;
                        ((Number) changedArg).intValue();
                        PrinoMexKt.PrinoMex(card, viewModel, onInputChange, onActionSubmit, padding, restartComposer, changed | 1, defaults);
                        return yj.o_2.a;
                    }

                    public Restart() {
                        super(2);
                    }
                }
                updateScope.a(new Restart());
            }
            // Returning here means the layout groups below are never opened, so the J() and K()
            // closings further down are not reached on this path.
            return;
        }
        startedComposer.d(792913916);
        startedComposer.J();
        u0.f_2 fillMaxWidthModifier = y.b1_2.r(y.b1_2.h(bm.e_2.x(u0.f_2.a_2.a, 8), 0.0F, 1), u0.a_2.a_3.k, false, 2);
        if (withPadding) {
            startedComposer.d(1221928806);
            // Only with padding is the modifier wrapped by v.k1_2.b, using the value from
            // v.k1_2.a. Each branch opens and closes its own keyed group, so the two branches keep
            // separate slot layouts.
            fillMaxWidthModifier = v.k1_2.b(fillMaxWidthModifier, v.k1_2.a(0, startedComposer, 1), false, null, false, 14);
            startedComposer.J();
        } else {
            startedComposer.d(1221928900);
            startedComposer.J();
        }
        startedComposer.d(-1113031299);
        y.c_2 arrangement = y.c_2.a;
        l1.s_2 measurePolicy = y.o_2.a(y.c_2.d, u0.a_2.a_3.n, startedComposer, 0);
        startedComposer.d(1376089335);
        f2.b_2 density = startedComposer.t(androidx.compose.ui.platform.r0_2.e_4);
        f2.j_2 layoutDirection = startedComposer.t(androidx.compose.ui.platform.r0_2.j_3);
        n1.a_2.a_3 nodeCompanion = n1.a_2.v;
        Objects.requireNonNull(nodeCompanion);
        kk.a_2<n1.a_2> nodeFactory = n1.a_2.a_3.b_4;
        kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> content = l1.o_2.b(fillMaxWidthModifier);
        // The node below is emitted only when the composer's v() is an i0.d_2; otherwise f.d_2.n()
        // is called and the method does not go on.
        if (!(startedComposer.v() instanceof i0.d_2)) {
            f.d_2.n();
            throw null;
        }
        startedComposer.p();
        // When k() is true, a new node is created from nodeFactory; otherwise E() is called
        // instead.
        if (startedComposer.k()) {
            startedComposer.r(nodeFactory);
        } else {
            startedComposer.E();
        }
        startedComposer.s();
        Objects.requireNonNull(nodeCompanion);
        // The measure policy, density and layout direction are written to the node through j2_2.b,
        // each with its own key from n1.a_2.a_3, between s() and g().
        j2_2.b(startedComposer, measurePolicy, n1.a_2.a_3.e_4);
        Objects.requireNonNull(nodeCompanion);
        j2_2.b(startedComposer, density, n1.a_2.a_3.d_4);
        Objects.requireNonNull(nodeCompanion);
        j2_2.b(startedComposer, layoutDirection, n1.a_2.a_3.f);
        startedComposer.g();
        s1_2 skippableUpdate = new s1_2<>(startedComposer);
        Integer zero = 0;
        ((p0.b_2) (Object) content).x(skippableUpdate, startedComposer, zero);
        startedComposer.d(2058660585);
        startedComposer.d(276693241);
        startedComposer.d(1221928983);
        for (Object item : card.getBody()) {
            int nextIndex = index + 1;
            // index starts at 0 and rises by one per body element, so this guard fires only if the
            // count overflows int.
            if (index < 0) {
                fa.o1_2.Z();
                throw null;
            }
            BaseElement element = (BaseElement) item;
            // Each element is preceded by a horizontal separator built from its own spacing and
            // separator values, with its position in the body passed along.
            Separators.renderSeparator(element.getSpacing(), null, index, element.getSeparator(), SeparatorOrientation.Horizontal, startedComposer, 24576, 2);
            // The element gets its own modifier built from u0.f_2.a_2.a, not the outer one. Its
            // change bits are the caller's changed masked to 0x380 and 0x1c00, with 0x48 always
            // set.
            ElementRenderer.renderElement(element, viewModel, onInputChange, onActionSubmit, y.b1_2.r(y.b1_2.h(u0.f_2.a_2.a, 0.0F, 1), u0.a_2.a_3.k, false, 2), startedComposer,
                    changed & 0x380 | 0x48 | changed & 0x1c00, 0);
            index = nextIndex;
        }
        startedComposer.J();
        // Only a null action list skips both the spacer and the actions; an empty list still draws
        // the spacer and calls renderActions.
        List<Action.Base> actions = card.getActions();
        if (actions == null) {
            startedComposer.d(-774887412);
        } else {
            startedComposer.d(1221929621);
            SpacingConfig spacingConfig = startedComposer.t(ProviderHolder.hostConfig).getSpacing();
            f2.d_2 space;
            // Without a spacing config the spacer gets 0; otherwise it takes the host config's
            // extra-large spacing.
            if (spacingConfig == null) {
                space = null;
            } else {
                float resolvedSpace = spacingConfig.getExtraLarge();
                space = new f2.d_2(resolvedSpace);
            }
            Separators.renderSpacer(space == null ? 0 : space.a, null, null, startedComposer, 0, 6);
            // changed >> 6 & 0x70 moves caller bits down, e.g. changed 0x1c00 becomes 0x70; 8 is
            // always added.
            ActionListComposablesKt.renderActions(actions, onActionSubmit, y.b1_2.r(y.b1_2.h(u0.f_2.a_2.a, 0.0F, 1), u0.a_2.a_3.k, false, 2), startedComposer,
                    changed >> 6 & 0x70 | 8, 0);
        }
        // These J() calls close, innermost first, the groups opened by d() above, with K() between
        // them. Their count and order must match those d() calls, or the composer's groups become
        // unbalanced.
        startedComposer.J();
        startedComposer.J();
        startedComposer.J();
        startedComposer.K();
        startedComposer.J();
        startedComposer.J();
        // This is the same restart registration as on the preview path, replaying the call with
        // the resolved withPadding.
        q1_2 updateScope = startedComposer.w();
        if (updateScope != null) {
            boolean padding = withPadding;
            final class Restart extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object composerArg, Object changedArg) {
                    i0.g_2 restartComposer = (i0.g_2) composerArg;
                    ((Number) changedArg).intValue();
                    PrinoMexKt.PrinoMex(card, viewModel, onInputChange, onActionSubmit, padding, restartComposer, changed | 1, defaults);
                    return yj.o_2.a;
                }

                public Restart() {
                    super(2);
                }
            }
            updateScope.a(new Restart());
        }
    }
}
