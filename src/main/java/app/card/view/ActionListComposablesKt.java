/*
 * Lays out a card's action buttons according to the host config. renderActions reads the action
 * orientation and alignment from ProviderHolder.hostConfig and builds a layout node for the
 * horizontal or the vertical case. Inside that node it calls renderActionButtons, which walks the
 * list and, for each action, calls renderSpacer and then ActionComposablesKt.renderAction. The
 * caller's modifier goes to the container, and the buttons get u0.f_2.a_2.a, changed only for
 * Stretch alignment. Both public functions register a restart lambda with their own arguments once
 * rendering is done.
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.config.ContainerAlignment;
import com.melnolor.adaptive_cardist.model.config.ContainerOrientation;
import com.melnolor.adaptive_cardist.model.config.HostConfig;

import app.cardstyle.ContainerAlignmentMap;

import app.config.ProviderHolder;

import i0.j2_2;
import i0.q1_2;
import i0.s1_2;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ActionListComposablesKt {
    /**
     * Walks the list in order with a zero-based index. An empty list renders nothing but still
     * registers the restart lambda. Unlike renderActions, this function does not check list or
     * onActionSubmit for null.
     */
    public static final void renderActionButtons(List<? extends Action.Base> list, kk.p_2<? super Action.Base, ? super String, yj.o_2> onActionSubmit, u0.f_2 modifier, i0.g_2 parentComposer, int changed, int defaults) {
        i0.g_2 composer = parentComposer.n(-4391131);
        if ((defaults & 4) != 0) {
            int x = u0.f_2.x;
            modifier = u0.f_2.a_2.a;
        }
        // The host config is read once, before the loop, so every spacer uses the same button
        // spacing.
        HostConfig hostConfig = composer.t(ProviderHolder.hostConfig);
        Iterator<? extends Action.Base> it = list.iterator();
        int index = 0;
        while (it.hasNext()) {
            Action.Base next = it.next();
            int nextIndex = index + 1;
            // index can go negative only after more than Integer.MAX_VALUE items. That case calls
            // fa.o1_2.Z(), and throw null then raises a NullPointerException if control gets that
            // far.
            if (index < 0) {
                fa.o1_2.Z();
                throw null;
            }
            // A spacer call comes before every button, including the first, which receives index
            // 0.
            Separators.renderSpacer(hostConfig.getActions().getButtonSpacing(), null, index, composer, 0, 2);
            // The same modifier object is passed to every button in the list.
            ActionComposablesKt.renderAction(next, onActionSubmit, modifier, composer, (changed & 112) | 8 | (changed & 896), 0);
            index = nextIndex;
        }
        q1_2 scopeUpdateScope = composer.w();
        if (scopeUpdateScope != null) {
            u0.f_2 restartModifier = modifier;
            // Re-runs this composable when its scope is recomposed.
            final class RestartLambda extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object obj, Object obj2) {
                    i0.g_2 restartComposer = (i0.g_2) obj;
                    ((Number) obj2).intValue();
                    ActionListComposablesKt.renderActionButtons(list, onActionSubmit, restartModifier, restartComposer, changed | 1, defaults);
                    return yj.o_2.a;
                }

                public RestartLambda() {
                    super(2);
                }
            }
            scopeUpdateScope.a(new RestartLambda());
        }
    }

    /**
     * Both arguments are checked for null first. The body then depends on the host config's
     * actions orientation and alignment, read several times from the same hostConfig.
     */
    public static final void renderActions(List<? extends Action.Base> list, kk.p_2<? super Action.Base, ? super String, yj.o_2> onActionSubmit, u0.f_2 modifier, i0.g_2 parentComposer, int changed, int defaults) {
        lk.j_2.e(list, "actions");
        lk.j_2.e(onActionSubmit, "onActionSubmit");
        i0.g_2 composer = parentComposer.n(-271158872);
        // The same bit-4 default rule as elsewhere, stored in a new variable so the restart lambda
        // gets the resolved value.
        u0.f_2 modifier2 = (defaults & 4) != 0 ? u0.f_2.a_2.a : modifier;
        HostConfig hostConfig = composer.t(ProviderHolder.hostConfig);
        ContainerOrientation orientation = hostConfig.getActions().getOrientation();
        // Only Horizontal and Vertical render buttons. Any other orientation runs just the d/J
        // pair keyed -271157102, so nothing is shown.
        switch (orientation) {
            case Horizontal: {
                composer.d(-271158599);
                lk.j_2.e(modifier2, "<this>");
                // In this branch the caller's modifier is combined with y.l0_2.a and given to the
                // container, not to the buttons.
                u0.f_2 rowModifier = modifier2.e0(y.l0_2.a);
                ContainerAlignment alignment = hostConfig.getActions().getAlignment();
                y.c_2 arrangements = y.c_2.a;
                y.c_2.d_2 horizontalArrangement = y.c_2.b;
                lk.j_2.e(alignment, "<this>");
                // CASE_BY_ORDINAL turns the alignment's ordinal into a case number. Here cases 2
                // and 3 replace the default arrangement y.c_2.b, and every other case keeps it.
                int[] switchMap = ContainerAlignmentMap.CASE_BY_ORDINAL;
                int alignmentIndex = switchMap[alignment.ordinal()];
                // weightValid stays 1 and is read only by the weight check further down.
                int weightValid = 1;
                switch (alignmentIndex) {
                    case 2:
                        horizontalArrangement = y.c_2.c;
                        break;
                    case 3:
                        horizontalArrangement = y.c_2.f;
                        break;
                    default:
                        break;
                }
                // The same table is used again, and only cases 4 and 5 apply here. Since an
                // alignment maps to one case, it changes either the arrangement (2, 3) or
                // u0.a_2.a_3.l (4, 5), never both.
                ContainerAlignment alignment2 = hostConfig.getActions().getAlignment();
                u0.a_2.c_2 verticalAlignment = u0.a_2.a_3.l;
                lk.j_2.e(alignment2, "<this>");
                switch (switchMap[alignment2.ordinal()]) {
                    case 4:
                        verticalAlignment = u0.a_2.a_3.k;
                        break;
                    case 5:
                        verticalAlignment = u0.a_2.a_3.m;
                        break;
                    default:
                        break;
                }
                composer.d(-1989997546);
                l1.s_2 measurePolicy = y.v0_2.a(horizontalArrangement, verticalAlignment, composer, 0);
                composer.d(1376089335);
                f2.b_2 density = composer.t(androidx.compose.ui.platform.r0_2.e_4);
                f2.j_2 layoutDirection = composer.t(androidx.compose.ui.platform.r0_2.j_3);
                n1.a_2.a_3 nodeCompanion = n1.a_2.v;
                Objects.requireNonNull(nodeCompanion);
                kk.a_2<n1.a_2> constructor = n1.a_2.a_3.b_4;
                kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> materializer = l1.o_2.b(rowModifier);
                // The node is built only when composer.v() is an i0.d_2. Otherwise f.d_2.n() is
                // called and throw null follows.
                if (!(composer.v() instanceof i0.d_2)) {
                    f.d_2.n();
                    throw null;
                }
                composer.p();
                // The constructor is passed only on the composer.k() path; the other path calls
                // composer.E() instead.
                if (composer.k()) {
                    composer.r(constructor);
                } else {
                    composer.E();
                }
                composer.s();
                Objects.requireNonNull(nodeCompanion);
                // Measure policy, density and layout direction are stored through j2_2.b under
                // three separate keys from n1.a_2.a_3, and the companion is null-checked before
                // each store.
                j2_2.b(composer, measurePolicy, n1.a_2.a_3.e_4);
                Objects.requireNonNull(nodeCompanion);
                j2_2.b(composer, density, n1.a_2.a_3.d_4);
                Objects.requireNonNull(nodeCompanion);
                j2_2.b(composer, layoutDirection, n1.a_2.a_3.f);
                composer.g();
                s1_2 skippableUpdater = new s1_2<>(composer);
                Integer materializerChanged = 0;
                ((p0.b_2) (Object) materializer).x(skippableUpdater, composer, materializerChanged);
                composer.d(2058660585);
                composer.d(-326682743);
                u0.f_2 buttonModifier = u0.f_2.a_2.a;
                // Only Stretch alignment gives the buttons a modifier other than u0.f_2.a_2.a.
                if (hostConfig.getActions().getAlignment() == ContainerAlignment.Stretch) {
                    boolean fill = (2 & 2) != 0;
                    // The weight is the constant 1.0F, so the ternary yields weightValid = 1 and
                    // the exception is not thrown. Its message would read "invalid weight 1.0;
                    // must be greater than zero".
                    if ((!(1.0F > 0.0) ? 0 : weightValid) == 0) {
                        String message = new StringBuilder().append("invalid weight ").append(1.0F)
                                .append("; must be greater than zero").toString().toString();
                        throw new IllegalArgumentException(message);
                    }
                    kk.l_2<androidx.compose.ui.platform.h1_2, yj.o_2> inspectorInfo = androidx.compose.ui.platform.f1_2.a_5;
                    kk.l_2<androidx.compose.ui.platform.h1_2, yj.o_2> weightInspectorInfo = androidx.compose.ui.platform.f1_2.a_5;
                    y.k0_2 weightModifier = new y.k0_2(1.0F, fill, weightInspectorInfo);
                    // The result of e0 is not kept, so the buttons receive weightModifier alone,
                    // built from 1.0F and fill = true.
                    buttonModifier.e0(weightModifier);
                    buttonModifier = weightModifier;
                }
                // Only the 112-mask bits of changed are forwarded here, with 8 added. The 896 bits
                // that renderAction's callers pass along are dropped.
                renderActionButtons(list, onActionSubmit, buttonModifier, composer, (changed & 112) | 8, 0);
                // These five J calls pair with the five d calls made since entering the branch,
                // and K pairs with the p call. The vertical branch has the same pattern, so any
                // added d needs a matching J.
                composer.J();
                composer.J();
                composer.K();
                composer.J();
                composer.J();
                composer.J();
                break;
            }
            // The axes swap relative to the horizontal branch. Cases 4 and 5 set the arrangement,
            // defaulting to y.c_2.f, and cases 2 and 3 set the alignment, defaulting to
            // u0.a_2.a_3.n.
            case Vertical: {
                composer.d(-271157823);
                ContainerAlignment alignment = hostConfig.getActions().getAlignment();
                y.c_2 arrangements = y.c_2.a;
                y.c_2.l_2 verticalArrangement = y.c_2.f;
                lk.j_2.e(alignment, "<this>");
                lk.j_2.e(verticalArrangement, "default");
                int[] switchMap = ContainerAlignmentMap.CASE_BY_ORDINAL;
                switch (switchMap[alignment.ordinal()]) {
                    case 4:
                        verticalArrangement = y.c_2.d;
                        break;
                    case 5:
                        verticalArrangement = y.c_2.e;
                        break;
                    default:
                        break;
                }
                ContainerAlignment alignment2 = hostConfig.getActions().getAlignment();
                u0.a_2.b_2 horizontalAlignment = u0.a_2.a_3.n;
                lk.j_2.e(alignment2, "<this>");
                switch (switchMap[alignment2.ordinal()]) {
                    case 2:
                        horizontalAlignment = u0.a_2.a_3.p;
                        break;
                    case 3:
                        horizontalAlignment = u0.a_2.a_3.o;
                        break;
                    default:
                        break;
                }
                // Worked example: changed = 1023 gives (1023 >> 6) & 14 = 15 & 14 = 14.
                // policyChanged is then 14 >> 3 = 1, and the flags passed to y.o_2.a are (1 &
                // 0x70) | (1 & 0xe) = 0.
                int columnChanged = changed >> 6 & 0xe;
                composer.d(-1113031299);
                int policyChanged = columnChanged >> 3;
                l1.s_2 measurePolicy = y.o_2.a(verticalArrangement, horizontalAlignment, composer, policyChanged & 0x70 | policyChanged & 0xe);
                composer.d(1376089335);
                f2.b_2 density = composer.t(androidx.compose.ui.platform.r0_2.e_4);
                f2.j_2 layoutDirection = composer.t(androidx.compose.ui.platform.r0_2.j_3);
                n1.a_2.a_3 nodeCompanion = n1.a_2.v;
                Objects.requireNonNull(nodeCompanion);
                kk.a_2<n1.a_2> constructor = n1.a_2.a_3.b_4;
                kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> materializer = l1.o_2.b(modifier2);
                // Whatever changed is, contentChanged comes out 0. The value masked by 0x70 and
                // shifted left by 9 only has bits inside 0xE000, which share none with 0x1c00, so
                // materializerChanged is also 0.
                int contentChanged = (columnChanged << 3 & 0x70) << 9 & 0x1c00;
                if (!(composer.v() instanceof i0.d_2)) {
                    f.d_2.n();
                    throw null;
                }
                composer.p();
                if (composer.k()) {
                    composer.r(constructor);
                } else {
                    composer.E();
                }
                composer.s();
                Objects.requireNonNull(nodeCompanion);
                j2_2.b(composer, measurePolicy, n1.a_2.a_3.e_4);
                Objects.requireNonNull(nodeCompanion);
                j2_2.b(composer, density, n1.a_2.a_3.d_4);
                Objects.requireNonNull(nodeCompanion);
                j2_2.b(composer, layoutDirection, n1.a_2.a_3.f);
                composer.g();
                s1_2 skippableUpdater = new s1_2<>(composer);
                Integer materializerChanged = contentChanged >> 3 & 0x70;
                ((p0.b_2) (Object) materializer).x(skippableUpdater, composer, materializerChanged);
                composer.d(2058660585);
                composer.d(276693241);
                // Traced with contentChanged = 0, the first test gives (0 ^ 2) = 2. columnChanged
                // is at most 14, so columnChanged >> 6 is 0 and the second test gives (6 & 0x51) ^
                // 0x10 = 16. Neither test equals 0, so the buttons are rendered in the last
                // branch.
                if ((contentChanged >> 9 & 0xe & 0xb ^ 2) == 0 && composer.q()) {
                    composer.y();
                } else if (((columnChanged >> 6 & 0x70 | 6) & 0x51 ^ 0x10) == 0 && composer.q()) {
                    composer.y();
                } else {
                    u0.f_2.a_2 buttonModifier = u0.f_2.a_2.a;
                    // With Stretch alignment the buttons get y.b1_2.h(buttonModifier, 0.0F, 1).
                    // Otherwise they get the default modifier, while modifier2 stays on the
                    // container.
                    renderActionButtons(list, onActionSubmit, hostConfig.getActions().getAlignment() == ContainerAlignment.Stretch ? y.b1_2.h(buttonModifier, 0.0F, 1)
                            : buttonModifier, composer, (changed & 112) | 8, 0);
                }
                composer.J();
                composer.J();
                composer.K();
                composer.J();
                composer.J();
                composer.J();
                break;
            }
            default:
                composer.d(-271157102);
                composer.J();
                break;
        }
        q1_2 scopeUpdateScope = composer.w();
        if (scopeUpdateScope != null) {
            // The restart lambda captures modifier2, so re-runs keep the already resolved modifier
            // together with the original defaults.
            u0.f_2 restartModifier = modifier2;
            // Re-runs this composable when its scope is recomposed.
            final class RestartLambda extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object obj, Object obj2) {
                    i0.g_2 restartComposer = (i0.g_2) obj;
                    ((Number) obj2).intValue();
                    ActionListComposablesKt.renderActions(list, onActionSubmit, restartModifier, restartComposer, changed | 1, defaults);
                    return yj.o_2.a;
                }

                public RestartLambda() {
                    super(2);
                }
            }
            scopeUpdateScope.a(new RestartLambda());
        }
    }
}
