/*
 * Lets the user manage do-not-disturb: a daily quiet window turned on by a switch, days off picked
 * with seven toggle buttons, and a snooze that mutes notifications for a chosen time. The layout
 * is picked in onCreateView from the flag read in onAttach, so onAttach must run first.
 * onViewCreated loads the logged-in session into the views and calendars, then wires the
 * listeners. Picked times go through validateAndSetTime into the two calendars and then
 * saveDndSchedule, which sends them through the sync manager and keeps them in private
 * preferences. Day-off clicks edit offDayIds and go to the view model, and snooze state from the
 * view model or SnoozeDialog is shown by updateSnoozeStatus.
 */
package com.zallano.ui.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.edit
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.material.textfield.TextInputLayout
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.Twist
import com.zallano.model.Session
import com.zallano.ui.fragments.dialogs.SnoozeDialog
import com.zallano.ui.util.SnackbarHandler
import com.zallano.util.DateUtils
import com.zallano.util.FeatureFlag
import com.zallano.util.SnoozeUtils
import com.zallano.util.formatTime
import app.util2.ToolbarUtils
import extensions.FragmentExtensions.requireHostActivity as findAppCompatActivity
import com.zallano.viewmodel.DoNotDisturbViewModel
import io.melnolor.datetimepicker.fragment.TimePickerDialogFragmentCompat
import io.melnolor.datetimepicker.time.OnTimeSetListener
import java.util.Calendar
import java.util.Date

class DoNotDisturbFragment : Fragment(), SnoozeDialog.OnSnoozeSelectedListener {

    /**
     * Looked up again on every access, so it needs an attached context; it holds the last picked
     * start and end times, written even while the switch is off.
     */
    private val preferences: SharedPreferences
        get() = requireContext().getSharedPreferences("dnd_preferences", Context.MODE_PRIVATE)

    /** Initialized in [onViewCreated] */
    private lateinit var enableSwitchView: SwitchCompat
    private lateinit var startLayout: TextInputLayout
    private lateinit var endLayout: TextInputLayout
    private lateinit var startTimeView: TextView
    private lateinit var endTimeView: TextView
    private lateinit var offDayButtonList: List<Button>
    private lateinit var snoozeTitleView: TextView
    private lateinit var snoozeDescriptionView: TextView
    /**
     * Nullable and only used with safe calls, so it may stay null if the inflated layout has no
     * time_off_subtitle view.
     */
    private var timeOffSubtitle: TextView? = null

    /** When `false`, the DND schedule is saved without start and end times */
    private var snoozeEnabled: Boolean = false
    /**
     * Day numbers from getDayOfWeekForViewId, 1 for Monday to 7 for Sunday; each button click adds
     * or removes one, and onViewCreated replaces the whole list from the session.
     */
    private val offDayIds = mutableListOf<Int>()
    /**
     * Set to true before each updateDayOff call and cleared by its callback, so while it is still
     * true onPause sends the same days again.
     */
    private var dayOffUpdatePending = false

    /** If `true`, we should use the new layout features */
    private var useNewLayout: Boolean = false
    private val viewModel by viewModels<DoNotDisturbViewModel>()
    /**
     * Both calendars are loaded in onViewCreated with the stored window, or the last one picked.
     */
    private val startCalendar: Calendar = Calendar.getInstance()
    private val endCalendar: Calendar = Calendar.getInstance()

    /**
     * The start picker checks against the end calendar and the end picker against the start
     * calendar, so the two times can never be saved as equal.
     */
    private val startTimeListener: OnTimeSetListener = OnTimeSetListener { _, hour, minute ->
        validateAndSetTime(startCalendar, endCalendar, startTimeView, hour, minute)
    }

    private val endTimeListener: OnTimeSetListener = OnTimeSetListener { _, hour, minute ->
        validateAndSetTime(endCalendar, startCalendar, endTimeView, hour, minute)
    }

