/*
 * Renders a choice-set input as a tappable field that shows the chosen title, or the raw value,
 * plus an error text. Tapping the field sets an expanded flag, and while that flag is true
 * DropdownField shows the choices in a sheet. Picking a choice clears the flag, stores the value
 * and reports it to onInputChange as a one-entry properties map keyed by the input id. It then
 * submits the input's select action if there is one. QuotedLabel, ToggleRow and RadioRow build
 * rows whose clicks are wired to an onSelect callback. Each of the five composable methods hands
 * its restart scope a lambda that calls it again with the same arguments.
 */
package app.card.view;

import prinomex.coroutines.PrinoMexViewModel;
import app.cardstyle.CardStylesKt;
import app.config.ProviderHolder;
import app.strings.CardistTheme;
import app.style.CardistStyle;
import app.util3.CardHelpers;
import app.utils.AppUtils;
import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.config.HostConfig;
import com.melnolor.adaptive_cardist.model.input.Input;
import com.melnolor.adaptive_cardist.model.type.Color;
import com.melnolor.adaptive_cardist.model.type.FontWeight;
import app.utils.n3_2;
import app.utils.s4_2;
import app.utils.x1_2;
import app.utils.y1_2;
import app.utils.z1_2;
import ga.b5_2;
import i0.f2_2;
import i0.j2_2;
import i0.q1_2;
import i0.s1_2;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Holds only static methods. The per-field state lives in holders obtained through the composer,
 * not in fields of this class.
 */
public final class ChoiceSetKt {

