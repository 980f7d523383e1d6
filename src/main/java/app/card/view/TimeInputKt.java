/*
 * Shows a time input as a labeled field that opens a time picker when clicked. TimeInput keeps the
 * chosen time and a dialog-visible flag in state created through i6.b_2.c. It observes the view
 * model for an error on this input and shows the chosen time formatted for the device. While the
 * flag is true it composes TimePickerDialog. TimePickerDialog builds a ListenerTimePickerDialog
 * once and keeps it in state, then passes a callback that shows it to i0.e0_2.i. Picking a time
 * stores it, hides the dialog and reports the input id with the formatted value through
 * onInputChange. Dismissing only hides the dialog.
 */
package app.card.view;

import android.content.Context;
import android.text.format.DateFormat;

import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.config.HostConfig;
import com.melnolor.adaptive_cardist.model.input.Input;
import com.melnolor.adaptive_cardist.model.input.InputKt;

import app.utils.n3_2;

import app.util3.CardHelpers;

import i0.f2_2;
import i0.q1_2;

import java.util.Calendar;
import java.util.Map;

import app.config.ProviderHolder;

import strings.CardStrings;

import app.cardstyle.CardStylesKt;

import theme.CardistStyle;

import prinomex.coroutines.PrinoMexViewModel;

public final class TimeInputKt {
    /**
     * Like the other composables here, it replays changed | 1 on restart; only bit 8 of defaults
     * is read.
     */
    public static final void TimeInput(Input.Time input, PrinoMexViewModel viewModel,
            kk.p_2<? super Action.Data, ? super Input.Base, yj.o_2> onInputChange, u0.f_2 modifier, i0.g_2 composer, int changed, int defaults) {
        lk.j_2.e(input, "input");
        lk.j_2.e(viewModel, "viewModel");
        lk.j_2.e(onInputChange, "onInputChange");
        i0.g_2 startedComposer = composer.n(-614121238);
        u0.f_2 actualModifier;
        // Bit 8 of defaults marks modifier, the fourth parameter, as omitted, so u0.f_2.a_2.a is
        // used instead.
        if ((defaults & 8) != 0) {
            actualModifier = u0.f_2.a_2.a;
        } else {
            actualModifier = modifier;
        }
        // The host config supplies spacing, the card strings supply the fallback error text, and
        // the style supplies the optional time icon; all three are read from ProviderHolder
        // locals.
        HostConfig hostConfig = startedComposer.t(ProviderHolder.hostConfig);
        CardStrings cardConfig = startedComposer.t(ProviderHolder.cardConfig);
        CardistStyle cardistStyle = startedComposer.t(ProviderHolder.emojiData);
        final class InitialTimeState extends lk.l_2 implements kk.a_2 {
            @Override
            public Object g() {
                return n3_2.x(input.getTime(), null, 2, null);
            }

            public InitialTimeState() {
                super(0);
            }
        }
        // The time state is seeded from input.getTime() and may hold null, which later reads treat
        // as no time chosen yet.
        i0.s0_2 timeState = (i0.s0_2) i6.b_2.c(new Object[0], null, null, new InitialTimeState(), startedComposer, 6);
        // The error flag is observed from the view model by input id, with Boolean.FALSE passed as
        // its initial value.
        f2_2 hasErrorState = n3_2.j(viewModel.observeInputHasError(input.getId()), Boolean.FALSE, null, startedComposer, 56, 2);
        i0.s0_2 dialogVisible = (i0.s0_2) i6.b_2.c(new Object[0], null, null, FalseSupplier.instance, startedComposer, 6);
        String errorMessage = input.getErrorMessage();
        // Falls back to the default error text when the input has an error but no own message
        String shownError = errorMessage == null && ((Boolean) hasErrorState.getValue()).booleanValue() ? cardConfig.getDefaultErrorMessage() : errorMessage;
        // The dialog is composed only while the flag is true. Each branch opens a group with its
        // own key.
        if ((Boolean) dialogVisible.getValue()) {
            startedComposer.d(-614120487);
            Input.Time.Time_2 time = (Input.Time.Time_2) timeState.getValue();
            // Selecting a time stores it and hides the dialog. It then reports a one-entry map
            // whose key is the input id and whose value is InputKt.getDefaultFormatValue of the
            // picked time.
            final class OnTimeSelected extends lk.l_2 implements kk.l_2 {
                @Override
                public Object invoke(Object value) {
                    Input.Time.Time_2 picked = (Input.Time.Time_2) value;
                    lk.j_2.e(picked, "value");
                    timeState.setValue(picked);
                    TimeInputKt.setDialogVisible(dialogVisible, false);
                    String id = input.getId();
                    String defaultFormatValue = InputKt.getDefaultFormatValue(picked);
                    Map map = mm.d_2.J(new yj.f_2<>(id, defaultFormatValue));
                    onInputChange.W(new Action.Data.Properties(map), input);
                    return yj.o_2.a;
                }

                public OnTimeSelected() {
                    super(1);
                }
            }
            OnTimeSelected onTimeSelected = new OnTimeSelected();
            startedComposer.d(-3686930);
            // The dismiss callback is cached in the composer slot. It is rebuilt only when
            // M(dialogVisible) reports a change or the slot still holds the empty marker
            // i0.g_2.a_2.b.
            boolean dialogChanged = startedComposer.M(dialogVisible);
            Object dismissCallback = startedComposer.e();
            if (dialogChanged || dismissCallback == i0.g_2.a_2.b) {
                final class OnDismissed extends lk.l_2 implements kk.a_2 {
                    @Override
                    public Object g() {
                        TimeInputKt.setDialogVisible(dialogVisible, false);
                        return yj.o_2.a;
                    }

                    public OnDismissed() {
                        super(0);
                    }
                }
                dismissCallback = new OnDismissed();
                startedComposer.F(dismissCallback);
            }
            startedComposer.J();
            // The picker gets the current time state, which may be null; TimePickerDialog then
            // starts from the current clock time.
            TimePickerDialog(time, onTimeSelected, (kk.a_2) dismissCallback, startedComposer, 8);
            startedComposer.J();
        } else {
            startedComposer.d(-614120024);
            startedComposer.J();
        }
        String inputLabel = CardHelpers.getInputLabel(input);
        Input.Time.Time_2 currentTime = (Input.Time.Time_2) timeState.getValue();
        String formattedTime;
        // A null time gives null display text, and that null is passed to LabeledInputField.
        if (currentTime == null) {
            startedComposer.d(-1857848490);
            startedComposer.J();
            formattedTime = null;
        } else {
            startedComposer.d(-614119925);
            Context context = startedComposer.t(androidx.compose.ui.platform.z_2.b_4);
            // Only HOUR_OF_DAY (11) and MINUTE (12) are replaced on the current calendar.
            // DateFormat.getTimeFormat follows the device locale and 12- or 24-hour setting, so
            // hour 14 and minute 5 may show as 2:05 PM or 14:05.
            Calendar now = Calendar.getInstance();
            now.set(11, currentTime.getHour());
            now.set(12, currentTime.getMinute());
            formattedTime = DateFormat.getTimeFormat(context).format(now.getTime()).toString();
            startedComposer.J();
        }
        boolean localHasError = (Boolean) hasErrorState.getValue();
        // The field's modifier is derived from the caller's modifier, using
        // CardStylesKt.resolveDefaultSpacing(hostConfig) passed to y.b1_2.e and 4 passed to
        // bm.e_2.z.
        u0.f_2 paddedModifier = bm.e_2.z(y.b1_2.e(actualModifier, 0.0F, CardStylesKt.resolveDefaultSpacing(hostConfig), 1), 0.0F, 4, 1);
        startedComposer.d(-3686930);
        // The same caching rule as the dismiss callback applies: the handler that sets the flag to
        // true is reused until dialogVisible changes.
        boolean visibleChanged = startedComposer.M(dialogVisible);
        Object showDialog = startedComposer.e();
        if (visibleChanged || showDialog == i0.g_2.a_2.b) {
            final class OnClick extends lk.l_2 implements kk.a_2 {
                @Override
                public Object g() {
                    TimeInputKt.setDialogVisible(dialogVisible, true);
                    return yj.o_2.a;
                }

                public OnClick() {
                    super(0);
                }
            }
            showDialog = new OnClick();
            startedComposer.F(showDialog);
        }
        startedComposer.J();
        // The cached open handler is attached to the field's modifier through v.m_2.d.
        u0.f_2 clickableModifier = v.m_2.d(paddedModifier, false, null, null, (kk.a_2) showDialog, 7);
        Integer icon = cardistStyle.getTimeIcon();
        // The style's time icon is used when set; otherwise the bundled ic_time drawable is used.
        // A message the input defines is passed even when there is no error.
        InputDispatchKt.LabeledInputField(inputLabel, formattedTime, localHasError, clickableModifier, icon == null ? com.zallano.R.drawable.ic_time : icon.intValue(), shownError,
                startedComposer, 0, 0);
        // w() may be null; otherwise the Restart replays TimeInput with the resolved modifier and
        // changed | 1.
        q1_2 updateScope = startedComposer.w();
        if (updateScope != null) {
            u0.f_2 restartModifier = actualModifier;
            final class Restart extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object composerArg, Object changedArg) {
                    i0.g_2 restartComposer = (i0.g_2) composerArg;
                    ((Number) changedArg).intValue();
                    TimeInputKt.TimeInput(input, viewModel, onInputChange, restartModifier, restartComposer, changed | 1, defaults);
                    return yj.o_2.a;
                }

                public Restart() {
                    super(2);
                }
            }
            updateScope.a(new Restart());
        }
    }

    /**
     * initialTime may be null. onTimeSelected and onDismissed are wrapped into listener objects
     * that are handed to the dialog.
     */
    public static final void TimePickerDialog(Input.Time.Time_2 initialTime, kk.l_2<? super Input.Time.Time_2, yj.o_2> onTimeSelected, kk.a_2<yj.o_2> onDismissed,
            i0.g_2 composer, int changed) {
        lk.j_2.e(onTimeSelected, "onTimeSelected");
        lk.j_2.e(onDismissed, "onDismissed");
        i0.g_2 startedComposer = composer.n(1794682308);
        Context context = startedComposer.t(androidx.compose.ui.platform.z_2.b_4);
        CardistStyle cardistStyle = startedComposer.t(ProviderHolder.emojiData);
        final class InitialPickerTime extends lk.l_2 implements kk.a_2 {
            @Override
            public Object g() {
                // A null initial time falls back to the current HOUR_OF_DAY and MINUTE from
                // Calendar.
                Input.Time.Time_2 time = initialTime;
                if (time == null) {
                    Calendar now = Calendar.getInstance();
                    time = new Input.Time.Time_2(now.get(11), now.get(12));
                }
                return n3_2.x(time, null, 2, null);
            }

            public InitialPickerTime() {
                super(0);
            }
        }
        i0.s0_2 timeState = (i0.s0_2) i6.b_2.c(new Object[0], null, null, new InitialPickerTime(), startedComposer, 6);
        startedComposer.d(-3687241);
        // The dialog is built only while the slot holds the empty marker, and later compositions
        // reuse it. A new initialTime, new callbacks or a new theme therefore do not rebuild it.
        Object picker = startedComposer.e();
        Object empty = i0.g_2.a_2.b;
        if (picker == empty) {
            // The style's picker theme is used when set; otherwise the bundled TimePickerTheme is
            // used.
            Integer theme = cardistStyle.getTimePickerTheme();
            picker = n3_2.x(new ListenerTimePickerDialog(context,
                    theme == null ? com.zallano.R.style.TimePickerTheme : theme.intValue(), new TimeCallbackListener(onTimeSelected),
                    ((Input.Time.Time_2) timeState.getValue()).getHour(), ((Input.Time.Time_2) timeState.getValue()).getMinute(),
                    false, new TimeSelectedListener(timeState), new DismissListener(onDismissed), 32), null, 2, null);
            startedComposer.F(picker);
        }
        startedComposer.J();
        i0.s0_2 pickerState = (i0.s0_2) picker;
        startedComposer.d(-3686930);
        // The show callback is rebuilt only when pickerState changes or the slot is empty. It
        // shows whatever dialog the state holds at call time.
        boolean pickerChanged = startedComposer.M(pickerState);
        Object showPicker = startedComposer.e();
        if (pickerChanged || showPicker == empty) {
            final class ShowPicker extends lk.l_2 implements kk.a_2 {
                @Override
                public Object g() {
                    ((ListenerTimePickerDialog) pickerState.getValue()).show();
                    return yj.o_2.a;
                }

                public ShowPicker() {
                    super(0);
                }
            }
            showPicker = new ShowPicker();
            startedComposer.F(showPicker);
        }
        startedComposer.J();
        // The show callback is passed to i0.e0_2.i rather than called directly here.
        i0.e0_2.i((kk.a_2) showPicker, startedComposer);
        q1_2 updateScope = startedComposer.w();
        if (updateScope != null) {
            final class Restart extends lk.l_2 implements kk.p_2 {
                @Override
                public Object W(Object composerArg, Object changedArg) {
                    i0.g_2 restartComposer = (i0.g_2) composerArg;
                    ((Number) changedArg).intValue();
                    TimeInputKt.TimePickerDialog(initialTime, onTimeSelected, onDismissed, restartComposer, changed | 1);
                    return yj.o_2.a;
                }

                public Restart() {
                    super(2);
                }
            }
            updateScope.a(new Restart());
        }
    }

    /**
     * The single setter for the dialog flag, used by the open, selection and dismiss callbacks
     * alike.
     */
    public static final void setDialogVisible(i0.s0_2 mutableStateHolder, boolean z) {
        mutableStateHolder.setValue(z);
    }
}
