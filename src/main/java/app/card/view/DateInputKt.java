/*
 * Renders a date input for a card. DateInputField shows a labeled field holding the stored date,
 * and while its Boolean open flag is true it also composes DateInputContent. DateInputContent lays
 * out a header with the label and the formatted selection, the calendar from DatePickerPopup, and
 * a row of two controls. The content keeps its own selection state, and the calendar callback
 * handed to DatePickerPopup is built from it. onDateChange, which the field supplies as
 * DateSelected, closes the picker, stores the date in the field's state and sends an id-to-value
 * map to onInputChange. Both composables read and write their state through getSelectedDate,
 * setPickerOpen and formatDate.
 */
package app.card.view;

import android.content.Context;
import android.text.format.DateFormat;

import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.InspectableValueKt;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import app.cardstyle.CardStylesKt;
import app.config.ProviderHolder;
import app.strings.CardistTheme;
import app.style.CardistStyle;

import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.config.HostConfig;
import com.melnolor.adaptive_cardist.model.input.Input;
import com.melnolor.adaptive_cardist.model.input.InputKt;
import com.zallano.R;

import prinomex.coroutines.PrinoMexViewModel;

import app.utils.s4_2;
import app.utils.w4_2;
import app.utils.x3_2;

import ga.b5_2;

import i0.j2_2;

import java.util.Calendar;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import v.s1_2;