    /**
     * input, viewModel, onInputChange and onActionSubmit must be non-null, as checked below. In
     * defaults, bit 0x10 marks modifier, the fifth parameter, as omitted. changed and defaults are
     * handed back on restart.
     */
    public static final void ChoiceSetField(Input.ChoiceSet input, PrinoMexViewModel viewModel,
            kk.p_2<? super Action.Data, ? super Input.Base, yj.o_2> onInputChange,
            kk.p_2<? super Action.Base, ? super String, yj.o_2> onActionSubmit, u0.f_2 modifier, i0.g_2 composer,
            int changed, int defaults) {
        lk.j_2.e(input, "input");
        lk.j_2.e(viewModel, "viewModel");
        lk.j_2.e(onInputChange, "onInputChange");
        lk.j_2.e(onActionSubmit, "onActionSubmit");
        i0.g_2 restartGroup = composer.n(-1195284444);
        u0.f_2 resolvedModifier;
        // When bit 0x10 is set, the caller's modifier argument is ignored and the companion
        // default u0.f_2.a_2.a is used.
        if ((defaults & 0x10) != 0) {
            int modifierCompanion = u0.f_2.x;
            resolvedModifier = u0.f_2.a_2.a;
        } else {
            resolvedModifier = modifier;
        }
        HostConfig hostConfig = restartGroup.t(ProviderHolder.LocalHostConfig);
        CardistTheme cardistTheme = restartGroup.t(ProviderHolder.LocalCardistTheme);
        CardistStyle cardistStyle = restartGroup.t(ProviderHolder.LocalCardistStyle);
        // Supplies the initial content of valueState from the input's own value.
        final class InitialValue extends lk.l_2 implements kk.a_2 {
            @Override
            public Object g() {
                return n3_2.x(input.getValue(), null, 2, null);
            }

            public InitialValue() {
                super(0);
            }
        }
        // Two holders are obtained here: valueState for the chosen value and expandedState for
        // whether the sheet is open. expandedState is seeded false by FalseStateSupplier.
        i0.s0_2 valueState = (i0.s0_2) i6.b_2.c(new Object[0], null, null, new InitialValue(), restartGroup, 6);
        i0.s0_2 expandedState = (i0.s0_2) i6.b_2.c(new Object[0], null, null, FalseStateSupplier.instance, restartGroup, 6);
        // Derived from the view model's error flow for this input's id, with Boolean.FALSE given
        // as the fallback.
        f2_2 showErrorState = n3_2.j(viewModel.showErrorFlow(input.getId()), Boolean.FALSE, null, restartGroup, 56, 2);
        String errorMessage = input.getErrorMessage();
        // The input's own message wins whenever it is set. The theme default is used only when
        // there is no message and the error flag is true; otherwise the result is null. For
        // example, with message null and flag false the result is null; with message "Pick one" it
        // is "Pick one" whatever the flag.
        String shownError = errorMessage == null && ((Boolean) showErrorState.getValue()).booleanValue()
                ? cardistTheme.defaultErrorMessage() : errorMessage;
        i0.s0_2 expandedHolder;
        // The sheet is composed only while the expanded flag is true. The collapsed branch
        // composes nothing but keeps its own distinct key.
        if ((Boolean) expandedState.getValue()) {
            restartGroup.d(-1195283628);
            List<Input.ChoiceSet.Choice> choices = input.getChoices();
            String label = input.getLabel();
            String currentValue = currentText(valueState);
            // A null isSearchable() counts as false; only Boolean.TRUE enables search.
            boolean searchable = lk.j_2.a(input.isSearchable(), Boolean.TRUE);
            // The order matters. The sheet is closed first, then the value is stored so the field
            // shows it, then the change is reported, and only then is the optional select action
            // submitted with the input id.
            final class OnChoiceSelected extends lk.l_2 implements kk.l_2 {
                @Override
                public Object invoke(Object arg) {
                    String value = (String) arg;
                    lk.j_2.e(value, "value");
                    ChoiceSetKt.updateState(expandedState, false);
                    valueState.setValue(value);
                    kk.p_2<? super Action.Data, ? super Input.Base, yj.o_2> callback = onInputChange;
                    String id = input.getId();
                    // Builds a one-entry map from the (id, value) pair, so only this input's value
                    // is reported.
                    Map properties = mm.d_2.J(new yj.f_2<>(id, value));
                    callback.W(new Action.Data.Properties(properties), input);
                    Action.Base selectAction = input.getSelectAction();
                    if (selectAction != null) {
                        onActionSubmit.W(selectAction, input.getId());
                    }
                    return yj.o_2.a;
                }

                public OnChoiceSelected() {
                    super(1);
                }
            }
            OnChoiceSelected onChoiceSelected = new OnChoiceSelected();
            // The dismiss lambda is rebuilt only when the check on expandedState reports a change
            // or the slot read back is the empty marker i0.g_2.a_2.b. Otherwise the stored
            // instance is reused, and breaking out of the labelled block skips creation.
            restartGroup.d(-3686930);
            boolean expandedChanged = restartGroup.M(expandedState);
            Object dismiss = restartGroup.e();
            remember: {
                if (!expandedChanged) {
                    int composerCompanion = i0.g_2.a;
                    if (dismiss != i0.g_2.a_2.b) {
                        break remember;
                    }
                }
                final class OnDismiss extends lk.l_2 implements kk.a_2 {
                    @Override
                    public Object g() {
                        ChoiceSetKt.updateState(expandedState, false);
                        return yj.o_2.a;
                    }

                    public OnDismiss() {
                        super(0);
                    }
                }
                dismiss = new OnDismiss();
                restartGroup.F(dismiss);
            }
            restartGroup.J();
            kk.a_2 onDismiss = (kk.a_2) dismiss;
            expandedHolder = expandedState;
            // defaults is 0, so label, currentValue and searchable are used as given rather than
            // replaced by their fallbacks.
            DropdownField(choices, onChoiceSelected, onDismiss, label, currentValue, searchable, restartGroup, 8, 0);
            restartGroup.J();
        } else {
            expandedHolder = expandedState;
            restartGroup.d(-1195283056);
            restartGroup.J();
        }
        String inputLabel = CardHelpers.getInputLabel(input);
        // Linear search for the first choice whose value equals the current text, re-reading
        // valueState on each step. selectedTitle is reset to null on each pass, so it stays null
        // when nothing matches.
        Iterator<Input.ChoiceSet.Choice> iterator = input.getChoices().iterator();
        String selectedTitle;
        Object match;
        do {
            boolean hasNext = iterator.hasNext();
            selectedTitle = null;
            if (!hasNext) {
                match = null;
                break;
            }
            match = iterator.next();
        } while (!lk.j_2.a(((Input.ChoiceSet.Choice) match).getValue(), currentText(valueState)));
        Input.ChoiceSet.Choice choice = (Input.ChoiceSet.Choice) match;
        if (choice != null) {
            selectedTitle = choice.getTitle();
        }
        // Falls back to the raw value when no choice matches or the match has no title. For
        // choices [("a","Apple")], the value "a" shows "Apple" and the value "z" shows "z".
        String displayText = selectedTitle == null ? currentText(valueState) : selectedTitle;
        boolean showError = (Boolean) showErrorState.getValue();
        // Built from resolvedModifier, the host config's default spacing and the value 4, before
        // the click handler is attached below.
        u0.f_2 fieldModifier = bm.e_2.z(y.b1_2.e(resolvedModifier, 0.0F, CardStylesKt.resolveDefaultSpacing(hostConfig), 1), 0.0F, 4, 1);
        restartGroup.d(-3686930);
        // The click lambda is cached keyed on expandedHolder, using the same rebuild rule as the
        // dismiss lambda. It only sets the expanded flag to true.
        boolean holderChanged = restartGroup.M(expandedHolder);
        Object onClick = restartGroup.e();
        remember: {
            if (!holderChanged) {
                int composerCompanion = i0.g_2.a;
                if (onClick != i0.g_2.a_2.b) {
                    break remember;
                }
            }
            i0.s0_2 expandTarget = expandedHolder;
            final class OnFieldClick extends lk.l_2 implements kk.a_2 {
                @Override
                public Object g() {
                    ChoiceSetKt.updateState(expandTarget, true);
                    return yj.o_2.a;
                }

                public OnFieldClick() {
                    super(0);
                }
            }
            onClick = new OnFieldClick();
            restartGroup.F(onClick);
        }
        restartGroup.J();
        u0.f_2 clickableModifier = v.m_2.d(fieldModifier, false, null, null, (kk.a_2) onClick, 7);
        // A style-supplied icon id overrides the built-in ic_choice_set drawable.
        Integer customIcon = cardistStyle.choiceSetIcon();
        Integer icon = customIcon == null ? com.zallano.R.drawable.ic_choice_set : customIcon.intValue();
        // Captured for the restart lambda. Because defaults is passed back unchanged, a set 0x10
        // bit still swaps in the default modifier on the next run.
        u0.f_2 restartModifier = resolvedModifier;
        DropdownContentKt.DropdownContent(inputLabel, displayText, showError, clickableModifier, icon, shownError, restartGroup, 0, 0);
        // Re-runs this composable when it is recomposed.
        q1_2 scope = restartGroup.w();
        if (scope != null) {
            final class Restart extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object composerArg, Object changedArg) {
                    i0.g_2 nested = (i0.g_2) composerArg;
                    ((Number) changedArg).intValue();
                    ChoiceSetKt.ChoiceSetField(input, viewModel, onInputChange, onActionSubmit, restartModifier, nested, changed | 1, defaults);
                    return yj.o_2.a;
                }

                public Restart() {
                    super(2);
                }
            }
            scope.a(new Restart());
        }
    }

    /**
     * Typed read of a String holder. It is used for each comparison against choice values.
     */
    public static final String currentText(i0.s0_2<String> state) {
        return state.getValue();
    }

    /**
     * In defaults, bits 8, 0x10 and 0x20 mark label, value and searchable as omitted, and they
     * become null, null and false. For example, defaults 0x28 gives a null label and searchable
     * false but keeps value.
     */
    public static final void DropdownField(List<Input.ChoiceSet.Choice> choices, kk.l_2<? super String, yj.o_2> onSelect,
            kk.a_2<yj.o_2> onDismiss, String label, String value, boolean searchable, i0.g_2 composer, int changed,
            int defaults) {
        i0.g_2 restartGroup = composer.n(489539966);
        String resolvedLabel = (defaults & 8) != 0 ? null : label;
        String resolvedValue;
        if ((defaults & 0x10) != 0) {
            resolvedValue = null;
        } else {
            resolvedValue = value;
        }
        boolean resolvedSearchable = (defaults & 0x20) != 0 ? false : searchable;
        HostConfig hostConfig = restartGroup.t(ProviderHolder.LocalHostConfig);
        CardistTheme cardistTheme = restartGroup.t(ProviderHolder.LocalCardistTheme);
        // Read once here and captured by the sheet body for its background.
        long backgroundColor = CardStylesKt.resolveBackgroundColor(hostConfig);
        Object[] inputs = new Object[0];
        restartGroup.d(-3686930);
        boolean valueChanged = restartGroup.M(resolvedValue);
        Object queryInit = restartGroup.e();
        // The query holder is seeded with the current value. Its supplier is rebuilt whenever
        // resolvedValue is reported as changed, so a new value gives a new initial query.
        remember: {
            if (!valueChanged) {
                int composerCompanion = i0.g_2.a;
                if (queryInit != i0.g_2.a_2.b) {
                    break remember;
                }
            }
            String defaultQuery = resolvedValue;
            final class QueryInit extends lk.l_2 implements kk.a_2 {
                @Override
                public Object g() {
                    return n3_2.x(defaultQuery, null, 2, null);
                }

                public QueryInit() {
                    super(0);
                }
            }
            queryInit = new QueryInit();
            restartGroup.F(queryInit);
        }
        restartGroup.J();
        i0.s0_2 queryState = (i0.s0_2) i6.b_2.c(inputs, null, null, (kk.a_2) queryInit, restartGroup, 6);
        // filterState starts as the empty string produced by EmptyStateSupplier.
        i0.s0_2 filterState = (i0.s0_2) i6.b_2.c(new Object[0], null, null, EmptyStateSupplier.instance, restartGroup, 6);
        String currentValue = resolvedValue;
        // Holds the value only when it matches none of the choices.
        final class SelectedInit extends lk.l_2 implements kk.a_2 {
            @Override
            public Object g() {
                // notFound starts at 1, so an empty list or no equal value leaves custom as is. A
                // match sets notFound to 0 and clears custom. For example, with the value "other"
                // and choice values ["a","b"] the holder gets "other"; with the value "a" it gets
                // null; a null value gives null.
                String custom = currentValue;
                if (custom != null) {
                    List<Input.ChoiceSet.Choice> list = choices;
                    boolean isCollection = list instanceof Collection;
                    int notFound = 1;
                    search: {
                        if (!isCollection || !list.isEmpty()) {
                            Iterator<Input.ChoiceSet.Choice> iterator = list.iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    break search;
                                }
                            } while (!lk.j_2.a(iterator.next().getValue(), custom));
                            notFound = 0;
                        }
                    }
                    if (notFound == 0) {
                        custom = null;
                    }
                } else {
                    custom = null;
                }
                return n3_2.x(custom, null, 2, null);
            }

            public SelectedInit() {
                super(0);
            }
        }
        i0.s0_2 selectedState = (i0.s0_2) i6.b_2.c(new Object[0], null, null, new SelectedInit(), restartGroup, 6);
        // The wrapper that forwards to onDismiss is cached keyed on the onDismiss instance, so a
        // new callback object produces a new wrapper.
        restartGroup.d(-3686930);
        boolean dismissChanged = restartGroup.M(onDismiss);
        Object dismiss = restartGroup.e();
        remember: {
            if (!dismissChanged) {
                int composerCompanion = i0.g_2.a;
                if (dismiss != i0.g_2.a_2.b) {
                    break remember;
                }
            }
            final class DismissAction extends lk.l_2 implements kk.a_2 {
                @Override
                public Object g() {
                    onDismiss.g();
                    return yj.o_2.a;
                }

                public DismissAction() {
                    super(0);
                }
            }
            dismiss = new DismissAction();
            restartGroup.F(dismiss);
        }
        restartGroup.J();
        kk.a_2 onDismissAction = (kk.a_2) dismiss;
        // Copies of the resolved arguments, shared by the sheet body and the restart lambda so a
        // rerun sees the same resolved values.
        String restartValue = resolvedValue;
        String sheetLabel = resolvedLabel;
        boolean sheetSearchable = resolvedSearchable;
        final class SheetContent extends lk.l_2 implements kk.p_2 {
            @Override
            public Object W(Object composerArg, Object changedArg) {
                i0.g_2 content = (i0.g_2) composerArg;
                // Skips when nothing has changed.
                if ((((Number) changedArg).intValue() & 0xb ^ 2) == 0 && content.q()) {
                    content.y();
                } else {
                    int modifierCompanion = u0.f_2.x;
                    u0.f_2.a_2 companion = u0.f_2.a_2.a;
                    // Box modifier built from the companion, the number 10 and backgroundColor
                    // from the host config.
                    u0.f_2 boxModifier = v.b_2.e(fd.b_2.f(y.b1_2.r(companion, null, false, 3), b0.g_2.a(10)), backgroundColor, null, 2);
                    kk.a_2<yj.o_2> dismissAction = onDismiss;
                    int changedFlags = changed;
                    HostConfig config = hostConfig;
                    String title = sheetLabel;
                    boolean canSearch = sheetSearchable;
                    i0.s0_2<String> filter = filterState;
                    CardistTheme theme = cardistTheme;
                    List<Input.ChoiceSet.Choice> list = choices;
                    kk.l_2<? super String, yj.o_2> select = onSelect;
                    i0.s0_2<String> selected = selectedState;
                    i0.s0_2<String> query = queryState;
                    content.d(-1990474327);
                    int alignmentCompanion = u0.a_2.a;
                    l1.s_2 boxPolicy = y.g_2.d(u0.a_2.a_3.b, false, content, 0);
                    content.d(1376089335);
                    f2.b_2 density = content.t(androidx.compose.ui.platform.r0_2.e_4);
                    f2.j_2 layoutDirection = content.t(androidx.compose.ui.platform.r0_2.j_3);
                    Objects.requireNonNull(n1.a_2.v);
                    kk.a_2<n1.a_2> constructor = n1.a_2.a_3.b_4;
                    kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> materializer = l1.o_2.b(boxModifier);
                    // If v() is not an i0.d_2, the body calls f.d_2.n() and then throws, so no
                    // node is set up.
                    if (!(content.v() instanceof i0.d_2)) {
                        f.d_2.n();
                        throw null;
                    }
                    content.p();
                    // When k() is true a node is built through constructor; otherwise E() is
                    // called instead.
                    if (content.k()) {
                        content.r(constructor);
                    } else {
                        content.E();
                    }
                    content.s();
                    // The box policy, density and layout direction read above are each passed to
                    // j2_2.b with their own n1.a_2.a_3 key.
                    j2_2.b(content, boxPolicy, n1.a_2.a_3.e_4);
                    j2_2.b(content, density, n1.a_2.a_3.d_4);
                    j2_2.b(content, layoutDirection, n1.a_2.a_3.f);
                    content.g();
                    s1_2 nodeScope = new s1_2<>(content);
                    Integer zero = 0;
                    ((p0.b_2) (Object) materializer).x(nodeScope, content, zero);
                    content.d(2058660585);
                    content.d(-1253629305);
                    content.d(-270266961);
                    // Each helper slot uses the same pattern: it is created once when the slot
                    // reads back as empty and is reused after that. constraintState must come
                    // after scope because it is built from it.
                    content.d(-3687241);
                    Object measurerValue = content.e();
                    int composerCompanion = i0.g_2.a;
                    Object empty = i0.g_2.a_2.b;
                    if (measurerValue == empty) {
                        measurerValue = new i2.m_2();
                        content.F(measurerValue);
                    }
                    content.J();
                    i2.m_2 measurer = (i2.m_2) measurerValue;
                    content.d(-3687241);
                    Object scopeValue = content.e();
                    if (scopeValue == empty) {
                        scopeValue = new i2.i_2();
                        content.F(scopeValue);
                    }
                    content.J();
                    i2.i_2 scope = (i2.i_2) scopeValue;
                    content.d(-3687241);
                    Object requesterValue = content.e();
                    if (requesterValue == empty) {
                        requesterValue = n3_2.x(Boolean.FALSE, null, 2, null);
                        content.F(requesterValue);
                    }
                    content.J();
                    i0.s0_2 remeasureRequester = (i0.s0_2) requesterValue;
                    lk.j_2.e(scope, "scope");
                    lk.j_2.e(remeasureRequester, "remeasureRequesterState");
                    lk.j_2.e(measurer, "measurer");
                    content.d(-441911125);
                    content.d(-3687241);
                    Object stateValue = content.e();
                    if (stateValue == empty) {
                        stateValue = new i2.j_2(scope);
                        content.F(stateValue);
                    }
                    content.J();
                    i2.j_2 constraintState = (i2.j_2) stateValue;
                    // The policy pair is rebuilt when the check on the key 257 reports a change or
                    // the slot is empty. It bundles the measure policy with the helpers-changed
                    // callback, and both share remeasureRequester and constraintState.
                    Integer optimizationLevel = 257;
                    content.d(-3686930);
                    boolean levelChanged = content.M(optimizationLevel);
                    Object policyValue = content.e();
                    if (levelChanged || policyValue == empty) {
                        i2.f_2 measurePolicy = new i2.f_2(measurer, constraintState, 257, remeasureRequester);
                        i2.g_2 onHelpersChanged = new i2.g_2(remeasureRequester, constraintState);
                        policyValue = new yj.f_2<>(measurePolicy, onHelpersChanged);
                        content.F(policyValue);
                    }
                    content.J();
                    yj.f_2 policyPair = (yj.f_2) policyValue;
                    content.J();
                    l1.s_2 layoutPolicy = (l1.s_2) policyPair.a;
                    kk.a_2 onHelpers = (kk.a_2) policyPair.b;
                    DropdownSheetContent sheetContent;
                    // Everything the sheet needs is passed into DropdownSheetContent: the choice
                    // list, onSelect, the selected, query and filter holders, the label, the
                    // search flag, the theme and config, and the dismiss callback.
                    l1.o_2.a(r1.n_2.b(companion, false, new SemanticsSetter(measurer), 1),
                            (kk.p_2) b5_2.j(content, -819890232, true,
                            sheetContent = new DropdownSheetContent(scope, 0, onHelpers, dismissAction, changedFlags, config, title, canSearch, filter, theme, list, select, selected, query)), layoutPolicy, content,
                            48, 0);
                    // These closing calls pair with the group calls opened above in this body.
                    // Adding or removing one side without the other breaks that pairing.
                    content.J();
                    content.J();
                    content.J();
                    content.K();
                    content.J();
                    content.J();
                }
                return yj.o_2.a;
            }

            public SheetContent() {
                super(2);
            }
        }
        // The cached dismiss action and the sheet body are passed together to h2.b_2.a.
        h2.b_2.a(onDismissAction, null, (kk.p_2) b5_2.j(restartGroup, -819892094, true, new SheetContent()), restartGroup, 384, 2);
        q1_2 scope = restartGroup.w();
        if (scope != null) {
            final class Restart extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object composerArg, Object changedArg) {
                    i0.g_2 nested = (i0.g_2) composerArg;
                    ((Number) changedArg).intValue();
                    // Reruns with the resolved label, value and search flag and the original
                    // defaults bits, so omitted arguments resolve the same way again.
                    ChoiceSetKt.DropdownField(choices, onSelect, onDismiss, sheetLabel, restartValue, sheetSearchable, nested, changed | 1, defaults);
                    return yj.o_2.a;
                }

                public Restart() {
                    super(2);
                }
            }
            scope.a(new Restart());
        }
    }

    /**
     * Each parameter owns a three-bit slot in dirty: text 0xe, onSelect 0x70, modifier 0x380. An
     * omitted argument fills its slot with 6, 0x30 or 0x180. A slot the caller left zero is filled
     * from M(): 4, 32 or 256 when it returns true, else 2, 16 or 128.
     */
    public static final void QuotedLabel(String text, kk.l_2 onSelect, u0.f_2 modifier, i0.g_2 composer, int changed, int defaults) {
        i0.g_2 restartGroup = composer.n(-1367076546);
        int dirty;
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            dirty = (restartGroup.M(text) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x70) == 0) {
            dirty |= restartGroup.M(onSelect) ? 32 : 16;
        }
        int modifierDefault = defaults & 4;
        u0.f_2 resolvedModifier;
        if (modifierDefault != 0) {
            dirty |= 0x180;
            resolvedModifier = modifier;
        } else if ((changed & 0x380) == 0) {
            resolvedModifier = modifier;
            dirty |= restartGroup.M(modifier) ? 256 : 128;
        } else {
            resolvedModifier = modifier;
        }
        // Work is skipped only when masking with 0x2db gives exactly 0x92 and q() is true. For
        // example, text 2 plus onSelect 16 plus an omitted modifier 0x180 gives 0x192, which masks
        // to 0x92.
        if ((dirty & 0x2db ^ 0x92) == 0 && restartGroup.q()) {
            restartGroup.y();
        } else {
            // The default modifier is substituted only after the skip check, so a skipped pass
            // hands the caller's modifier to the restart lambda.
            if (modifierDefault != 0) {
                resolvedModifier = u0.f_2.a_2.a;
            }
            CardistTheme cardistTheme = restartGroup.t(ProviderHolder.LocalCardistTheme);
            HostConfig hostConfig = restartGroup.t(ProviderHolder.LocalHostConfig);
            u0.f_2 paddedModifier = bm.e_2.z(resolvedModifier, 0.0F, 8, 1);
            restartGroup.d(-3686552);
            // The click handler is rebuilt when either onSelect or text is reported as changed, or
            // when the slot is empty. It is built from both values.
            boolean keysChanged = restartGroup.M(onSelect) | restartGroup.M(text);
            Object onClick = restartGroup.e();
            if (keysChanged || onClick == i0.g_2.a_2.b) {
                onClick = new TextFieldRetry(onSelect, text);
                restartGroup.F(onClick);
            }
            restartGroup.J();
            u0.f_2 clickableModifier = v.m_2.d(paddedModifier, false, null, null, (kk.a_2) onClick, 7);
            y.c_2 arrangement = y.c_2.a;
            y.c_2.e_2 spacing = y.c_2.g(2);
            restartGroup.d(-1989997546);
            l1.s_2 columnPolicy = y.v0_2.a(spacing, u0.a_2.a_3.k, restartGroup, 0);
            restartGroup.d(1376089335);
            f2.b_2 density = restartGroup.t(androidx.compose.ui.platform.r0_2.e_4);
            f2.j_2 layoutDirection = restartGroup.t(androidx.compose.ui.platform.r0_2.j_3);
            Objects.requireNonNull(n1.a_2.v);
            kk.a_2<n1.a_2> constructor = n1.a_2.a_3.b_4;
            kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> materializer = l1.o_2.b(clickableModifier);
            if (!(restartGroup.v() instanceof i0.d_2)) {
                f.d_2.n();
                throw null;
            }
            restartGroup.p();
            if (restartGroup.k()) {
                restartGroup.r(constructor);
            } else {
                restartGroup.E();
            }
            restartGroup.s();
            j2_2.b(restartGroup, columnPolicy, n1.a_2.a_3.e_4);
            j2_2.b(restartGroup, density, n1.a_2.a_3.d_4);
            s1_2 nodeScope = t.k_2.a(restartGroup, layoutDirection, n1.a_2.a_3.f, restartGroup);
            Integer zero = 0;
            ((p0.b_2) (Object) materializer).x(nodeScope, restartGroup, zero);
            restartGroup.d(2058660585);
            restartGroup.d(-326682743);
            // First line: the theme's customValueLabel in bold, using the host's default color.
            s4_2.c(cardistTheme.customValueLabel(), null, AppUtils.defaultColor(hostConfig, false, 1), 0L, null, CardStylesKt.resolveFontWeight(hostConfig, FontWeight.Bolder, false, 2),
                    null, 0L, null, new c2.c_2(5), 0L, 0, false, 0, null, null, restartGroup, 1073741824, 64, 64986);
            // Second line: the text wrapped in double quotes, so abc is shown as "abc".
            CardText.renderText("\"" + text + "\"", null, null, new c2.c_2(5), false, false, restartGroup, 4096, 54);
            m2.e_2.b(restartGroup);
        }
        q1_2 scope = restartGroup.w();
        if (scope != null) {
            scope.a(new QuotedLabelRestart(text, onSelect, resolvedModifier, changed, defaults));
        }
    }

    /**
     * Slots in dirty: title 0xe, value 0x70, selected 0x380, visible 0x1c00, onSelect 0xe000,
     * modifier 0x70000. The boolean slots are filled through c(), the others through M().
     */
    public static final void ToggleRow(String title, String value, boolean selected, boolean visible, kk.l_2 onSelect,
            u0.f_2 modifier, i0.g_2 composer, int changed) {
        i0.g_2 restartGroup = composer.n(834627396);
        int dirty;
        if ((changed & 0xe) == 0) {
            dirty = (restartGroup.M(title) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x70) == 0) {
            dirty |= restartGroup.M(value) ? 32 : 16;
        }
        if ((changed & 0x380) == 0) {
            dirty |= restartGroup.c(selected) ? 256 : 128;
        }
        if ((changed & 0x1c00) == 0) {
            dirty |= restartGroup.c(visible) ? 2048 : 1024;
        }
        if ((0xe000 & changed) == 0) {
            dirty |= restartGroup.M(onSelect) ? 16384 : 8192;
        }
        if ((0x70000 & changed) == 0) {
            dirty |= restartGroup.M(modifier) ? 131072 : 65536;
        }
        // Skips only when each of the six slots holds its 2-pattern, together 0x12492, under mask
        // 0x5b6db, and q() is true.
        if ((0x5b6db & dirty ^ 0x12492) == 0 && restartGroup.q()) {
            restartGroup.y();
        } else {
            // dirty >> 9 & 0xe moves visible's slot (0x1c00) down to the first slot, matching
            // visible as the first argument. The full dirty value is also passed on to
            // ToggleRowContent.
            t.c_2.b(visible, null, t.p_2.b(null, null, false, null, 15), t.p_2.f(null, null, false, null, 15), null,
                    (kk.q) b5_2.j(restartGroup, -819901527, true, new ToggleRowContent(title, value, selected, onSelect, dirty, modifier)), restartGroup, 0x30d80 | dirty >> 9 & 0xe,
                    18);
        }
        q1_2 scope = restartGroup.w();
        if (scope != null) {
            scope.a(new ToggleRowRestart(title, value, selected, visible, onSelect, modifier, changed));
        }
    }

    /**
     * Writes the Boolean into the holder. The choice field uses it for opening and closing its
     * sheet.
     */
    public static final void updateState(i0.s0_2 state, boolean expanded) {
        state.setValue(expanded);
    }

    /**
     * Slots in dirty: title 0xe, value 0x70, selected 0x380, onSelect 0x1c00, modifier 0xe000.
     */
    public static final void RadioRow(String title, String value, boolean selected, kk.l_2 onSelect, u0.f_2 modifier,
            i0.g_2 composer, int changed) {
        i0.g_2 restartGroup = composer.n(964835938);
        int dirty;
        if ((changed & 0xe) == 0) {
            dirty = (restartGroup.M(title) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x70) == 0) {
            dirty |= restartGroup.M(value) ? 32 : 16;
        }
        if ((changed & 0x380) == 0) {
            dirty |= restartGroup.c(selected) ? 256 : 128;
        }
        if ((changed & 0x1c00) == 0) {
            dirty |= restartGroup.M(onSelect) ? 2048 : 1024;
        }
        if ((0xe000 & changed) == 0) {
            dirty |= restartGroup.M(modifier) ? 16384 : 8192;
        }
        // Skips only when the five slots match 0x2492 under mask 0xb6db and q() is true.
        if ((0xb6db & dirty ^ 0x2492) == 0 && restartGroup.q()) {
            restartGroup.y();
        } else {
            u0.a_2.c_2 verticalAlignment = u0.a_2.a_3.l;
            // dirty >> 12 & 0xe extracts modifier's slot (0xe000 >> 12 = 0xe) for the row calls
            // below.
            int rowFlags = dirty >> 12 & 0xe;
            restartGroup.d(-1989997546);
            y.c_2 arrangement = y.c_2.a;
            y.c_2.d_2 horizontal = y.c_2.b;
            int shifted = rowFlags >> 3;
            l1.s_2 rowPolicy = y.v0_2.a(horizontal, verticalAlignment, restartGroup, shifted & 0x70 | shifted & 0xe);
            restartGroup.d(1376089335);
            f2.b_2 density = restartGroup.t(androidx.compose.ui.platform.r0_2.e_4);
            f2.j_2 layoutDirection = restartGroup.t(androidx.compose.ui.platform.r0_2.j_3);
            Objects.requireNonNull(n1.a_2.v);
            kk.a_2<n1.a_2> constructor = n1.a_2.a_3.b_4;
            kk.q<s1_2<n1.a_2>, i0.g_2, Integer, yj.o_2> materializer = l1.o_2.b(modifier);
            int materializerFlags = (rowFlags << 3 & 0x70) << 9 & 0x1c00;
            if (!(restartGroup.v() instanceof i0.d_2)) {
                f.d_2.n();
                throw null;
            }
            restartGroup.p();
            if (restartGroup.k()) {
                restartGroup.r(constructor);
            } else {
                restartGroup.E();
            }
            restartGroup.s();
            j2_2.b(restartGroup, rowPolicy, n1.a_2.a_3.e_4);
            j2_2.b(restartGroup, density, n1.a_2.a_3.d_4);
            s1_2 nodeScope = t.k_2.a(restartGroup, layoutDirection, n1.a_2.a_3.f, restartGroup);
            Integer scopeFlags = materializerFlags >> 3 & 0x70;
            ((p0.b_2) (Object) materializer).x(nodeScope, restartGroup, scopeFlags);
            restartGroup.d(2058660585);
            restartGroup.d(-326682743);
            if ((materializerFlags >> 9 & 0xe & 0xb ^ 2) == 0 && restartGroup.q()) {
                restartGroup.y();
            } else if (((rowFlags >> 6 & 0x70 | 6) & 0x51 ^ 0x10) == 0 && restartGroup.q()) {
                restartGroup.y();
            } else {
                HostConfig config = restartGroup.t(ProviderHolder.LocalHostConfig);
                lk.j_2.e(config, "<this>");
                restartGroup.d(354544455);
                // Radio colors are built from the host's Accent color and its Default color
                // resolved with the flag set to true.
                x1_2 colors = y1_2.d(CardStylesKt.resolveColor(config, Color.Accent, false, null, 6),
                        CardStylesKt.resolveColor(config, Color.Default, true, null, 4), 0L, restartGroup, 4096, 4);
                restartGroup.J();
                u0.f_2.a_2 companion = u0.f_2.a_2.a;
                u0.f_2 radioModifier = y.b1_2.m(companion, 20);
                restartGroup.d(-3686552);
                boolean keysChanged = restartGroup.M(onSelect) | restartGroup.M(value);
                Object onClick = restartGroup.e();
                // The click handler is rebuilt when onSelect or value is reported as changed, or
                // when the slot is empty. It is built from both values.
                if (keysChanged || onClick == i0.g_2.a_2.b) {
                    onClick = new RadioRowClick(onSelect, value);
                    restartGroup.F(onClick);
                }
                restartGroup.J();
                // dirty >> 6 & 0xe moves selected's slot (0x380) into the first slot for the
                // radio, whose size comes from the value 20.
                z1_2.a(selected, (kk.a_2) onClick, radioModifier, false, null, colors, restartGroup, dirty >> 6 & 0xe | 0x180, 24);
                // dirty & 0xe passes title's slot along with the title text.
                CardText.renderText(title, bm.e_2.z(companion, 18, 0.0F, 2), null, null, true, false, restartGroup, dirty & 0xe | 0x6030, 44);
            }
            m2.e_2.b(restartGroup);
        }
        q1_2 scope = restartGroup.w();
        if (scope != null) {
            scope.a(new RadioRowRestart(title, value, selected, onSelect, modifier, changed));
        }
    }

    /**
     * Untyped counterpart of currentText; the cast to String fails for a holder with any other
     * content.
     */
    public static final String stateText(i0.s0_2 state) {
        return (String) state.getValue();
    }
}