    /**
     * @param calendar Calendar object to keep the time.
     * @param compareWith Calendar object to compare to to un-conflict
     * @param timeView Time's TextView
     * @param hour selected hour
     * @param minute selected minute
     */
    private fun validateAndSetTime(
        calendar: Calendar,
        compareWith: Calendar,
        timeView: TextView,
        hour: Int,
        minute: Int
    ) {
        // Example: the end is 09:00 and the user picks 9 and 0 for the start, so this is true and
        // nothing is changed or saved.
        val inputOutSame = compareWith[Calendar.HOUR_OF_DAY] == hour &&
                           compareWith[Calendar.MINUTE] == minute

        if (inputOutSame) {
            SnackbarHandler.showFragmentMessageRes(
                this,
                R.string.snooze_dnd_error_time_equals
            )
        } else {
            calendar[Calendar.HOUR_OF_DAY] = hour
            calendar[Calendar.MINUTE] = minute

            updateTimeView(calendar, timeView)
            // Both times are saved even though only one changed, because saveDndSchedule always
            // sends the pair.
            saveDndSchedule()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast needs the application to be Twist; the flag must be known before onCreateView
        // picks a layout.
        useNewLayout = (context.applicationContext as Twist).featureFlags.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return if (useNewLayout) {
            inflater.inflate(R.layout.fragment_do_not_disturb, container, false)
        } else {
            inflater.inflate(R.layout.fragment_do_not_disturb_old, container, false)
        }
    }

    override fun onPause() {
        super.onPause()

        // Run pending updates before exiting the screen to avoid losing the changes.
        if (dayOffUpdatePending) viewModel.updateDayOff(offDayIds, true) { dayOffUpdatePending = false }
    }

    /** Sends the selected days off, clearing [dayOffUpdatePending] once done. */
    private fun scheduleDayOffUpdate() {
        // Set before the call, so if the callback has not yet run when the screen pauses, onPause
        // repeats the update.
        dayOffUpdatePending = true
        viewModel.updateDayOff(offDayIds, false) { dayOffUpdatePending = false }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ToolbarUtils.setupToolbar(findAppCompatActivity(this), view.findViewById<Toolbar>(R.id.toolbar))

        // Requires the user to be logged in
        val sessionUser: Session = (requireContext().applicationContext as Twist).sessionStorage.get() ?: let {
            // Returns before any view is bound, so the lateinit fields stay unset; onPause then
            // only reads dayOffUpdatePending, which is still false.
            requireActivity().finish()
            return
        }

        snoozeTitleView = view.findViewById(R.id.snooze_title)
        snoozeDescriptionView = view.findViewById(R.id.snooze_description)
        enableSwitchView = view.findViewById(R.id.dnd_switch)
        startLayout = view.findViewById(R.id.dnd_time_start_layout)
        endLayout = view.findViewById(R.id.dnd_time_end_layout)
        startTimeView = view.findViewById(R.id.dnd_time_start)
        endTimeView = view.findViewById(R.id.dnd_time_end)
        timeOffSubtitle = view.findViewById(R.id.time_off_subtitle)

        // Each picker opens on its own calendar's current time and carries a tag, so it can be
        // found again after the fragment is recreated.
        startTimeView.setOnClickListener {
            showTimePicker(
                startCalendar, this.startTimeListener, TAG_DIALOG_TIME_PICKER_START
            )
        }
        endTimeView.setOnClickListener(
            View.OnClickListener {
                showTimePicker(
                    endCalendar, this.endTimeListener, TAG_DIALOG_TIME_PICKER_END
                )
            }
        )
        // This fragment implements SnoozeDialog.OnSnoozeSelectedListener, and onSnoozeSelected
        // below applies the chosen value.
        view.findViewById<View>(R.id.snooze_area).setOnClickListener {
            SnoozeDialog.showDialog(parentFragmentManager)
        }
        // The area may be missing from the layout, hence the nullable lookup; a click only resends
        // the days when an earlier update has not finished.
        view.findViewById<View?>(R.id.time_off_area)?.setOnClickListener {
            if (dayOffUpdatePending) scheduleDayOffUpdate()
        }

        // Find the views for all the vacation days, and set an OnClick
        offDayButtonList = listOf<Button>(
            view.findViewById(R.id.day_off_monday),
            view.findViewById(R.id.day_off_tuesday),
            view.findViewById(R.id.day_off_wednesday),
            view.findViewById(R.id.day_off_thursday),
            view.findViewById(R.id.day_off_friday),
            view.findViewById(R.id.day_off_saturday),
            view.findViewById(R.id.day_off_sunday)
        )
        // Example: tapping an unselected Monday selects it and adds 1, and tapping it again
        // unselects it and removes 1; each tap then sends the full list.
        offDayButtonList.forEach {
            it.setOnClickListener { clickView ->
                clickView.isSelected = !clickView.isSelected
                if (clickView.isSelected) {
                    offDayIds += getDayOfWeekForViewId(clickView.id)
                } else {
                    offDayIds -= getDayOfWeekForViewId(clickView.id)
                }
                // Only the old layout shows or hides the subtitle, depending on whether any day is
                // off.
                if (!useNewLayout) {
                    timeOffSubtitle?.isVisible = offDayIds.isNotEmpty()
                }
                scheduleDayOffUpdate()
            }
        }

        // Setup current DND schedule into all the views
        val selectedOffDays: List<Int> = sessionUser.offDays.orEmpty()
        // Cleared before filling, so recreating the view does not append the session's days a
        // second time.
        offDayIds.clear()
        offDayIds.addAll(selectedOffDays)
        offDayButtonList.forEach { button: Button ->
            button.isSelected = offDayIds.contains(getDayOfWeekForViewId(button.id))
        }
        // The stored window; while it is off, the last one picked (18:00 to 9:00 before any). The
        // switch is set before its listener, so loading saves nothing.
        snoozeEnabled = !sessionUser.snoozeDndStart.isNullOrEmpty() && !sessionUser.snoozeDndEnd.isNullOrEmpty()
        // Example: the session has a start of "22:00" but no end, so snoozeEnabled is false and
        // the start falls back to the stored last start, or "18:00" if none was ever saved.
        startCalendar.time = DateUtils.parseDndTime(sessionUser.snoozeDndStart?.takeIf { snoozeEnabled } ?: preferences.getString(LAST_START_TIME, null) ?: "18:00")
        endCalendar.time = DateUtils.parseDndTime(sessionUser.snoozeDndEnd?.takeIf { snoozeEnabled } ?: preferences.getString(LAST_END_TIME, null) ?: "9:00")
        updateTimeView(startCalendar, startTimeView)
        updateTimeView(endCalendar, endTimeView)
        // Set before the listener is attached, so loading the stored state does not trigger
        // saveDndSchedule.
        enableSwitchView.isChecked = snoozeEnabled
        enableSwitchView.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            // Avoid possible recursive update since we're updating it ourselves
            if (isChecked != snoozeEnabled) {
                snoozeEnabled = isChecked
                saveDndSchedule()
            }
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // lateinit snooze views are only touched while they exist.
        viewModel.snoozeLiveData.observe(viewLifecycleOwner) { snooze ->
            updateSnoozeStatus(snooze)
        }

        // Only a recreated fragment can find picker dialogs left over from before, by the tags
        // given in showTimePicker.
        if (savedInstanceState != null) {
            var dialog: Fragment?

            // Reattach the listeners to time pickers restored after recreation.
            dialog = parentFragmentManager.findFragmentByTag(TAG_DIALOG_TIME_PICKER_START)
            if (dialog != null && dialog is TimePickerDialogFragmentCompat) {
                dialog.I0.e = this.startTimeListener
            }
            dialog = parentFragmentManager.findFragmentByTag(TAG_DIALOG_TIME_PICKER_END)
            if (dialog != null && dialog is TimePickerDialogFragmentCompat) {
                dialog.I0.e = this.endTimeListener
            }
        }
    }

    override fun onSnoozeSelected(selectedValue: Int) {
        // Example: 0 or a negative value gives null, turning the snooze off; with five durations,
        // 2 picks snoozeDurations[2] and 7 gives null.
        val snoozeDurations = SnoozeUtils.snoozeDurations
        val duration: Long?
        duration = if (selectedValue > 0) {
            if (selectedValue < snoozeDurations.size) snoozeDurations[selectedValue].toLong() else null
        } else null
        updateSnoozeStatus(duration)

        val engine = viewModel.engine
        // The new duration is shown first, then sent using the sync manager and the session, user
        // and workspace storages from the view model's engine.
        SnoozeUpdate(duration).execute(
            engine.syncManager, engine.sessionStorage, engine.userStorage, engine.workspaceStorage
        )
    }

    private fun updateSnoozeStatus(snoozeDuration: Long?) {
        // The result is computed against the current time, so the same duration shows a different
        // end time each time it is rendered.
        val now = System.currentTimeMillis()
        // Values up to the longest snooze duration are seconds from now, larger ones are timestamps in seconds
        val date: Date? = if (snoozeDuration != null) {
            val durations = SnoozeUtils.snoozeDurations
            // Uses the last entry of snoozeDurations as the limit, so the list must not be empty;
            // a value not above it ends that many seconds from now, while a larger one is read as
            // an epoch time in seconds and a past one gives null.
            if (snoozeDuration <= durations[durations.size - 1]) {
                Date(snoozeDuration * 1000 + now)
            } else {
                val millis = snoozeDuration * 1000
                if (millis > now) Date(millis) else null
            }
        } else null
        // A null date, whether there is no snooze or it already ended, shows the option to turn
        // notifications off.
        if (date == null) {
            snoozeTitleView.text = getString(R.string.snooze_turn_off_notifications)
            snoozeDescriptionView.setText(R.string.snooze_turn_off_notifications_summary)
        } else {
            snoozeTitleView.text = getString(R.string.snooze_turn_on_notifications)
            // Phrase fills the time placeholder of the string resource with the end time formatted
            // for the device.
            snoozeDescriptionView.text = Phrase.from(
                requireContext().resources.getText(R.string.snooze_notifications_snoozed_until)
            )
                .put("time", DateUtils.formatTimeOnly(requireContext(), date))
                .format()
        }
    }

    private fun showTimePicker(
        calendar: Calendar, listener: OnTimeSetListener, tag: String
    ) {
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minutes = calendar[Calendar.MINUTE]
        // The picker follows the device's 12 or 24 hour setting.
        val is24Hour = DateFormat.is24HourFormat(requireContext())

        TimePickerDialogFragmentCompat().apply {
            arguments = Bundle().apply {
                putInt("hour", hour)
                putInt("minute", minutes)
                putBoolean("is24Hour", is24Hour)
            }

            I0.e = listener
        }.show(parentFragmentManager, tag)
    }

    /** Maps a day-off button to its day number, Monday being 1 and Sunday 7. */
    private fun getDayOfWeekForViewId(viewId: Int): Int = when (viewId) {
        // Monday is 1 and Sunday 7; any other view id throws, so only the seven day-off buttons
        // may use this.
        R.id.day_off_monday -> 1
        R.id.day_off_tuesday -> 2
        R.id.day_off_wednesday -> 3
        R.id.day_off_thursday -> 4
        R.id.day_off_friday -> 5
        R.id.day_off_saturday -> 6
        R.id.day_off_sunday -> 7
        else -> throw IllegalArgumentException("unknown view id: $viewId")
    }

    companion object {

        /**
         * Dialog tags that let onViewCreated find restored time pickers and set their listeners
         * again.
         */
        private const val TAG_DIALOG_TIME_PICKER_START = "dnd_dialog_time_picker_start"
        private const val TAG_DIALOG_TIME_PICKER_END = "dnd_dialog_time_picker_end"
        /**
         * Preference keys for the last picked times, read by onViewCreated while the switch is
         * off.
         */
        private const val LAST_START_TIME = "last_start_time"
        private const val LAST_END_TIME = "last_end_time"
    }

    /**
     * Shows the time of [calendar] in [timeView].
     *
     * @param timeView Time's TextView
     */
    private fun updateTimeView(calendar: Calendar, timeView: TextView) {
        // Shows only the time of day, formatted for the device, and leaves the date out.
        timeView.text = DateUtils.formatTimeOnly(requireContext(), calendar.time)
    }

    /**
     * Takes a start and end times selected by the user and saves them to the server.
     *
     */
    private fun saveDndSchedule() {
        // Both times are formatted even when the switch is off, so they can still be stored
        // locally below.
        val startTime: String = startCalendar.time.formatTime()
        val endTime: String = endCalendar.time.formatTime()
        // When the switch is off, both session fields are sent as null, which makes onViewCreated
        // load the schedule as off.
        viewModel.engine.syncManager.updateSession(
            mapOf(
                "snooze_dnd_start" to if (snoozeEnabled) startTime else null,
                "snooze_dnd_end" to if (snoozeEnabled) endTime else null
            )
        )

        // Commit to local storage
        preferences.edit {
            // Written on every save, so turning the switch back on brings back the last picked
            // window.
            putString(LAST_START_TIME, startTime)
            putString(LAST_END_TIME, endTime)
        }
    }
}