public final class DateInputKt {
    /**
     * Composes the picker body. The local selection is seeded through InitialDate. i carries the
     * caller's change flags, and they are passed back with bit 0 set when the scope restarts. Each
     * start call below has a matching end call, closed in reverse order of opening, and the
     * restart group opened first is closed last, just before the restart lambda is registered.
     */
    public static final void DateInputContent(
            String str,
            Input.Date.SimpleDate selectedDate,
            Input.Date.SimpleDate minDate,
            Input.Date.SimpleDate maxDate,
            Function0<Unit> onDismiss,
            Function1<? super Input.Date.SimpleDate, Unit> onDateChange,
            Composer composer,
            int i) {
        Composer startRestartGroup = composer.startRestartGroup(-953223941);
        HostConfig currentComposerResult = startRestartGroup.consume(ProviderHolder.hostConfig);
        CardistTheme current = startRestartGroup.consume(ProviderHolder.cardConfig);
        // Builds the initial selection state. A null selectedDate becomes today, built from
        // Calendar YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based, hence the +1, so 5 January
        // is stored as month 1. Both bounds are inclusive, and either may be null, meaning
        // unbounded. If today falls outside them, for example when min is the first of next month,
        // the state starts as null and nothing is preselected.
        final class InitialDate extends Lambda implements Function0 {
            @Override // kotlin.jvm.functions.Function0
            public Object invoke() {
                Input.Date.SimpleDate simpleDate4 = selectedDate;
                if (simpleDate4 == null) {
                    // Default to today, unless today lies outside the allowed range.
                    Input.Date.SimpleDate simpleDate5 = minDate;
                    Input.Date.SimpleDate simpleDate6 = maxDate;
                    Calendar calendar = Calendar.getInstance();
                    simpleDate4 = new Input.Date.SimpleDate(calendar.get(1), calendar.get(2) + 1, calendar.get(5));
                    boolean z = false;
                    if ((simpleDate5 == null || simpleDate4.compareTo(simpleDate5) >= 0) && (simpleDate6 == null || simpleDate4.compareTo(simpleDate6) <= 0)) {
                        z = true;
                    }
                    if (!z) {
                        simpleDate4 = null;
                    }
                }
                return SnapshotStateKt.mutableStateOf$default(simpleDate4, null, 2, null);
            }

            public InitialDate() {
                super(0);
            }
        }
        // i6.b_2.c receives InitialDate and the composer, and its result is cast to MutableState,
        // so InitialDate must keep returning a MutableState.
        MutableState mutableStateHolder = (MutableState) i6.b_2.c(new Object[0], null, null, new InitialDate(), startRestartGroup, 6);
        // Remembers one DismissRequest per onDismiss instance. A new wrapper is made when the slot
        // is empty or onDismiss has changed; otherwise the stored one is reused, so the dismiss
        // callback handed to h2.b_2.a keeps its identity across recompositions.
        startRestartGroup.startReplaceableGroup(-3686930);
        boolean changed = startRestartGroup.changed(onDismiss);
        Object rememberedValue = startRestartGroup.rememberedValue();
        if (changed || rememberedValue == Composer.Companion.getEmpty()) {
            final class DismissRequest extends Lambda implements Function0 {
                @Override // kotlin.jvm.functions.Function0
                public Object invoke() {
                    onDismiss.invoke();
                    return Unit.INSTANCE;
                }

                public DismissRequest() {
                    super(0);
                }
            }
            rememberedValue = new DismissRequest();
            startRestartGroup.updateRememberedValue(rememberedValue);
        }
        startRestartGroup.endReplaceableGroup();
        // Content lambda for h2.b_2.a, run with its own composer. When the flags in num, masked
        // with 11, equal 2 and the composer may skip, nothing is recomposed: num 2 or 6 skips, num
        // 3 does not. Otherwise it emits three nested layout nodes: an outer column, a header
        // column inside it, and, after the calendar, a row inside the outer column.
        final class DialogContent extends Lambda implements Function2 {
            @Override // kotlin.jvm.functions.Function2
            public Object invoke(Object composer2, Object num) {
                Composer c = (Composer) composer2;
                if ((((Number) num).intValue() & 11 ^ 2) == 0 && c.getSkipping()) {
                    c.skipToGroupEnd();
                } else {
                    s1_2 scrollState = v.k1_2.a(0, c, 1);
                    Modifier.Companion companion = Modifier.Companion;
                    Modifier scrollModifier = v.k1_2.b(y.b1_2.s(companion, null, false, 3), scrollState, false, null, false, 14);
                    // The background color comes from the host config. The value 16 kept in f1 is
                    // reused below for the header and the row.
                    long backgroundColor = CardStylesKt.resolveBackgroundColor(currentComposerResult);
                    float f1 = 16;
                    Modifier dialogModifier = v.b_2.d(scrollModifier, backgroundColor, b0.g_2.a(f1));
                    HostConfig hostConfig = currentComposerResult;
                    Input.Date.SimpleDate simpleDate4 = selectedDate;
                    Input.Date.SimpleDate simpleDate5 = minDate;
                    Input.Date.SimpleDate simpleDate6 = maxDate;
                    MutableState mutableStateHolder2 = mutableStateHolder;
                    String str2 = str;
                    CardistTheme cardistTheme = current;
                    Function0<Unit> function02 = onDismiss;
                    int i2 = i;
                    Function1<? super Input.Date.SimpleDate, Unit> function12 = onDateChange;
                    c.startReplaceableGroup(-1113031299);
                    y.c_2.l_2 verticalArrangement = y.c_2.d;
                    u0.a_2.b_2 horizontalAlignment = u0.a_2.a_3.n;
                    // The same vertical arrangement and horizontal alignment are used again for
                    // the header column.
                    MeasurePolicy columnPolicy = y.o_2.a(verticalArrangement, horizontalAlignment, c, 0);
                    c.startReplaceableGroup(1376089335);
                    ProvidableCompositionLocal<Density> providableCompositionLocal = CompositionLocalsKt.getLocalDensity();
                    Density density = c.consume(providableCompositionLocal);
                    ProvidableCompositionLocal<LayoutDirection> providableCompositionLocal2 = CompositionLocalsKt.getLocalLayoutDirection();
                    LayoutDirection layoutDirection = c.consume(providableCompositionLocal2);
                    Function0<ComposeUiNode> function03 = ComposeUiNode.Companion.getConstructor();
                    Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> function3Materialize = LayoutKt.materializerOf(dialogModifier);
                    // Each node is emitted the same way. It fails if the applier is not an
                    // Applier. While inserting it creates a node, otherwise it reuses the existing
                    // one. It sets measure policy, density and layout direction with reuse
                    // disabled, then applies the materialized modifier. The node stays open until
                    // its matching endNode.
                    if (!(c.getApplier() instanceof Applier)) {
                        ComposablesKt.invalidApplier();
                        throw null;
                    }
                    c.startReusableNode();
                    if (c.getInserting()) {
                        c.createNode(function03);
                    } else {
                        c.useNode();
                    }
                    c.disableReusing();
                    Function2<ComposeUiNode, MeasurePolicy, Unit> function23 = ComposeUiNode.Companion.getSetMeasurePolicy();
                    j2_2.b(c, columnPolicy, function23);
                    Function2<ComposeUiNode, Density, Unit> function24 = ComposeUiNode.Companion.getSetDensity();
                    j2_2.b(c, density, function24);
                    Function2<ComposeUiNode, LayoutDirection, Unit> function25 = ComposeUiNode.Companion.getSetLayoutDirection();
                    j2_2.b(c, layoutDirection, function25);
                    c.enableReusing();
                    function3Materialize.invoke(new SkippableUpdater<>(c), c, 0);
                    c.startReplaceableGroup(2058660585);
                    c.startReplaceableGroup(276693241);
                    // The header modifier fills the width and takes the accent color from x3_2.j
                    // together with a b0.f_2 whose first two values are built from 16 and last two
                    // from 0. bm.e_2.x is then applied with 16.
                    Modifier fillModifier = y.b1_2.h(companion, 0.0F, 1);
                    long accentColor = x3_2.j(hostConfig);
                    float f4 = 0;
                    b0.b_2 roundCorner = b0.c_2.c(f1);
                    b0.b_2 roundCorner2 = b0.c_2.c(f1);
                    b0.b_2 squareCorner = b0.c_2.c(f4);
                    b0.b_2 squareCorner2 = b0.c_2.c(f4);
                    Modifier headerModifier = bm.e_2.x(v.b_2.d(fillModifier, accentColor, new b0.f_2(roundCorner, roundCorner2, squareCorner, squareCorner2)), f1);
                    c.startReplaceableGroup(-1113031299);
                    MeasurePolicy columnPolicy2 = y.o_2.a(verticalArrangement, horizontalAlignment, c, 0);
                    c.startReplaceableGroup(1376089335);
                    Density densityConsume = c.consume(providableCompositionLocal);
                    LayoutDirection layoutDirectionConsume = c.consume(providableCompositionLocal2);
                    Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> function3Materialize2 = LayoutKt.materializerOf(headerModifier);
                    if (!(c.getApplier() instanceof Applier)) {
                        ComposablesKt.invalidApplier();
                        throw null;
                    }
                    c.startReusableNode();
                    if (c.getInserting()) {
                        c.createNode(function03);
                    } else {
                        c.useNode();
                    }
                    c.disableReusing();
                    j2_2.b(c, columnPolicy2, function23);
                    j2_2.b(c, densityConsume, function24);
                    j2_2.b(c, layoutDirectionConsume, function25);
                    c.enableReusing();
                    function3Materialize2.invoke(new SkippableUpdater<>(c), c, 0);
                    c.startReplaceableGroup(2058660585);
                    c.startReplaceableGroup(276693241);
                    // A null label is shown as empty text. It is drawn with the host's default
                    // font size, converted by b5_2.n, and the color from x3_2.m.
                    String labelText = str2 == null ? "" : str2;
                    long fontSize = b5_2.n(hostConfig.getFontTypes().getDefault().getSize().getDefault());
                    long lightColor = x3_2.m(hostConfig);
                    s4_2.c(labelText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
                            new t1.r_2(lightColor, fontSize, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null,
                                    null, 0L, null, 262140), c, 0, 64, 32766);
                    float f5 = 8;
                    y.d1_2.a(y.b1_2.m(companion, f5), c, 6);
                    // Reads the content's own state, not the selectedDate parameter. The null
                    // branch opens and closes an empty group under its own key, so the two
                    // branches keep distinct group structures.
                    Input.Date.SimpleDate selectedDate2 = getSelectedDate(mutableStateHolder2);
                    String string;
                    if (selectedDate2 == null) {
                        c.startReplaceableGroup(1448108669);
                        c.endReplaceableGroup();
                        string = null;
                    } else {
                        c.startReplaceableGroup(1293639172);
                        string = formatDate(selectedDate2, c.consume(AndroidCompositionLocals_androidKt.getLocalContext()));
                        c.endReplaceableGroup();
                    }
                    // With no selection, the theme's emptyDateLabel is shown instead of a
                    // formatted date.
                    String strJ = string == null ? cardistTheme.emptyDateLabel() : string;
                    t1.r_2 textStyle = c.consume(w4_2.a_5).d;
                    s4_2.c(strJ, null, x3_2.m(hostConfig), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, textStyle,
                            c, 0, 64, 32762);
                    // Closes the header: its two inner groups, its node, then the two groups
                    // opened just before it.
                    c.endReplaceableGroup();
                    c.endReplaceableGroup();
                    c.endNode();
                    c.endReplaceableGroup();
                    c.endReplaceableGroup();
                    // DateStateUpdater is remembered per state object and passed as the callback
                    // to DatePickerPopup. The popup itself gets the selectedDate parameter with
                    // min and max, not the current state value.
                    c.startReplaceableGroup(-3686930);
                    boolean changed2 = c.changed(mutableStateHolder2);
                    Object rememberedValue2 = c.rememberedValue();
                    if (changed2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                        rememberedValue2 = new DateStateUpdater(mutableStateHolder2);
                        c.updateRememberedValue(rememberedValue2);
                    }
                    c.endReplaceableGroup();
                    DatePickerPopup(simpleDate4, simpleDate5, simpleDate6, (Function1) rememberedValue2, c, 584);
                    y.d1_2.a(y.b1_2.m(companion, f5), c, 6);
                    u0.a_2.b_2 buttonAlignment = u0.a_2.a_3.p;
                    Function1<InspectorInfo, Unit> noInspectorInfo = InspectableValueKt.getNoInspectorInfo();
                    y.r_2 alignModifier = new y.r_2(buttonAlignment, noInspectorInfo);
                    companion.then(alignModifier);
                    Modifier buttonRowModifier = bm.e_2.A(alignModifier, 0.0F, 0.0F, f1, f1, 3);
                    // The row is emitted like the other nodes, with a row measure policy and the
                    // modifier built from the y.r_2 alignment value.
                    c.startReplaceableGroup(-1989997546);
                    MeasurePolicy rowPolicy = y.v0_2.a(y.c_2.b, u0.a_2.a_3.k, c, 0);
                    c.startReplaceableGroup(1376089335);
                    Density densityConsume2 = c.consume(providableCompositionLocal);
                    LayoutDirection layoutDirectionConsume2 = c.consume(providableCompositionLocal2);
                    Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> function3Materialize3 = LayoutKt.materializerOf(buttonRowModifier);
                    if (!(c.getApplier() instanceof Applier)) {
                        ComposablesKt.invalidApplier();
                        throw null;
                    }
                    c.startReusableNode();
                    if (c.getInserting()) {
                        c.createNode(function03);
                    } else {
                        c.useNode();
                    }
                    c.disableReusing();
                    j2_2.b(c, rowPolicy, function23);
                    j2_2.b(c, densityConsume2, function24);
                    j2_2.b(c, layoutDirectionConsume2, function25);
                    c.enableReusing();
                    function3Materialize3.invoke(new SkippableUpdater<>(c), c, 0);
                    c.startReplaceableGroup(2058660585);
                    c.startReplaceableGroup(-326682743);
                    // The first control receives onDismiss directly and StringButtonContent. Its
                    // flags move bits 13 to 15 of i down to bits 1 to 3 (mask 14) and add
                    // 0x30000000; for example, i = 0x6000 yields 6 | 0x30000000.
                    e0.i_2.b(function02, null, false, null, null, null, null, null,
                            b5_2.j(c, -819889668, true, new StringButtonContent(cardistTheme, hostConfig)), c, ((i2 >> 12) & 14) | 0x30000000, 510);
                    // The second control's third argument is true only while the content's state
                    // holds a date.
                    boolean z = getSelectedDate(mutableStateHolder2) != null;
                    c.startReplaceableGroup(-3686552);
                    // DateSubmitAction is rebuilt when either the state object or onDateChange
                    // changes. The non-short-circuit | makes both changed calls run every time, so
                    // each comparison is recorded in order.
                    boolean changed3 = c.changed(mutableStateHolder2) | c.changed(function12);
                    Object rememberedValue3 = c.rememberedValue();
                    if (changed3 || rememberedValue3 == Composer.Companion.getEmpty()) {
                        rememberedValue3 = new DateSubmitAction(function12, mutableStateHolder2);
                        c.updateRememberedValue(rememberedValue3);
                    }
                    c.endReplaceableGroup();
                    e0.i_2.b((Function0) rememberedValue3, null, z, null, null, null, null, null,
                            b5_2.j(c, -819902485, true, new ConfirmButtonContent(cardistTheme, hostConfig, mutableStateHolder2)), c, 805306368, 506);
                    // Closes the row's groups and node, then the outer column's groups, node and
                    // remaining groups, in reverse order of opening.
                    c.endReplaceableGroup();
                    c.endReplaceableGroup();
                    c.endNode();
                    c.endReplaceableGroup();
                    c.endReplaceableGroup();
                    c.endReplaceableGroup();
                    c.endReplaceableGroup();
                    c.endNode();
                    c.endReplaceableGroup();
                    c.endReplaceableGroup();
                }
                return Unit.INSTANCE;
            }

            public DialogContent() {
                super(2);
            }
        }
        // h2.b_2.a gets the remembered dismiss lambda, an h2.q built with both Booleans false, and
        // DialogContent wrapped by b5_2.j under a fixed key.
        h2.b_2.a((Function0) rememberedValue, new h2.q(false, false, null, 7), (Function2) b5_2.j(startRestartGroup, -819891902, true, new DialogContent()), startRestartGroup,
                384, 0);
        // When the runtime returns a scope, Restart is registered so that a later recomposition
        // re-runs this function with the same captured arguments and i | 1.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            final class Restart extends Lambda implements Function2 {
                @Override // kotlin.jvm.functions.Function2
                public Object invoke(Object composer2, Object num) {
                    Composer c = (Composer) composer2;
                    ((Number) num).intValue();
                    DateInputKt.DateInputContent(str, selectedDate, minDate, maxDate, onDismiss, onDateChange, c, i | 1);
                    return Unit.INSTANCE;
                }

                public Restart() {
                    super(2);
                }
            }
            endRestartGroup.updateScope(new Restart());
        }
    }

    /**
     * Shows one date input as a labeled field and owns two states: the stored date, seeded from
     * date.getDate(), and the open flag, which starts false. i2 is a defaults mask; when its 8 bit
     * is set, modifier is replaced by Modifier.Companion.
     */
    public static final void DateInputField(
            final Input.Date date,
            final PrinoMexViewModel prinoMexViewModel,
            final Function2<? super Action.Data, ? super Input.Base, Unit> function2,
            Modifier modifier,
            Composer composer,
            int i,
            int i2) {
        Intrinsics.checkNotNullParameter(date, "input");
        Intrinsics.checkNotNullParameter(prinoMexViewModel, "viewModel");
        Intrinsics.checkNotNullParameter(function2, "onInputChange");
        Composer startRestartGroup = composer.startRestartGroup(-629128037);
        final Modifier modifier2;
        // Bit 8 of the defaults mask: no modifier was passed.
        if ((i2 & 8) != 0) {
            modifier2 = Modifier.Companion;
        } else {
            modifier2 = modifier;
        }
        HostConfig currentComposerResult = startRestartGroup.consume(ProviderHolder.hostConfig);
        CardistTheme cardistTheme = startRestartGroup.consume(ProviderHolder.cardConfig);
        CardistStyle emoji = startRestartGroup.consume(ProviderHolder.emojiData);
        final class StoredDate extends Lambda implements Function0 {
            @Override // kotlin.jvm.functions.Function0
            public Object invoke() {
                return SnapshotStateKt.mutableStateOf$default(date.getDate(), null, 2, null);
            }

            public StoredDate() {
                super(0);
            }
        }
        MutableState mutableStateHolder = (MutableState) i6.b_2.c(new Object[0], null, null, new StoredDate(), startRestartGroup, 6);
        MutableState mutableStateHolder2 = (MutableState) i6.b_2.c(new Object[0], null, null, FalseStateInit.INSTANCE, startRestartGroup, 6);
        // Error flag from the view model for this input's id. It is false until the flow emits.
        State composeStateCollectAsState = SnapshotStateKt.collectAsState(prinoMexViewModel.observeInputHasError(date.getId()), Boolean.FALSE, null, startRestartGroup, 56, 2);
        // The input's own error message takes priority. The theme's default is used only when none
        // is set and the flag is true. A null message with the flag true gives
        // defaultErrorMessage; a null message with the flag false stays null.
        String errorMessage = date.getErrorMessage();
        if (errorMessage == null && ((Boolean) composeStateCollectAsState.getValue()).booleanValue()) {
            errorMessage = cardistTheme.defaultErrorMessage();
        }
        String str = errorMessage;
        // The picker content is composed only while the open flag is true. The else branch emits
        // an empty group under another key, so the two branches stay distinguishable.
        if (((Boolean) mutableStateHolder2.getValue()).booleanValue()) {
            startRestartGroup.startReplaceableGroup(-629127285);
            String label = date.getLabel();
            Input.Date.SimpleDate simpleDateGetSelectedDate = getSelectedDate(mutableStateHolder);
            Input.Date.SimpleDate min = date.getMin();
            Input.Date.SimpleDate max = date.getMax();
            // ClosePicker is remembered per open-flag state object and only sets that flag to
            // false.
            startRestartGroup.startReplaceableGroup(-3686930);
            boolean changed = startRestartGroup.changed(mutableStateHolder2);
            Object rememberedValue = startRestartGroup.rememberedValue();
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                final class ClosePicker extends Lambda implements Function0 {
                    @Override // kotlin.jvm.functions.Function0
                    public Object invoke() {
                        DateInputKt.setPickerOpen(mutableStateHolder2, false);
                        return Unit.INSTANCE;
                    }

                    public ClosePicker() {
                        super(0);
                    }
                }
                rememberedValue = new ClosePicker();
                startRestartGroup.updateRememberedValue(rememberedValue);
            }
            startRestartGroup.endReplaceableGroup();
            Function0 function0 = (Function0) rememberedValue;
            // DateSelected is created anew on each composition. On a pick it first closes the
            // picker, then stores the date, then reports a one-entry map from the input id to
            // InputKt's default format of the date, together with the input, to onInputChange. A
            // null value fails the not-null check before any of this happens.
            final class DateSelected extends Lambda implements Function1 {
                @Override // kotlin.jvm.functions.Function1
                public Object invoke(Object simpleDate) {
                    Input.Date.SimpleDate simpleDate2 = (Input.Date.SimpleDate) simpleDate;
                    Intrinsics.checkNotNullParameter(simpleDate2, "value");
                    DateInputKt.setPickerOpen(mutableStateHolder2, false);
                    mutableStateHolder.setValue(simpleDate2);
                    String id = date.getId();
                    String defaultFormatValue = InputKt.getDefaultFormatValue(simpleDate2);
                    Map map = MapsKt.mapOf(new Pair<>(id, defaultFormatValue));
                    function2.invoke(new Action.Data.Properties(map), date);
                    return Unit.INSTANCE;
                }

                public DateSelected() {
                    super(1);
                }
            }
            // The content receives the field's stored date as its selectedDate, with the input's
            // label and its min and max bounds.
            DateInputContent(label, simpleDateGetSelectedDate, min, max, function0, new DateSelected(), startRestartGroup, 4672);
            startRestartGroup.endReplaceableGroup();
        } else {
            startRestartGroup.startReplaceableGroup(-629126723);
            startRestartGroup.endReplaceableGroup();
        }
        String inputLabel = f.g_2.k(date);
        // The field text is the stored date formatted for the current context, or null when none
        // is stored. The empty group keeps the null branch distinct.
        Input.Date.SimpleDate simpleDateGetSelectedDate2 = getSelectedDate(mutableStateHolder);
        String strFormatDate;
        if (simpleDateGetSelectedDate2 == null) {
            startRestartGroup.startReplaceableGroup(1971911137);
            startRestartGroup.endReplaceableGroup();
            strFormatDate = null;
        } else {
            startRestartGroup.startReplaceableGroup(-629126624);
            strFormatDate = formatDate(simpleDateGetSelectedDate2, startRestartGroup.consume(AndroidCompositionLocals_androidKt.getLocalContext()));
            startRestartGroup.endReplaceableGroup();
        }
        boolean zBooleanValue = ((Boolean) composeStateCollectAsState.getValue()).booleanValue();
        // Builds on the caller's modifier: y.b1_2.e with the host's default spacing, then bm.e_2.z
        // with 4, then v.m_2.d with the remembered OpenPicker, which sets the open flag to true.
        Modifier fieldModifier = bm.e_2.z(y.b1_2.e(modifier2, 0.0F, CardStylesKt.resolveDefaultSpacing(currentComposerResult), 1), 0.0F, 4, 1);
        startRestartGroup.startReplaceableGroup(-3686930);
        boolean changed3 = startRestartGroup.changed(mutableStateHolder2);
        Object rememberedValue3 = startRestartGroup.rememberedValue();
        if (changed3 || rememberedValue3 == Composer.Companion.getEmpty()) {
            final class OpenPicker extends Lambda implements Function0 {
                @Override // kotlin.jvm.functions.Function0
                public Object invoke() {
                    DateInputKt.setPickerOpen(mutableStateHolder2, true);
                    return Unit.INSTANCE;
                }

                public OpenPicker() {
                    super(0);
                }
            }
            rememberedValue3 = new OpenPicker();
            startRestartGroup.updateRememberedValue(rememberedValue3);
        }
        startRestartGroup.endReplaceableGroup();
        Modifier clickableModifier = v.m_2.d(fieldModifier, false, null, null, (Function0) rememberedValue3, 7);
        // A calendar icon from the style is used when it is present; otherwise the bundled
        // ic_calendar drawable is used.
        Integer calendarIcon = emoji.calendarIcon();
        LabeledInputFieldKt.LabeledInputField(inputLabel, strFormatDate, zBooleanValue, clickableModifier, calendarIcon == null ? R.drawable.ic_calendar : calendarIcon.intValue(), str,
                startRestartGroup, 0, 0);
        // Restart passes the resolved modifier2 and the original i2, so a default modifier chosen
        // above is reused.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            final class Restart extends Lambda implements Function2 {
                @Override // kotlin.jvm.functions.Function2
                public Object invoke(Object composer3, Object num) {
                    Composer c = (Composer) composer3;
                    ((Number) num).intValue();
                    DateInputKt.DateInputField(date, prinoMexViewModel, function2, modifier2, c, i | 1, i2);
                    return Unit.INSTANCE;
                }

                public Restart() {
                    super(2);
                }
            }
            endRestartGroup.updateScope(new Restart());
        }
    }

    /**
     * Hands the style, the selected date, the min and max bounds and the change callback to
     * CalendarViewFactory. g2.b_2.a receives that factory with a modifier from y.b1_2.s. A
     * DatePickerRestartScope built with the same arguments and flags is registered for
     * recomposition.
     */
    public static final void DatePickerPopup(
            final Input.Date.SimpleDate simpleDate,
            final Input.Date.SimpleDate simpleDate2,
            final Input.Date.SimpleDate simpleDate3,
            final Function1 function1,
            Composer composer,
            int i) {
        Composer startRestartGroup = composer.startRestartGroup(456835078);
        CardistStyle emoji = startRestartGroup.consume(ProviderHolder.emojiData);
        Modifier popupModifier = y.b1_2.s(Modifier.Companion, null, false, 3);
        g2.b_2.a(new CalendarViewFactory(emoji, simpleDate, simpleDate2, simpleDate3, function1), popupModifier, null, startRestartGroup, 48, 4);
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new DatePickerRestartScope(simpleDate, simpleDate2, simpleDate3, function1, i));
        }
    }

    /**
     * Unchecked cast of the state's value. A null value stays null, and a state holding any other
     * type throws ClassCastException here.
     */
    public static final Input.Date.SimpleDate getSelectedDate(MutableState mutableStateHolder) {
        return (Input.Date.SimpleDate) mutableStateHolder.getValue();
    }

    /**
     * Writes a boxed Boolean. It is used only on the open-flag state, whose initial value from
     * FalseStateInit is also a Boolean.
     */
    public static final void setPickerOpen(MutableState mutableStateHolder, boolean z) {
        mutableStateHolder.setValue(Boolean.valueOf(z));
    }

    /**
     * Formats the Date from InputKt.getCalendar with the short date format that Android picks for
     * the context's locale and user settings.
     */
    public static final String formatDate(Input.Date.SimpleDate simpleDate, Context context) {
        return DateFormat.getDateFormat(context).format(InputKt.getCalendar(simpleDate).getTime()).toString();
    }
}
