/*
 * Shows and edits three settings held in the account session: a snooze-until time, a daily
 * do-not-disturb window and a set of days off. View setup copies the session values into local
 * state (two Calendars, dndEnabled, offDays) and into the widgets. User actions change that state
 * and write it back through delegate.runTransaction into a SettingsWriter, and the window times
 * are also kept in private shared preferences. Off-day toggles are saved after a delay through a
 * Handler, and s0() writes any pending change at once. A broadcast receiver reloads the snooze and
 * window display when a matching user update arrives.
 */
package com.zallano.ui.fragments;

import app.core.data.store.SettingsWriter;
import app.core.session.AccountSession;
import app.core.time.TimeUtils;
import app.core.ui.screens.base.BaseFragment;
import app.core.util.ui.ConversationUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.fragments.dialogs.SnoozeDialog;

import f.b.k.l_2;

import h.a.a.m.a_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Snooze mode settings.
 * - snooze until X
 * - do not disturb times
 * - days off
 */
public class SnoozeFragment extends BaseFragment
        implements SnoozeDialog.Listener {

    public Toolbar mToolbar;

    public TextView mSnoozeTitleView;

    public TextView mSnoozeDescriptionView;

    public SwitchCompat mEnableSwitchView;

    public TextView mStartTimeView;

    public TextView mEndTimeView;

    /**
     * Seven buttons, one per weekday; their view ids, not their list positions, pick the day
     * through dayOffForViewId.
     */
    public List<Button> mOffDayButtonList;

    /**
     * Only the hour and minute fields of these Calendars are read or set; the date part stays as
     * parsed.
     */
    public final Calendar startTime = Calendar.getInstance();
    public final Calendar endTime = Calendar.getInstance();

    /**
     * Mirrors the switch and is always set before setChecked, so the switch listener can tell a
     * user change from a programmatic one.
     */
    public boolean dndEnabled;
    /**
     * Holds day numbers 1 (Monday) to 7 (Sunday). It is built in view setup, so it is null if
     * setup returned early.
     */
    public List<Integer> offDays;

    /**
     * Set on every day toggle and cleared only after saveOffDays has written the list.
     */
    public boolean offDaysDirty;

    public UserUpdateReceiver userUpdateReceiver;

    /**
     * Each listener passes its own Calendar as the one to change and the other end as the one to
     * compare with, so start and end can never be set equal.
     */
    public final a_2 startTimePickerListener = (view, hourOfDay, minute) -> onTimeSelected(startTime, endTime, mStartTimeView, hourOfDay, minute);
    public final a_2 endTimePickerListener = (view, hourOfDay, minute) -> onTimeSelected(endTime, startTime, mEndTimeView, hourOfDay, minute);

    /**
     * removeCallbacks only matches this same Runnable instance, so the debounce depends on
     * saveRunnable being one final object.
     */
    public final Handler handler = new Handler();
    public final Runnable saveRunnable = this::saveDndSettings;

    /**
     * Window times are also stored here, so they survive while the window is off and the stored
     * settings hold empty strings.
     */
    public final SharedPreferences dndPreferences() {
        return z().getSharedPreferences("dnd_preferences", Context.MODE_PRIVATE);
    }

    // Api

    public final int dayOffForViewId(int id) {
        // Example: R.id.day_off_wednesday gives 3. Any id that is not a day button throws, so only
        // the seven day buttons may call this.
        switch (id) {
            case R.id.day_off_monday:
                return 1;
            case R.id.day_off_tuesday:
                return 2;
            case R.id.day_off_wednesday:
                return 3;
            case R.id.day_off_thursday:
                return 4;
            case R.id.day_off_friday:
                return 5;
            case R.id.day_off_saturday:
                return 6;
            case R.id.day_off_sunday:
                return 7;

            default:
                throw new IllegalArgumentException("unknown view id: " + id);
        }
    }

    /**
     * The display is updated before the transaction runs, so the screen changes even if the write
     * happens later.
     */
    public void snoozeFor(int value) {
        Long until = TimeUtils.timestampFromNow(value);
        updateSnoozeStatus(until);
        delegate.runTransaction(database -> saveSnoozeUntil(until, database));
    }

    // Fragment callbacks.

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_snooze, container, false);
    }

    @Override
    public void a(View v, Bundle savedInstanceState) {
        super.a(v, savedInstanceState);

        ConversationUtils.setupToolbar((l_2) s(), mToolbar, null);

        AccountSession session = Twist.get(J0()).getSession();
        // Without a session there is nothing to show, so the host is finished and no state,
        // listener or receiver is set up.
        if (session == null) {
            s().finish();
            return;
        }

        updateSnoozeStatus(session.getSnoozeUntil());
        restoreDndTimes(session.getSnoozeDndStart(), session.getSnoozeDndEnd());

        // Copied into a new list so that toggling days changes only this fragment's list; a null
        // session list becomes an empty one.
        List<Integer> offDaysList = session.getOffDays();
        offDays = new ArrayList<>();

        if (offDaysList != null) {
            offDays.addAll(offDaysList);
        }

        for (Button button : mOffDayButtonList) {
            button.setSelected(offDays.contains(dayOffForViewId(button.getId())));
        }

        // restoreDndTimes sets dndEnabled before calling setChecked, so when the switch is changed
        // by code the values already match and nothing is saved. Only a user toggle enables the
        // time views and writes the times.
        mEnableSwitchView.setOnCheckedChangeListener((view, checked) -> {
            if (dndEnabled != checked) {
                mStartTimeView.setEnabled(checked);
                mEndTimeView.setEnabled(checked);
                dndEnabled = checked;
                saveSnoozeTimes();
            }
        });

        userUpdateReceiver = new UserUpdateReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("/v3.2/users/update");
        filter.addAction("/v3.2/workspace_users/getone");

        // Listens for both actions. m0() passes this same receiver object back, so the field must
        // still hold the registered instance there.
        f.r.a.a_2.a(Twist.getAppContext()).a(userUpdateReceiver, filter);
    }

    @Override
    public void m0() {
        super.m0();
        f.r.a.a_2.a(Twist.getAppContext()).a(userUpdateReceiver);
    }

    // Views callbacks.

    public void onSnoozeClick() {
        SnoozeDialog dialog = new SnoozeDialog();
        dialog.a(y(), null);
    }

    public void onStartTimeClick(View v) {
        // The time views are disabled while the window is off, so clicks then do nothing.
        if (v.isEnabled()) {
            showTimePicker(startTime, startTimePickerListener, "dnd_dialog_time_picker_start");
        }
    }

    public void onEndTimeClick(View v) {
        if (v.isEnabled()) {
            showTimePicker(endTime, endTimePickerListener, "dnd_dialog_time_picker_end");
        }
    }

    public void onDayButtonClick(View view) {
        int dayOff = dayOffForViewId(view.getId());

        if (offDays.contains(dayOff)) {
            // The cast selects List.remove(Object). For Wednesday (3), a plain int would call
            // remove(int) and drop whatever sits at index 3.
            offDays.remove((Integer) dayOff);
            view.setSelected(false);

        } else {
            offDays.add(dayOff);
            view.setSelected(true);
        }

        offDaysDirty = true;

        // Debounce saving so quick toggles end up in a single write.
        handler.removeCallbacks(saveRunnable);
        // Each click cancels the pending save and starts a new one-second wait, so three quick
        // toggles lead to one write one second after the last click.
        handler.postDelayed(saveRunnable, 1000L);
    }

    @Override
    public void s0() {
        I = true;
        // Writes pending off-day changes at once instead of waiting for the delayed save, and
        // cancels that save so the list is not written twice.
        if (offDaysDirty) {
            handler.removeCallbacks(saveRunnable);
            saveDndSettings();
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
        I = true;

        // Nothing can have been restored without saved state.
        if (savedInstanceState == null) {
            return;
        }

        // Re-attach the listeners to time pickers restored by the fragment manager.
        h.a.a.l.d_2 startDialog = (h.a.a.l.d_2) y()
                .a("dnd_dialog_time_picker_start");
        // The listener fields belong to this fragment instance, so restored dialogs need them set
        // again. The tags here must match the ones passed to showTimePicker.
        if (startDialog != null) {
            startDialog.m0.e = startTimePickerListener;
        }

        h.a.a.l.d_2 endDialog = (h.a.a.l.d_2) y()
                .a("dnd_dialog_time_picker_end");
        if (endDialog != null) {
            endDialog.m0.e = endTimePickerListener;
        }
    }

    // Dialogs.

    public final void showTimePicker(Calendar calendar, a_2 listener, String tag) {
        // The picker opens at the currently stored time and follows the device's 12- or 24-hour
        // setting.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        boolean is24Hour = DateFormat.is24HourFormat(z());

        h.a.a.l.d_2 dialog = new h.a.a.l.d_2();
        Bundle arguments = new Bundle();
        arguments.putInt("hour", hour);
        arguments.putInt("minute", minute);
        arguments.putBoolean("is24Hour", is24Hour);
        dialog.l(arguments);
        dialog.m0.e = listener;
        dialog.a(y(), tag);
    }

    public final void onTimeSelected(Calendar first,
                                     Calendar second,
                                     TextView view,
                                     int hour,
                                     int minute) {
        // Compares only hour and minute. Example: with the end at 9:00, choosing a start of 9:00
        // shows an error and changes nothing.
        if (second.get(Calendar.HOUR_OF_DAY) == hour && second.get(Calendar.MINUTE) == minute) {
            ConversationUtils.showMessage(this, R.string.snooze_dnd_error_time_equals);
            return;
        }

        // Seconds and the date part are kept; only the chosen hour and minute replace the old
        // ones.
        first.set(Calendar.HOUR_OF_DAY, hour);
        first.set(Calendar.MINUTE, minute);

        showTime(first, view);
        saveSnoozeTimes();
    }

    // Settings.

    public final void saveSnoozeTimes() {
        // Both ends are always written together, even when only one changed.
        String startTimeStr = ConversationUtils.toTimeString(startTime.getTime());
        String endTimeStr = ConversationUtils.toTimeString(endTime.getTime());

        delegate.runTransaction(database -> saveDndTimes(startTimeStr, endTimeStr, database));
        // The preferences keep the real times even when the window is off, because saveDndTimes
        // then stores empty strings. Turning the window back on restores them.
        dndPreferences()
                .edit()
                .putString("last_start_time", startTimeStr)
                .putString("last_end_time", endTimeStr)
                .apply();
    }

    public final void saveDndSettings() {
        delegate.runTransaction(this::saveOffDays);
    }

    // Utils.

    public final void showTime(Calendar calendar, TextView view) {
        view.setText(ConversationUtils.formatTime(z(), calendar.getTime()));
    }

    public final void restoreDndTimes(String startTime, String endTime) {
        // The window counts as on only when both ends are non-empty, which matches the empty
        // strings saveDndTimes writes when it is off.
        dndEnabled = !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime);

        // Example: a start of "22:00" with an empty end gives dndEnabled false, and the end falls
        // back to the last saved end or "9:00".
        if (TextUtils.isEmpty(startTime)) {
            startTime = dndPreferences().getString("last_start_time", "18:00");
        }

        if (TextUtils.isEmpty(endTime)) {
            endTime = dndPreferences().getString("last_end_time", "9:00");
        }

        this.startTime.setTime(TimeUtils.parseTime(startTime));
        this.endTime.setTime(TimeUtils.parseTime(endTime));

        // dndEnabled is set first, so this call does not trigger a save from the switch listener.
        mEnableSwitchView.setChecked(dndEnabled);

        mStartTimeView.setEnabled(dndEnabled);
        mEndTimeView.setEnabled(dndEnabled);

        showTime(this.startTime, mStartTimeView);
        showTime(this.endTime, mEndTimeView);
    }

    public final void updateSnoozeStatus(Long until) {
        // A null date means no snooze is active, and the title offers to turn notifications off.
        // Otherwise the title offers to turn them back on, and the description shows the snooze
        // end time.
        Date date = TimeUtils.toDate(until);
        if (date == null) {
            mSnoozeTitleView.setText(c(R.string.snooze_turn_off_notifications));
            mSnoozeDescriptionView.setText(R.string.snooze_turn_off_notifications_summary);

        } else {
            mSnoozeTitleView.setText(c(R.string.snooze_turn_on_notifications));

            Context context = z();

            mSnoozeDescriptionView.setText(a.i.a.b.a(context.getResources(),
                    R.string.snooze_notifications_snoozed_until)
                    .a("time", ConversationUtils.formatTime(context, date))
                    .b());
        }
    }

    public static void refreshSnooze(SnoozeFragment fragment, Long until) {
        // Calls updateSnoozeStatus on the given fragment; the receiver uses it for its outer
        // fragment.
        fragment.updateSnoozeStatus(until);
    }

    /**
     * Settings to db.
     */

    public static void saveSnoozeUntil(Long until, SettingsWriter database) {
        database.put("snooze_until", until, 1);
    }

    public void saveOffDays(SettingsWriter database) {
        database.put("off_days", offDays, 1);
        // Cleared only inside the transaction callback, so the dirty state stays set until the
        // write has run.
        offDaysDirty = false;
    }

    public void saveDndTimes(String startTime, String endTime, SettingsWriter database) {
        Map<String, Object> map = new f.f.a_2<>();

        // Empty strings, not removed keys, stand for an inactive window; restoreDndTimes reads
        // empty ends as off.
        if (dndEnabled) {
            map.put("snooze_dnd_start", startTime);
            map.put("snooze_dnd_end", endTime);

        } else {
            map.put("snooze_dnd_start", "");
            map.put("snooze_dnd_end", "");
        }

        database.putAll(map, 1);
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        // The delegate adds its items first, then the done menu is added on top of them.
        delegate.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.done, menu);
    }

    // Classes.

    public class UserUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the broadcast when s() returns null or the intent has no action.
            if (s() == null || intent == null || intent.getAction() == null) {
                return;
            }

            AccountSession session = Twist.get(context).getSession();
            if (session == null) {
                return;
            }

            switch (intent.getAction()) {
                case "/v3.2/users/update":
                    refreshSnooze(SnoozeFragment.this, session.getSnoozeUntil());
                    restoreDndTimes(session.getSnoozeDndStart(), session.getSnoozeDndEnd());
                    break;

                case "/v3.2/workspace_users/getone":
                    // A missing user id extra gives -1, so the display is reloaded only when the
                    // update is for the signed-in user's own id.
                    long updatedId = intent.getLongExtra("extras.user_id", -1L);
                    if (session.getId() == updatedId) {
                        refreshSnooze(SnoozeFragment.this, session.getSnoozeUntil());
                        restoreDndTimes(session.getSnoozeDndStart(), session.getSnoozeDndEnd());
                    }
                    break;
            }
        }
    }
}
