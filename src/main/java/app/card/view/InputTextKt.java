/*
 * Renders a text input as a vertical column holding a row with the editable field and, below that
 * row, an optional error text. InputText works out the starting text, the error flag and the error
 * message. It then calls InputTextField with callbacks that update the remembered text, report
 * Action.Data.Text changes with the input, and submit the inline action with the input id.
 * InputTextField computes argument flags and fallbacks, then feeds r1_2.a with these: keyboard
 * options, a leading icon and colours chosen by input style, a label, a placeholder, a clear icon,
 * and a fixed height when rows is limited. A focus effect passed with the input id calls state.a()
 * when the view model's i matches that id, and the same x0.r_2 is wrapped into the field modifier
 * through la.c0_2.p. Each composable registers a lambda that calls it again with changed | 1
 * whenever composer.w() returns a scope.
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.config.HostConfig;
import com.melnolor.adaptive_cardist.model.input.Input;
import com.melnolor.adaptive_cardist.model.type.Color;

import app.utils.e4_2;
import app.utils.g4_2;
import app.utils.n3_2;
import app.utils.r1_2;
import app.utils.s4_2;
import app.utils.x3_2;

import ga.b5_2;

import i0.f2_2;
import i0.j2_2;
import i0.q1_2;
import i0.s1_2;

import prinomex.coroutines.PrinoMexViewModel;

public final class InputTextKt {

    /**
     * Null-checks its four required arguments, sets up the shared x0.r_2 and the remembered text,
     * and lays out the column, row and field. It then attaches the focus effect and the
     * re-invocation lambda. Only bit 16 of defaults is acted on here, for modifier. onInputChange
     * receives every edit, and onActionSubmit receives the inline action with the input id.
     */
    public static final void InputText(final Input.Text input, final PrinoMexViewModel viewModel,
            final kk.p_2<? super Action.Data, ? super Input.Base, yj.o_2> onInputChange,
            final kk.p_2<? super Action.Base, ? super String, yj.o_2> onActionSubmit, u0.f_2 modifier,
            i0.g_2 parentComposer, final int changed, final int defaults) {
        lk.j_2.e(input, "input");
        lk.j_2.e(viewModel, "viewModel");
        lk.j_2.e(onInputChange, "onInputChange");
        lk.j_2.e(onActionSubmit, "onActionSubmit");
        i0.g_2 composer = parentComposer.n(-614228152);
        // Bit 16 of defaults means the caller left modifier out, so u0.f_2.a_2.a is used; this
        // reassignment is why a final copy is captured for re-invocation later.
        if ((defaults & 16) != 0) {
            modifier = u0.f_2.a_2.a;
        }
        // hostConfig feeds the spacing lookup for the row; theme supplies the fallback error
        // message through f().
        HostConfig hostConfig = (HostConfig) composer.t(c7.a_2.a_5);
        h7.b_2 theme = (h7.b_2) composer.t(c7.a_2.b_4);
        composer.d(-3687241);
        // A new x0.r_2 is built only when composer.e() yields the i0.g_2.a_2.b marker, and it is
        // then handed to composer.F. Any other returned object is reused, so the field modifier
        // and InputEffect both work on that one instance.
        Object cached = composer.e();
        if (cached == i0.g_2.a_2.b) {
            cached = new x0.r_2();
            composer.F(cached);
        }
        composer.J();
        final x0.r_2 state = (x0.r_2) cached;
        // Supplies the starting text for inputValue: the input's default value, or an empty string
        // when it has none. For example, a null default gives a field that starts empty.
        final class DefaultValueLambda extends lk.l_2 implements kk.a_2 {
            @Override
            public Object g() {
                String defaultValue = input.getDefaultValue();
                return n3_2.x(defaultValue != null ? defaultValue : "", null, 2, null);
            }

            public DefaultValueLambda() {
                super(0);
            }
        }

        // inputValue holds the text shown in the field. DefaultValueLambda gives its first value,
        // ValueChangeLambda overwrites it on each edit, and the array holding input is passed
        // alongside to i6.b_2.c.
        final i0.s0_2 inputValue = (i0.s0_2) i6.b_2.c(new Object[]{input}, null, null, new DefaultValueLambda(), composer, 6);
        // hasError comes from the view model's f() for this input id, with Boolean.FALSE as second
        // argument; it gates both the fallback message below and whether ErrorText is drawn.
        f2_2 hasError = n3_2.j(viewModel.f(input.getId()), Boolean.FALSE, null, composer, 56, 2);

        String errorMessage = input.getErrorMessage();
        // A message set on the input always wins; theme.f() is used only when the input has none
        // and hasError is true, so with hasError false the message can stay null.
        if (errorMessage == null && ((Boolean) hasError.getValue()).booleanValue()) {
            errorMessage = theme.f();
        }
        final String errorMessage2 = errorMessage;

        u0.a_2.b_2 center = u0.a_2.a_3.n;
        y.c_2 arrangements = y.c_2.a;
        y.c_2.e_2 vertical = y.c_2.f;
        // Bits 13 to 15 of changed, masked with 0xe after the shift, are what the column's helper
        // calls derive their flags from; for example, changed 0x6000 gives 6.
        int outerChanged = changed >> 12 & 0xe;
        composer.d(-1113031299);
        int outerFlags = outerChanged >> 3;
        // The outer column uses vertical arrangement y.c_2.f with center alignment u0.a_2.a_3.n;
        // that same center object later goes into the row's arrangement.
        l1.s_2 measurePolicy = y.o_2.a(vertical, center, composer, outerFlags & 0x70 | outerFlags & 0xe);
        composer.d(1376089335);
        i0.a1_2<f2.b_2> densityLocal = androidx.compose.ui.platform.r0_2.e_4;
        f2.b_2 density = (f2.b_2) composer.t(densityLocal);
        i0.a1_2<f2.j_2> layoutDirectionLocal = androidx.compose.ui.platform.r0_2.j_3;
        f2.j_2 layoutDirection = (f2.j_2) composer.t(layoutDirectionLocal);
        kk.a_2<n1.a_2> nodeFactory = n1.a_2.a_3.b_4;
        kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> content = l1.o_2.b(modifier);
        int contentChanged = (outerChanged << 3 & 0x70) << 9 & 0x1c00;
        // Composition cannot continue unless composer.v() is an i0.d_2; the throw null after
        // f.d_2.n() raises a NullPointerException if that call returns.
        if (!(composer.v() instanceof i0.d_2)) {
            f.d_2.n();
            throw null;
        }
        composer.p();
        if (composer.k()) composer.r(nodeFactory);
        else composer.E();
        composer.s();
        kk.p_2<n1.a_2, l1.s_2, yj.o_2> setMeasurePolicy = n1.a_2.a_3.e_4;
        // Measure policy and density go through j2_2.b with setters from n1.a_2.a_3. Layout
        // direction goes through t.k_2.a instead, which also returns the s1_2 scope handed to the
        // outer content.
        j2_2.b(composer, measurePolicy, setMeasurePolicy);
        kk.p_2<n1.a_2, f2.b_2, yj.o_2> setDensity = n1.a_2.a_3.d_4;
        j2_2.b(composer, density, setDensity);
        kk.p_2<n1.a_2, f2.j_2, yj.o_2> setLayoutDirection = n1.a_2.a_3.f;
        s1_2 outerScope = t.k_2.a(composer, layoutDirection, setLayoutDirection, composer);
        Integer outerContentChanged = contentChanged >> 3 & 0x70;
        ((p0.b_2) (Object) content).x(outerScope, composer, outerContentChanged);
        composer.d(2058660585);
        composer.d(276693241);
        // Content is skipped when nothing changed and the composer allows skipping
        if ((contentChanged >> 9 & 0xe & 0xb ^ 2) != 0 || !composer.q()) {

            if (((outerChanged >> 6 & 0x70 | 6) & 0x51 ^ 0x10) != 0 || !composer.q()) {
                // The gap between row children comes from d7.b_2.h on the host config and the
                // input's spacing; when that returns null the gap is 0f, otherwise it is the
                // result's field a.
                f2.d_2 spacing = d7.b_2.h(hostConfig, input.getSpacing());
                float spacingValue = 0.0f;
                if (spacing != null) {
                    spacingValue = spacing.a;
                }
                u0.a_2.c_2 center2 = u0.a_2.a_3.l;
                // The row arrangement takes spacingValue as its gap, true, and the outer center
                // alignment wrapped in y.d_2; the row aligns its children with u0.a_2.a_3.l.
                y.c_2.i_2 arrangement = new y.c_2.i_2(spacingValue, true, new y.d_2(center), null);
                composer.d(-1989997546);
                u0.f_2.a_2 companion = u0.f_2.a_2.a;
                l1.s_2 innerMeasurePolicy = y.v0_2.a(arrangement, center2, composer, 0);
                composer.d(1376089335);
                f2.b_2 innerDensity = (f2.b_2) composer.t(densityLocal);
                f2.j_2 innerLayoutDirection = (f2.j_2) composer.t(layoutDirectionLocal);

                // The inner row repeats the outer node setup with companion as modifier. It
                // differs in three ways: layout direction goes through j2_2.b directly, the scope
                // is built with new s1_2, and the content flags are 0.
                kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> innerContent = l1.o_2.b(companion);
                if (!(composer.v() instanceof i0.d_2)) {
                    f.d_2.n();
                    throw null;
                }
                composer.p();
                if (composer.k()) composer.r(nodeFactory);
                else composer.E();
                composer.s();
                j2_2.b(composer, innerMeasurePolicy, setMeasurePolicy);
                j2_2.b(composer, innerDensity, setDensity);
                j2_2.b(composer, innerLayoutDirection, setLayoutDirection);
                composer.g();
                s1_2 innerScope = new s1_2<>(composer);
                Integer innerContentChanged = 0;
                ((p0.b_2) (Object) innerContent).x(innerScope, composer, innerContentChanged);
                composer.d(2058660585);
                composer.d(-326682743);
                String currentValue = (String) inputValue.getValue();
                // The field's modifier starts from bm.e_2.x on companion and then gains a y.k0_2
                // holding weight 1.0 and true; the guard checks that constant 1.0 against zero
                // before the modifier is built.
                u0.f_2 weight = bm.e_2.x(companion, 0);
                lk.j_2.e(weight, "<this>");
                if (1.0f > 0.0d) {
                    kk.l_2<androidx.compose.ui.platform.h1_2, yj.o_2> inspectorInfo = androidx.compose.ui.platform.f1_2.a_5;
                    kk.l_2<androidx.compose.ui.platform.h1_2, yj.o_2> inspectorInfo2 = androidx.compose.ui.platform.f1_2.a_5;
                    u0.f_2 weight2 = weight.e0(new y.k0_2(1.0f, true, inspectorInfo2));

                    Action.Base action = input.getInlineAction();
                    String placeholder = input.getPlaceholder();
                    String label = f.g_2.k(input);
                    Input.Text.InputStyle inputType = input.getInputStyle();
                    Integer rows = input.getRows();
                    // A missing rows value becomes Integer.MAX_VALUE, which InputTextField treats
                    // as no fixed height and not single-line; rows 3 gives a field sized for 3
                    // lines.
                    int maxLines = rows != null ? rows.intValue() : Integer.MAX_VALUE;

                    // Stores the new text in inputValue first, then reports it through
                    // onInputChange as Action.Data.Text together with the input. As a result, the
                    // remembered text already holds the value when the callback runs.
                    final class ValueChangeLambda extends lk.l_2 implements kk.l_2 {
                        @Override
                        public Object invoke(Object obj) {
                            String value = (String) obj;
                            lk.j_2.e(value, "value");
                            inputValue.setValue(value);
                            onInputChange.W(new Action.Data.Text(value), input);
                            return yj.o_2.a;
                        }

                        public ValueChangeLambda() {
                            super(1);
                        }
                    }

                    kk.l_2 onValueChange = new ValueChangeLambda();
                    // Adapts the one-argument action callback that InputTextField expects to
                    // onActionSubmit, pairing the clicked action with the input id rather than
                    // with the current text.
                    final class ActionLambda extends lk.l_2 implements kk.l_2 {
                        @Override
                        public Object invoke(Object obj) {
                            Action.Base clickedAction = (Action.Base) obj;
                            lk.j_2.e(clickedAction, "it");
                            onActionSubmit.W(clickedAction, input.getId());
                            return yj.o_2.a;
                        }

                        public ActionLambda() {
                            super(1);
                        }
                    }

                    kk.l_2 onActionSubmit2 = new ActionLambda();
                    x0.r_2 defaultRequester = x0.r_2.b;
                    // defaults is 0, so InputTextField keeps every argument as passed, including a
                    // null inline action, a null placeholder or label, and the x0.r_2 built at the
                    // start.
                    InputTextField(currentValue, onValueChange, onActionSubmit2, weight2, action, maxLines, placeholder, label, inputType, state, composer, 1073774592, 0);
                    composer.J();composer.J();
                    composer.K();
                    composer.J();composer.J();

                    Boolean valueOf = (Boolean) hasError.getValue();
                    // ErrorText appears only when hasError is true and a message exists. For
                    // example, hasError true on an input without its own message shows theme.f(),
                    // and nothing is drawn if that is also null.
                    if (valueOf.booleanValue() && errorMessage2 != null) {
                        composer.d(9625534);
                        ErrorTextKt.ErrorText(errorMessage2, bm.e_2.z(companion, 0.0F, 4, 1), false, composer, 48, 4);
                        composer.J();
                    } else {
                        composer.d(9625687);
                        composer.J();
                    }

                } else {
                    String message = "invalid weight 1.0; must be greater than zero".toString();
                    throw new IllegalArgumentException(message);
                }


            } else {
                composer.y();
            }

        } else {
            composer.y();
        }

        // This closing sequence follows both the composed path and the y() paths, so the column
        // always ends with the same calls.
        composer.J();
        composer.J();
        composer.K();
        composer.J();
        composer.J();

        // Requests focus when the view model marks this input as the focused one
        @ek.e_2(c = "com.melnolor.adaptive_cardist.compose.InputTextKt$InputText$2", f = "InputText.kt", l = {}, m = "invokeSuspend")
        final class InputEffect extends ek.i_2 implements kk.p_2 {
            // completion is null for the instance handed to i0.e0_2.g, and it is a real
            // continuation for the instances made in f and W.
            public InputEffect(ck.d_2<? super InputEffect> completion) {
                super(2, (ck.d_2) completion);
            }

            @Override
            public final Object l(Object obj) {
                // fa.o1_2.a0 receives the incoming result before any work; the body has no
                // suspending call after it, so it runs to the end in one call.
                fa.o1_2.a0(obj);
                PrinoMexViewModel model = viewModel;
                String id = input.getId();
                lk.j_2.e(id, "id");
                // state.a() runs only when lk.j_2.a matches this input's id with the view model's
                // field i; for any other id, the effect returns without touching the shared
                // x0.r_2.
                if (lk.j_2.a(id, model.i)) {
                    state.a();
                }
                return yj.o_2.a;
            }

            @Override
            public final ck.d_2<yj.o_2> f(Object obj, ck.d_2<?> continuation) {
                return (ck.d_2<yj.o_2>) (ck.d_2) new InputEffect((ck.d_2) continuation);
            }

            @Override
            public Object W(Object obj, Object obj2) {
                ck.d_2 completion = (ck.d_2) obj2;
                InputEffect continuation2 = new InputEffect(completion);
                yj.o_2 unit = yj.o_2.a;
                continuation2.l(unit);
                return unit;
            }
        }
        // The effect is passed with input.getId() as its first argument and a null completion; its
        // work uses viewModel, input and state, all captured as finals from this call.
        i0.e0_2.g(input.getId(), new InputEffect(null), composer);


        // When composer.w() returns null, no re-invocation is registered. Otherwise
        // InputTextRecompose calls InputText again with the same captured arguments, the same
        // defaults and changed | 1, ignoring its second argument.
        q1_2 scope = composer.w();
        if (scope != null) {
            // Java requires captured locals to be effectively final, and modifier may have been
            // reassigned above, so the lambda captures this copy.
            final u0.f_2 finalModifier = modifier;
            final class InputTextRecompose extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object obj, Object obj2) {
                    i0.g_2 g = (i0.g_2) obj;
                    ((Number) obj2).intValue();
                    InputTextKt.InputText(input, viewModel, onInputChange, onActionSubmit, finalModifier, g, changed | 1, defaults);
                    return yj.o_2.a;
                }

                public InputTextRecompose() {
                    super(2);
                }
            }

            scope.a(new InputTextRecompose());
        }
    }

    /**
     * Computes change flags for each argument, applies fallbacks for omitted ones, and derives
     * keyboard options, leading icon, colours, height and focus tracking before calling r1_2.a.
     * value, onValueChange and onActionSubmit get no fallbacks, while the inline action,
     * placeholder, label, style and state may all be null.
     */
    public static final void InputTextField(final String value, final kk.l_2<? super String, yj.o_2> onValueChange,
            final kk.l_2<? super Action.Base, yj.o_2> onActionSubmit, u0.f_2 modifier, Action.Base action, int maxLines,
            String placeholder, String label, Input.Text.InputStyle inputType, x0.r_2 state, i0.g_2 parentComposer,
            final int changed, final int defaults) {
        lk.j_2.e(value, "value");
        lk.j_2.e(onValueChange, "onValueChange");
        lk.j_2.e(onActionSubmit, "onActionSubmit");
        i0.g_2 composer = parentComposer.n(1019780801);
        // dirty packs one slot per argument. A set defaults bit forces a fixed pattern, a zero
        // slot in changed is filled from composer.M, and a non-zero slot is kept as given. For
        // example, value with changed & 14 == 0 gets 4 when M(value) is true, else 2.
        int dirty = changed;
        if ((defaults & 1) != 0) {
            dirty |= 6;
        } else if ((changed & 14) == 0) {
            dirty |= composer.M(value) ? 4 : 2;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= composer.M(onValueChange) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 896) == 0) {
            dirty |= composer.M(onActionSubmit) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 7168) == 0) {
            dirty |= composer.M(modifier) ? 2048 : 1024;
        }
        // action never goes through composer.M; its slot gets 0x2000 only when bit 16 of defaults
        // is set.
        if ((defaults & 16) != 0) {
            dirty |= 0x2000;
        }
        if ((defaults & 32) != 0) {
            dirty |= 196608;
        } else if ((458752 & changed) == 0) {
            // maxLines is an int, so it is checked with composer.h instead of M; its slot,
            // 0x70000, is later forwarded to r1_2.a.
            dirty |= composer.h(maxLines) ? 131072 : 65536;
        }
        if ((defaults & 64) != 0) {
            dirty |= 1572864;
        } else if ((changed & 3670016) == 0) {
            dirty |= composer.M(placeholder) ? 1048576 : 524288;
        }
        if ((defaults & 128) != 0) {
            dirty |= 12582912;
        } else if ((29360128 & changed) == 0) {
            dirty |= composer.M(label) ? 8388608 : 4194304;
        }
        if ((defaults & 256) != 0) {
            dirty |= 100663296;
        } else if ((234881024 & changed) == 0) {
            dirty |= composer.M(inputType) ? 67108864 : 33554432;
        }
        if ((defaults & 512) != 0) {
            dirty |= 805306368;
        } else if ((changed & 1879048192) == 0) {
            dirty |= composer.M(state) ? 536870912 : 268435456;
        }
        // Skipping is only possible when the inline action was left at its default
        if ((~defaults & 0x10) == 0 && (0x5b6db6db & dirty ^ 0x12492492) == 0 && composer.q()) {
            composer.y();
        } else {
            // Fallbacks are applied only when not skipping. For example, bit 32 turns maxLines
            // into Integer.MAX_VALUE, and bit 512 drops state so that no la.c0_2.p wrapper is
            // added.
            if ((defaults & 8) != 0) {
                modifier = u0.f_2.a_2.a;
            }
            if ((defaults & 16) != 0) {
                action = null;
            }
            if ((defaults & 32) != 0) {
                maxLines = Integer.MAX_VALUE;
            }
            if ((defaults & 64) != 0) {
                placeholder = null;
            }
            if ((defaults & 128) != 0) {
                label = null;
            }
            if ((defaults & 256) != 0) {
                inputType = null;
            }
            if ((defaults & 512) != 0) {
                state = null;
            }
            // theme gives the clear icon's description through b(); focusManager gets b(true)
            // after an IME callback submits the action.
            final h7.b_2 theme = (h7.b_2) composer.t(c7.a_2.b_4);
            final x0.g_2 focusManager = (x0.g_2) composer.t(androidx.compose.ui.platform.r0_2.f_4);

            c0.n0_2 imeActions;
            // Without an inline action there are no IME callbacks; with one, both lambdas below
            // submit that same action.
            if (action == null) {
                imeActions = null;
            } else {
                final Action.Base finalAction = action;
                // Submits the captured inline action through onActionSubmit, then calls
                // focusManager.b(true); ImeSearchLambda performs the same two steps for another
                // keyboard slot.
                final class ImeGoLambda extends lk.l_2 implements kk.l_2 {
                    @Override
                    public Object invoke(Object obj) {
                        c0.m0_2 keyboardActionScope = (c0.m0_2) obj;
                        lk.j_2.e(keyboardActionScope, "$this$$receiver");
                        onActionSubmit.invoke(finalAction);
                        focusManager.b(true);
                        return yj.o_2.a;
                    }

                    public ImeGoLambda() {
                        super(1);
                    }
                }

                kk.l_2 values = new ImeGoLambda();
                final class ImeSearchLambda extends lk.l_2 implements kk.l_2 {
                    @Override
                    public Object invoke(Object obj) {
                        c0.m0_2 keyboardActionScope2 = (c0.m0_2) obj;
                        lk.j_2.e(keyboardActionScope2, "$this$$receiver");
                        onActionSubmit.invoke(finalAction);
                        focusManager.b(true);
                        return yj.o_2.a;
                    }

                    public ImeSearchLambda() {
                        super(1);
                    }
                }

                kk.l_2 values2 = new ImeSearchLambda();
                // ImeGoLambda fills the second constructor slot and ImeSearchLambda the fifth, the
                // other slots are null, and 45 is passed last.
                imeActions = new c0.n0_2(null, values, null, null, values2, null, 45);

            }

            // With no inline action, the shared c0.n0_2.h instance replaces null, so r1_2.a always
            // receives a non-null value.
            if (imeActions == null) {
                c0.n0_2 imeActions1 = c0.n0_2.g;
                c0.n0_2 imeActions2 = c0.n0_2.g;
                imeActions = c0.n0_2.h;
            }

            // hasFocus starts from DefaultFalseState.INSTANCE with an empty array passed
            // alongside; StateUpdateLambda keeps it current and ContentLambda reads it.
            final i0.s0_2 hasFocus = (i0.s0_2) i6.b_2.c(new Object[0], null, null, DefaultFalseState.INSTANCE, composer, 6);
            i0.a1_2<HostConfig> hostConfigLocal = c7.a_2.a_5;
            HostConfig hostConfig = (HostConfig) composer.t(hostConfigLocal);
            lk.j_2.e(hostConfig, "<this>");
            // The text style takes three values from x3_2 helpers on the host config; the
            // remaining arguments are null or 0, with 262136 passed last.
            t1.r_2 textStyle = new t1.r_2(x3_2.n(hostConfig, false, 1), x3_2.k(hostConfig), x3_2.l(hostConfig), null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 0L, null, 262136);
            final float textYPadding = 16;
            float sp = 2;
            float Dp = sp * sp;
            // spValue is textStyle.b passed through the density's A() plus Dp, where sp is 2 and
            // Dp is sp * sp = 4; for example, A() returning 20 gives 24.
            float spValue = ((f2.b_2) composer.t(androidx.compose.ui.platform.r0_2.e_4)).A(textStyle.b) + Dp;
            // Only a maxLines of exactly 1 makes the field single-line; Integer.MAX_VALUE and
            // every other value pass false.
            final boolean isSingleRow = maxLines == 1;

            u0.f_2 fieldModifier = modifier;
            // Fixed height for a limited number of rows
            if (maxLines > 1 && maxLines != Integer.MAX_VALUE) {
                fieldModifier = y.b1_2.j(modifier, sp * textYPadding + spValue * maxLines, 0.0f, 2);
            }
            final u0.f_2 fModifier = fieldModifier;
            // With a state, la.c0_2.p combines the sized modifier with it, and a null result falls
            // back to fModifier; a null state leaves the sized modifier as it is.
            if (state != null && (fieldModifier = la.c0_2.p(fModifier, state)) == null) {
                fieldModifier = fModifier;
            }

            composer.d(-3686930);
            boolean focusChanged = composer.M(hasFocus);
            Object cached = composer.e();
            // The focus lambda is rebuilt only when composer.M(hasFocus) reports a change or
            // nothing has been stored yet; otherwise the stored instance is reused.
            if (focusChanged || cached == i0.g_2.a_2.b) {
                final class StateUpdateLambda extends lk.l_2 implements kk.l_2 {
                    @Override
                    public Object invoke(Object obj) {
                        x0.u_2 it = (x0.u_2) obj;
                        lk.j_2.e(it, "it");
                        // Copies it.a() into hasFocus, which decides whether the clear icon is
                        // visible and clickable.
                        hasFocus.setValue(it.a());
                        return yj.o_2.a;
                    }

                    public StateUpdateLambda() {
                        super(1);
                    }
                }
                cached = new StateUpdateLambda();
                composer.F(cached);
            }
            composer.J();
            // x0.c_2.a attaches the focus lambda to the sized, state-wrapped modifier, and the
            // result is the modifier given to r1_2.a.
            u0.f_2 updatedModifier = x0.c_2.a(fieldModifier, (kk.l_2) cached);

            b0.f_2 shape = b0.g_2.a(8);
            int isInlineAction;
            // isInlineAction changes only the fourth keyboard-option argument: 2 with an action
            // and 1 without, except for Search, which uses 3.
            if (action != null) {
                isInlineAction = 1;
            } else {
                isInlineAction = 0;
            }

            // Unmapped styles read 0 from the mapping table and a null style gives -1, so both
            // land in the default branch; Url, for example, maps to 4.
            int styleIndex = inputType == null ? -1 : InputStyleMappings.$SwitchMap$com$melnolor$adaptive_cardist$model$input$Input$Text$InputStyle[inputType.ordinal()];

            c0.o0_2 keyboardOptions;
            // Tel, Email and Url each choose a different third argument, with 1 as the last
            // argument. Search and the default both use 0 and 7, differing only in the value
            // chosen when an inline action exists.
            switch (styleIndex) {
                case 1:
                    keyboardOptions = new c0.o0_2(0, false, 4, isInlineAction != 0 ? 2 : 1, 1);
                    break;
                case 2:
                    keyboardOptions = new c0.o0_2(0, false, 6, isInlineAction != 0 ? 2 : 1, 1);
                    break;
                case 3:
                    keyboardOptions = new c0.o0_2(0, false, 0, isInlineAction != 0 ? 3 : 1, 7);
                    break;
                case 4:
                    keyboardOptions = new c0.o0_2(0, false, 5, isInlineAction != 0 ? 2 : 1, 1);
                    break;
                default:
                    keyboardOptions = new c0.o0_2(0, false, 0, isInlineAction != 0 ? 2 : 1, 7);
            }

            // Uses the same table: Tel, Email and Search get telIcon, emailIcon and searchIcon,
            // while Url, unmapped styles and a null style get no leading icon.
            int iconIndex = inputType == null ? -1 : InputStyleMappings.$SwitchMap$com$melnolor$adaptive_cardist$model$input$Input$Text$InputStyle[inputType.ordinal()];

            kk.p_2<i0.g_2, Integer, yj.o_2> icon;
            if (iconIndex != 1) {
                if (iconIndex != 2) {
                    if (iconIndex != 3) {
                        icon = null;
                    } else {
                        InputIcons icons = InputIcons.INSTANCE;
                        icon = InputIcons.searchIcon;
                    }
                } else {
                    InputIcons icons = InputIcons.INSTANCE;
                    icon = InputIcons.emailIcon;
                }
            } else {
                InputIcons icons = InputIcons.INSTANCE;
                icon = InputIcons.telIcon;
            }

            HostConfig colorConfig = (HostConfig) composer.t(hostConfigLocal);
            lk.j_2.e(colorConfig, "<this>");
            composer.d(454174065);
            g4_2 textFieldDefaults = g4_2.a;
            Color color = Color.Accent;
            // Cursor, error cursor, focused indicator and focused label use Accent with false.
            // Unfocused parts use Default with true, and error parts use Warning with true.
            long cursorColor = d7.b_2.b(colorConfig, color, false, null, 6);
            long errorCursorColor = d7.b_2.b(colorConfig, color, false, null, 6);
            long focusedIndicatorColor = d7.b_2.b(colorConfig, color, false, null, 6);
            Color color3 = Color.Default;
            long unfocusedIndicatorColor = d7.b_2.b(colorConfig, color3, true, null, 4);
            // Each disabled colour is the Default colour fetched with true and passed through
            // z0.q.b with 0.7f.
            long disabledIndicatorColor = z0.q.b(d7.b_2.b(colorConfig, color3, true, null, 4), 0.7f, 0.0f, 0.0f, 0.0f, 14);
            Color color5 = Color.Warning;
            long errorIndicatorColor = d7.b_2.b(colorConfig, color5, true, null, 4);
            long textColor = d7.b_2.b(colorConfig, color3, false, null, 6);
            long disabledTextColor = z0.q.b(d7.b_2.b(colorConfig, color3, true, null, 4), 0.7f, 0.0f, 0.0f, 0.0f, 14);
            long focusedLabelColor = d7.b_2.b(colorConfig, color, false, null, 6);
            long unfocusedLabelColor = d7.b_2.b(colorConfig, color3, true, null, 4);
            long disabledLabelColor = z0.q.b(d7.b_2.b(colorConfig, color3, true, null, 4), 0.7f, 0.0f, 0.0f, 0.0f, 14);
            long leadingIconColor = d7.b_2.b(colorConfig, color3, true, null, 4);
            long errorLeadingIconColor = d7.b_2.b(colorConfig, color5, true, null, 4);
            long disabledLeadingIconColor = z0.q.b(d7.b_2.b(colorConfig, color3, true, null, 4), 0.7f, 0.0f, 0.0f, 0.0f, 14);
            long trailingIconColor = d7.b_2.b(colorConfig, color3, true, null, 4);
            long errorTrailingIconColor = d7.b_2.b(colorConfig, color5, true, null, 4);
            long disabledTrailingIconColor = z0.q.b(d7.b_2.b(colorConfig, color3, true, null, 4), 0.7f, 0.0f, 0.0f, 0.0f, 14);
            long placeholderColor = d7.b_2.b(colorConfig, color3, true, null, 4);
            e4_2 colors = textFieldDefaults.a(
                textColor, disabledTextColor, 0L,
                cursorColor, errorCursorColor,
                focusedIndicatorColor, unfocusedIndicatorColor, disabledIndicatorColor, errorIndicatorColor,
                leadingIconColor, disabledLeadingIconColor, errorLeadingIconColor,
                trailingIconColor, disabledTrailingIconColor, errorTrailingIconColor,
                focusedLabelColor, unfocusedLabelColor, disabledLabelColor,
                d7.b_2.b(colorConfig, color5, true, null, 4),
                placeholderColor,
                z0.q.b(d7.b_2.b(colorConfig, color3, true, null, 4), 0.7f, 0.0f, 0.0f, 0.0f, 14), composer, 4);
            composer.J();

            final String labelText = label;
            // Draws the label through s4_2.c, with a null label turned into an empty string; when
            // the flag test and g.q() both hold, g.y() runs instead.
            final class LabelContent extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object obj, Object obj2) {
                    i0.g_2 g = (i0.g_2) obj;
                    if ((((Number) obj2).intValue() & 0xb ^ 2) == 0 && g.q()) {
                        g.y();
                    } else {
                        String text = labelText;
                        s4_2.c(text == null ? "" : text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                                null, null, g, 0, 64, 65534);
                    }
                    return yj.o_2.a;
                }

                public LabelContent() {
                    super(2);
                }
            }
            p0.a_2 labelComposable = b5_2.j(composer, -819888636, true, new LabelContent());

            final String placeholderText = placeholder;
            // Follows the same pattern as LabelContent, but for the placeholder, again drawing
            // null as an empty string.
            final class PlaceholderContent extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object obj, Object obj2) {
                    i0.g_2 g = (i0.g_2) obj;
                    if ((((Number) obj2).intValue() & 0xb ^ 2) == 0 && g.q()) {
                        g.y();
                    } else {
                        String text = placeholderText;
                        s4_2.c(text == null ? "" : text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                                null, null, g, 0, 64, 65534);
                    }
                    return yj.o_2.a;
                }

                public PlaceholderContent() {
                    super(2);
                }
            }
            p0.a_2 placeholderComposable = b5_2.j(composer, -819888425, true, new PlaceholderContent());

            // Clear icon, visible and clickable only while focused with a non-blank value
            final class ContentLambda extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object obj, Object obj2) {
                    i0.g_2 g = (i0.g_2) obj;
                    if ((((Number) obj2).intValue() & 0xb ^ 2) == 0 && g.q()) {
                        g.y();
                    } else {
                        // The focus flag and zm.l_2.s0(value) are checked twice. The first check
                        // picks the 1 or 0 passed to d0.f_2.s, and the second decides whether
                        // v.m_2.d adds a ClearValueLambda built from onValueChange.
                        d1.c_2 clearIcon = w9.a_2.n(d2.a_2.a);
                        String description = theme.b();
                        int modifierMarker = u0.f_2.x;
                        u0.f_2 alphaModifier = d0.f_2.s(u0.f_2.a_2.a,
                                ((Boolean) hasFocus.getValue()).booleanValue() && !zm.l_2.s0(value) ? 1.0F : 0.0F);
                        f2_2 focusState = hasFocus;
                        e0.i1_2.b(clearIcon, description,
                                ((Boolean) focusState.getValue()).booleanValue() && !zm.l_2.s0(value)
                                ? v.m_2.d(alphaModifier, false, null, null, new ClearValueLambda(onValueChange), 7) : alphaModifier,
                                0L, g, 0, 8);
                    }
                    return yj.o_2.a;
                }

                public ContentLambda() {
                    super(2);
                }
            }
            p0.a_2 trailingIconComposable = b5_2.j(composer, -819888678, true, new ContentLambda());
            c0.n0_2 defaultActions = c0.n0_2.g;

            // Only three dirty slots are forwarded: dirty & 0xe for value, dirty & 0x70 for
            // onValueChange, and dirty & 0x70000 for maxLines, with 0x30d80000 added to the first
            // flag set.
            r1_2.a(value, onValueChange, updatedModifier, false, false, textStyle, (kk.p_2) labelComposable, (kk.p_2) placeholderComposable, icon, (kk.p_2) trailingIconComposable, false, null, keyboardOptions, imeActions, isSingleRow, maxLines, null, shape, colors, composer, 0x30d80000 | dirty & 0xe | dirty & 0x70, dirty & 0x70000 | 0, 68632);

        }
        // Re-invocation captures the values after fallbacks but passes defaults unchanged, so the
        // same fallbacks apply again on the next call; each local is copied to a final because
        // Java lambdas need effectively final captures.
        q1_2 scope = composer.w();
        if (scope != null) {
            final u0.f_2 finalModifier = modifier;
            final Action.Base action3 = action;
            final int m = maxLines;
            final String str = placeholder;
            final String str2 = label;
            final Input.Text.InputStyle t = inputType;
            final x0.r_2 s = state;
            final class InputTextFieldRecompose extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object obj, Object obj2) {
                    i0.g_2 g = (i0.g_2) obj;
                    ((Number) obj2).intValue();
                    InputTextKt.InputTextField(value, onValueChange, onActionSubmit, finalModifier, action3, m, str, str2, t, s, g, changed | 1, defaults);
                    return yj.o_2.a;
                }

                public InputTextFieldRecompose() {
                    super(2);
                }
            }

            scope.a(new InputTextFieldRecompose());
        }
    }

    /**
     * Draws a single icon: a resource icon from prefixIcon when one is given, otherwise the
     * vector, both with contentDescription. Afterwards it registers a SystemMessage built from the
     * three arguments and the original changed as its re-invocation callback.
     */
    public static final void InputSupportingText(final Integer prefixIcon, final d1.c_2 vector, final String contentDescription, i0.g_2 parentComposer, int changed) {
        int dirty;
        yj.o_2 result;
        i0.g_2 composer = parentComposer.n(-1182771777);
        // Each argument's three-bit slot in dirty is filled from composer.M only when the caller
        // left that slot at zero.
        if ((changed & 14) == 0) {
            dirty = (composer.M(prefixIcon) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 112) == 0) {
            dirty |= composer.M(vector) ? 32 : 16;
        }
        if ((changed & 896) == 0) {
            dirty |= composer.M(contentDescription) ? 256 : 128;
        }
        if ((dirty & 731) != 146 || !composer.q()) {
            // A resource icon takes precedence over the vector
            if (prefixIcon == null) {
                composer.d(1988783833);
                composer.J();
                result = null;
            } else {
                composer.d(-1182771672);
                // prefixIcon's int value goes to la.c0_2.D. contentDescription's slot moves from
                // bits 7 to 9 down to bits 4 to 6 through dirty >> 3 & 0x70, with 8 added.
                e0.i1_2.a(la.c0_2.D(prefixIcon.intValue(), composer, 0), contentDescription, null, 0L, composer, dirty >> 3 & 0x70 | 8, 12);
                composer.J();
                result = yj.o_2.a;
            }
            // result is null only on the prefixIcon == null branch, so exactly one of the two icon
            // calls runs.
            if (result == null) {
                composer.d(-1182771607);
                // shifted moves the vector slot from bits 4 to 6 down to bits 1 to 3, and the
                // contentDescription slot down to bits 4 to 6, matching the first two parameters
                // of e0.i1_2.b.
                int shifted = dirty >> 3;
                e0.i1_2.b(vector, contentDescription, null, 0L, composer, shifted & 0xe | shifted & 0x70, 12);
                composer.J();
            } else {
                composer.d(-1182771682);
                composer.J();
            }
        } else {
            composer.y();
        }
        q1_2 scope = composer.w();
        if (scope == null) {
            return;
        }
        scope.a(new SystemMessage(prefixIcon, vector, contentDescription, changed));
    }

    /**
     * Maps each InputStyle ordinal to a case number: Tel 1, Email 2, Search 3 and Url 4. Any other
     * style keeps the array's default of 0, which both lookups treat as the default case.
     */
    public static final class InputStyleMappings {
        public static final int[] $SwitchMap$com$melnolor$adaptive_cardist$model$input$Input$Text$InputStyle;

        static {
            int[] input = new int[Input.Text.InputStyle.values().length];
            input[Input.Text.InputStyle.Tel.ordinal()] = 1;
            input[Input.Text.InputStyle.Email.ordinal()] = 2;
            input[Input.Text.InputStyle.Search.ordinal()] = 3;
            input[Input.Text.InputStyle.Url.ordinal()] = 4;
            $SwitchMap$com$melnolor$adaptive_cardist$model$input$Input$Text$InputStyle = input;
        }
    }


}
