/*
 * Renders one card input. InputField picks a composable from the runtime class of the Input.Base
 * it gets and forwards the view model, callbacks and modifier. LabeledInputField lays out a row
 * with an optional tinted icon followed by a column of label, description and error text. Both
 * take a changed bit set in which parameter k owns the three bits 0xe << 3k, and a defaults bit
 * set in which bit k means parameter k was omitted. Each ends by giving the scope from
 * current.w(), when not null, a restart object that calls the same method with changed | 1 and the
 * same defaults.
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.config.HostConfig;
import com.melnolor.adaptive_cardist.model.input.Input;
import com.melnolor.adaptive_cardist.model.type.Color;
import com.melnolor.adaptive_cardist.model.type.Spacing;

import prinomex.coroutines.PrinoMexViewModel;
import colors.AdaptiveColorUtils;
import theme.AdaptiveDesignKt;

import app.utils.s4_2;

import i0.j2_2;
import i0.q1_2;
import i0.s1_2;

public final class InputDispatchKt {
    /**
     * This method has no skip test, so each call runs one branch. A subtype matched by none of the
     * instanceof tests reaches renderUnknownElement, while Input.NotSupportedInput gets an inline
     * message that names its type.
     */
    public static final void InputField(Input.Base input, PrinoMexViewModel viewModel,
            kk.p_2<? super Action.Data, ? super Input.Base, yj.o_2> onInputChange,
            kk.p_2<? super Action.Base, ? super String, yj.o_2> onActionSubmit, u0.f_2 modifier, i0.g_2 composer,
            int changed, int defaults) {
        i0.g_2 current = composer.n(1998670159);
        u0.f_2 modifier2;
        // Bit 0x10 is the modifier's defaults bit (parameter 4). When it is set, the modifier
        // argument is ignored and u0.f_2.a_2.a is used.
        if ((defaults & 0x10) != 0) {
            modifier2 = u0.f_2.a_2.a;
        } else {
            modifier2 = modifier;
        }
        // Each input type has its own composable; unknown types fall back to a generic renderer.
        if (input instanceof Input.Text) {
            current.d(1998670420);
            // The text and choice-set callees take the same first five parameters. The caller's
            // slots for onInputChange (0x380), onActionSubmit (0x1c00) and modifier (0xe000) pass
            // through unchanged, and 0x48 puts 8 in the slots of input and view model (0x8 and 0x8
            // << 3).
            InputTextKt.InputText((Input.Text) input, viewModel, onInputChange, onActionSubmit, modifier2, current,
                    changed & 0x380 | 0x48 | changed & 0x1c00 | 0xe000 & changed, 0);
            current.J();
        } else if (input instanceof Input.ChoiceSet) {
            current.d(1998670702);
            ChoiceSetKt.ChoiceSetField((Input.ChoiceSet) input, viewModel, onInputChange, onActionSubmit, modifier2,
                    current, changed & 0x380 | 0x48 | changed & 0x1c00 | 0xe000 & changed, 0);
            current.J();
        } else if (input instanceof Input.Date) {
            current.d(1998670984);
            // Date, time and toggle callees have no onActionSubmit, so the modifier moves from
            // slot 4 to slot 3. changed >> 3 & 0x1c00 maps 0xe000 onto 0x1c00; for example, 0x4000
            // becomes 0x800. The onInputChange slot stays at 0x380.
            DateInputKt.DateInputField((Input.Date) input, viewModel, onInputChange, modifier2, current,
                    changed & 0x380 | 0x48 | changed >> 3 & 0x1c00, 0);
            current.J();
        } else if (input instanceof Input.Time) {
            current.d(1998671212);
            TimeInputKt.TimeInput((Input.Time) input, viewModel, onInputChange, modifier2, current,
                    changed & 0x380 | 0x48 | changed >> 3 & 0x1c00, 0);
            current.J();
        } else if (input instanceof Input.Toggle) {
            current.d(1998671442);
            ToggleInputKt.renderToggleInput((Input.Toggle) input, viewModel, onInputChange, modifier2, current,
                    changed & 0x380 | 0x48 | changed >> 3 & 0x1c00, 0);
            current.J();
        } else if (input instanceof Input.NotSupportedInput) {
            current.d(1998671685);
            // The modifier is the second argument here, so changed >> 9 & 0x70 moves its slot from
            // 0xe000 to 0x70; for example, 0x2000 becomes 0x10.
            s4_2.c("Input not supported yet " + input.getType(), modifier2, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, null, null, current, changed >> 9 & 0x70, 64, 65532);
            current.J();
        } else {
            current.d(1998671846);
            // Only the input and a fixed flag value of 8 are passed; the modifier and callbacks
            // are not used.
            UnknownElement.renderUnknownElement(input, current, 8);
            current.J();
        }
        q1_2 scope = current.w();
        if (scope != null) {
            // The restart captures the already resolved modifier. Because defaults is passed on
            // unchanged, a re-run with bit 0x10 set resolves it to the same value again.
            u0.f_2 finalModifier = modifier2;
            // Re-runs this composable when its recompose scope is invalidated.
            final class InputFieldRestart extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object composerArg, Object changedArg) {
                    i0.g_2 restartComposer = (i0.g_2) composerArg;
                    InputDispatchKt.InputField(input, viewModel, onInputChange, onActionSubmit, finalModifier,
                            restartComposer, changed | 1, defaults);
                    return yj.o_2.a;
                }

                public InputFieldRestart() {
                    super(2);
                }
            }
            scope.a(new InputFieldRestart());
        }
    }

    /**
     * Row with an optional icon followed by the label, the description and, when shown, the error text.
     */
    public static final void LabeledInputField(String label, String description, boolean showError,
            u0.f_2 modifier, Integer icon, String errorMessage, i0.g_2 composer, int changed, int defaults) {
        // Each block below fills one parameter's slot in dirty. If its defaults bit is set, the
        // slot gets 6 (0x30 for slot 1, 0x180 for slot 2, and so on). If the caller left the slot
        // at 0, it gets 4 when current.M returns true for the value and 2 otherwise. Slots the
        // caller already filled are kept.
        int dirty = changed;
        i0.g_2 current = composer.n(-699955981);
        // Changed-flag bookkeeping for each parameter.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            dirty = (current.M(label) ? 4 : 2) | changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x70) == 0) {
            dirty |= current.M(description) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x380) == 0) {
            dirty |= current.c(showError) ? 256 : 128;
        }
        // For the modifier, icon and errorMessage, every branch copies the caller's value. Their
        // defaults are applied only after the skip test below, so a skipped call never resolves
        // them.
        int modifierDefault = defaults & 8;
        u0.f_2 modifier2;
        if (modifierDefault != 0) {
            dirty |= 0xc00;
            modifier2 = modifier;
        } else if ((changed & 0x1c00) == 0) {
            modifier2 = modifier;
            dirty |= current.M(modifier) ? 2048 : 1024;
        } else {
            modifier2 = modifier;
        }
        int iconDefault = defaults & 0x10;
        Integer icon2;
        if (iconDefault != 0) {
            dirty |= 0x6000;
            icon2 = icon;
        } else if ((0xe000 & changed) == 0) {
            icon2 = icon;
            dirty |= current.M(icon) ? 16384 : 8192;
        } else {
            icon2 = icon;
        }
        int errorMessageDefault = defaults & 0x20;
        String errorMessage2;
        if (errorMessageDefault != 0) {
            dirty |= 0x30000;
            errorMessage2 = errorMessage;
        } else if ((0x70000 & changed) == 0) {
            errorMessage2 = errorMessage;
            dirty |= current.M(errorMessage) ? 131072 : 65536;
        } else {
            errorMessage2 = errorMessage;
        }
        // The mask 0x5b6db takes bit 0 plus, for each of the six slots, its lowest and highest
        // bit. It equals 0x12492 (2 in every slot) only when bit 0 is clear and every slot holds 2
        // or 6. Example: label 4 fails, and a restart's changed | 1 also fails. When the test
        // passes and current.q() returns true, the body is skipped.
        if ((0x5b6db & dirty ^ 0x12492) == 0 && current.q()) {
            current.y();
        } else {
            // Omitted arguments resolve here: the modifier becomes u0.f_2.a_2.a, and the icon and
            // error message become null.
            if (modifierDefault != 0) {
                modifier2 = u0.f_2.a_2.a;
            }
            if (iconDefault != 0) {
                icon2 = null;
            }
            if (errorMessageDefault != 0) {
                errorMessage2 = null;
            }
            // The host config is read only to resolve the icon tint below.
            HostConfig config = current.t(AdaptiveDesignKt.LocalHostConfig);
            // The modifier is the row's first argument, so its slot moves from 0x1c00 to 0xe; for
            // example, 0x800 >> 9 gives 4.
            int rowChanged = dirty >> 9 & 0xe;
            current.d(-1989997546);
            y.c_2.d_2 horizontalArrangement = y.c_2.b;
            u0.a_2.c_2 verticalAlignment = u0.a_2.a_3.k;
            int shifted = rowChanged >> 3;
            l1.s_2 rowPolicy = y.v0_2.a(horizontalArrangement, verticalAlignment, current,
                    shifted & 0x70 | shifted & 0xe);
            current.d(1376089335);
            i0.a1_2<f2.b_2> localDensity = androidx.compose.ui.platform.r0_2.e_4;
            f2.b_2 density = current.t(localDensity);
            i0.a1_2<f2.j_2> localLayoutDirection = androidx.compose.ui.platform.r0_2.j_3;
            f2.j_2 layoutDirection = current.t(localLayoutDirection);
            kk.a_2<n1.a_2> nodeFactory = n1.a_2.a_3.b_4;
            kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> rowContent = l1.o_2.b(modifier2);
            int nodeChanged = (rowChanged << 3 & 0x70) << 9 & 0x1c00;
            if (!(current.v() instanceof i0.d_2)) {
                f.d_2.n();
                throw null;
            }
            current.p();
            if (current.k()) {
                current.r(nodeFactory);
            } else {
                current.E();
            }
            current.s();
            kk.p_2<n1.a_2, l1.s_2, yj.o_2> setMeasurePolicy = n1.a_2.a_3.e_4;
            // The row node gets rowPolicy, density and layoutDirection. The column further down
            // repeats these three steps with its own values.
            j2_2.b(current, rowPolicy, setMeasurePolicy);
            kk.p_2<n1.a_2, f2.b_2, yj.o_2> setDensity = n1.a_2.a_3.d_4;
            j2_2.b(current, density, setDensity);
            kk.p_2<n1.a_2, f2.j_2, yj.o_2> setLayoutDirection = n1.a_2.a_3.f;
            s1_2 rowSkippable = t.k_2.a(current, layoutDirection, setLayoutDirection, current);
            Integer rowSkippableChanged = nodeChanged >> 3 & 0x70;
            ((p0.b_2) (Object) rowContent).x(rowSkippable, current, rowSkippableChanged);
            current.d(2058660585);
            current.d(-326682743);
            int unchangedFlag = 2;
            if ((nodeChanged >> 9 & 0xe & 0xb ^ 2) == 0 && current.q()) {
                current.y();
            } else {
                y.w0_2 rowScope = y.x0_2.a;
                int scopeChanged = rowChanged >> 6 & 0x70 | 6;
                if ((((scopeChanged & 0xe) == 0
                        ? scopeChanged | (current.M(rowScope) ? 4 : unchangedFlag)
                        : scopeChanged) & 0x5b ^ 0x12) == 0 && current.q()) {
                    current.y();
                } else {
                    // Without an icon, nothing is drawn before the column and no spacer is added.
                    if (icon2 == null) {
                        current.d(1422701944);
                        current.J();
                    } else {
                        current.d(2124103593);
                        // dirty >> 12 & 0xe moves the icon's slot from 0xe000 to slot 0, its
                        // position as the first argument; for example, 0x4000 becomes 4.
                        c1.d_2 painter = la.c0_2.D(icon2, current, dirty >> 12 & 0xe);
                        long tint = AdaptiveColorUtils.resolveColor(config, Color.Default, true, null, 4);
                        // The label is also the image's second argument, so dirty << 3 & 0x70
                        // lifts its slot from 0xe to 0x70, and 8 fills slot 0 for the painter. The
                        // tint comes from Color.Default in the host config.
                        e0.i1_2.a(painter, label,
                                rowScope.a(bm.e_2.x(y.b1_2.m(u0.f_2.a_2.a, 32), 4), u0.a_2.a_3.l), tint, current,
                                dirty << 3 & 0x70 | 8, 0);
                        // The small spacer separates the icon from the text column.
                        WelcomeClickListener.Space(Spacing.Small, null, null, current, 6, 6);
                        current.J();
                    }
                    u0.f_2 columnModifier = rowScope.a(u0.f_2.a_2.a, u0.a_2.a_3.l);
                    current.d(-1113031299);
                    l1.s_2 columnPolicy = y.o_2.a(y.c_2.d, u0.a_2.a_3.n, current, 0);
                    current.d(1376089335);
                    f2.b_2 columnDensity = current.t(localDensity);
                    f2.j_2 columnLayoutDirection = current.t(localLayoutDirection);
                    kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> columnContent = l1.o_2.b(columnModifier);
                    if (!(current.v() instanceof i0.d_2)) {
                        f.d_2.n();
                        throw null;
                    }
                    current.p();
                    if (current.k()) {
                        current.r(nodeFactory);
                    } else {
                        current.E();
                    }
                    current.s();
                    j2_2.b(current, columnPolicy, setMeasurePolicy);
                    j2_2.b(current, columnDensity, setDensity);
                    j2_2.b(current, columnLayoutDirection, setLayoutDirection);
                    current.g();
                    s1_2 columnSkippable = new s1_2<>(current);
                    Integer columnSkippableChanged = 0;
                    ((p0.b_2) (Object) columnContent).x(columnSkippable, current, columnSkippableChanged);
                    current.d(2058660585);
                    current.d(276693241);
                    // A null label or description draws nothing for that line.
                    if (label == null) {
                        current.d(1586083885);
                    } else {
                        current.d(-225930668);
                        // Defaults 62 sets bits 1 to 5, so the null and false arguments after the
                        // text are all marked as omitted.
                        InputLabelKt.InputLabel(label, null, null, null, false, false, current, 0, 62);
                    }
                    current.J();
                    if (description == null) {
                        current.d(1586085404);
                    } else {
                        current.d(-225930619);
                        // Defaults 46 leaves bit 4 clear, so the true passed as the fifth argument
                        // counts as given, and 0x6000 marks its slot as 6. dirty >> 3 & 0xe moves
                        // the description's slot from 0x70 to slot 0.
                        InputLabelKt.InputLabel(description, null, null, null, true, false, current,
                                dirty >> 3 & 0xe | 0x6000, 46);
                    }
                    current.J();
                    // The error line appears only when showError is true and a message exists.
                    // dirty >> 15 & 0xe moves errorMessage's slot from 0x70000 to slot 0.
                    if (showError && errorMessage2 != null) {
                        current.d(-225930433);
                        TextRendererKt.renderText(errorMessage2, null, false, current, dirty >> 15 & 0xe, 6);
                        current.J();
                    } else {
                        current.d(-225930365);
                        current.J();
                    }
                    m2.e_2.b(current);
                }
            }
            m2.e_2.b(current);
        }
        q1_2 scope = current.w();
        if (scope != null) {
            // The restart captures the values after default substitution, or the caller's
            // arguments if the body was skipped. Either way, passing defaults again makes the
            // re-run substitute the same defaults.
            u0.f_2 finalModifier = modifier2;
            Integer finalIcon = icon2;
            String finalErrorMessage = errorMessage2;
            // Re-runs this composable when its recompose scope is invalidated.
            final class LabeledInputFieldRestart extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object composerArg, Object changedArg) {
                    i0.g_2 restartComposer = (i0.g_2) composerArg;
                    InputDispatchKt.LabeledInputField(label, description, showError, finalModifier, finalIcon,
                            finalErrorMessage, restartComposer, changed | 1, defaults);
                    return yj.o_2.a;
                }

                public LabeledInputFieldRestart() {
                    super(2);
                }
            }
            scope.a(new LabeledInputFieldRestart());
        }
    }
}
