/*
 * Shows and edits the user's snooze, do-not-disturb window and days off. DoNotDisturbViewModel
 * state drives the switch, the two time fields and the snooze text. Edits flow back through
 * saveDndSession, which queues a UserUpdateTask on the session repository's executor and stores
 * the last window in "dnd_preferences", and through updateDayOff for day toggles. startCalendar
 * and endCalendar are shared by the state observer, the time pickers and saveDndSession, while
 * dndEnabled mirrors the switch so that observer updates are not saved back. onViewCreated must
 * bind the views before any listener or updateSnoozeText runs.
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
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
import androidx.fragment.app.viewModels
import com.google.android.material.textfield.TextInputLayout
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.fragments.dialogs.SnoozeDialog
import common.AppUtils
import app.sync.UserUpdateTask
import feedback.showFragmentToastRes
import app.timepicker.TimeSetListener
import app.picker.TimePickerDialogFragment
import app.util2.SnoozeUtils
import com.zallano.util.setupToolbar
import app.viewmodel.DoNotDisturbViewModel
import com.zallano.ui.fragments.MiscActionRunner as SnoozeUpdate
import java.util.Calendar
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MINUTE
import java.util.Date

/**
 * Displays a UI allowing the user to configure the Snooze & DND settings.
 */
class SnoozeDndFragment : Fragment(), SnoozeDialog.OnSnoozeSelectedListener {

    @JvmField val startCalendar: Calendar = Calendar.getInstance()

    @JvmField val endCalendar: Calendar = Calendar.getInstance()

    /**
     * Each read fetches the preferences again through requireContext, so reading it while the
     * fragment is detached throws.
     */
    val prefs: SharedPreferences
        get() = requireContext().getSharedPreferences("dnd_preferences", Context.MODE_PRIVATE)

    /**
     * The start and end listeners pass the two calendars in swapped order, so each picked time is
     * checked against the opposite end of the window.
     */
    private val startTimeListener = TimeSetListener { _, hour, minute ->
        setTimeIfValid(startCalendar, endCalendar, startTimeView, hour, minute)
    }

    @JvmField val endTimeListener = TimeSetListener { _, hour, minute ->
        setTimeIfValid(endCalendar, startCalendar, endTimeView, hour, minute)
    }

    private lateinit var snoozeTitleView: TextView

    private lateinit var snoozeDescriptionView: TextView

    lateinit var enableSwitchView: SwitchCompat

    lateinit var startLayout: TextInputLayout

    lateinit var endLayout: TextInputLayout

    lateinit var startTimeView: TextView

    lateinit var endTimeView: TextView

    lateinit var timeOffSubtitleView: TextView

    private lateinit var offDayButtonList: List<Button>

    val viewModel: DoNotDisturbViewModel by viewModels()

    /**
     * Compared with the switch's new value in the switch listener to tell a user toggle apart from
     * an observer update.
     */
    @JvmField var dndEnabled = false

    /**
     * Set when a day-off change pops this fragment; onStart then sends offDays again and clears
     * the flag in the update callback.
     */
    @JvmField var hasPendingReset = false

    /**
     * Holds day numbers 1 (Monday) to 7 (Sunday), as produced by viewIdToDay.
     */
    @JvmField val offDays = mutableListOf<Int>()

    override fun onSnoozeSelected(minutes: Int) {
        // The selection is used as an index into SNOOZE_OFFSETS. Index 0 or any out-of-range value
        // gives null, which shows the texts for snooze off; for example, 2 reads SNOOZE_OFFSETS[2]
        // as seconds.
        val seconds = if (minutes in 1 until SnoozeUtils.SNOOZE_OFFSETS.size) {
            SnoozeUtils.SNOOZE_OFFSETS[minutes].toLong()
        } else {
            null
        }

        // The text is updated before SnoozeUpdate runs, so it does not wait for the update's
        // outcome.
        updateSnoozeText(seconds)

        val repositories = viewModel.repositories
        SnoozeUpdate(seconds, 3).perform(
            repositories.sessionRepository,
            repositories.userRepository,
            repositories.workspaceRepository,
            repositories.notificationRepository
        )
    }

    override fun onStart() {
        super.onStart()
        if (hasPendingReset) {
            // Resends the current offDays with showReset true, and clears the pending flag only in
            // the callback.
            viewModel.updateDayOff(offDays, true) {
                hasPendingReset = false
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        val appCompatActivity = AppUtils.requireAppCompatActivity(this)
        appCompatActivity.setupToolbar(view.findViewById<Toolbar>(R.id.toolbar))

        // Without a session the activity is finished and setup stops here, so none of the lateinit
        // views below are assigned.
        val session = (requireContext().applicationContext as Twist).authStore.session ?: run {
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
        timeOffSubtitleView = view.findViewById(R.id.time_off_subtitle)

        startTimeView.setOnClickListener(this::onClick)
        endTimeView.setOnClickListener(this::onClick)

        view.findViewById<View>(R.id.snooze_area).setOnClickListener {
            viewModel.showSnoozeDialog(this)
        }

        view.findViewById<View>(R.id.time_off_area)?.apply {
            setOnClickListener { viewModel.showTimeOffDialog(this@SnoozeDndFragment) }
        }

        // The list runs Monday to Sunday, matching the numbers in viewIdToDay.
        offDayButtonList = listOf<Button>(
            view.findViewById(R.id.day_off_monday),
            view.findViewById(R.id.day_off_tuesday),
            view.findViewById(R.id.day_off_wednesday),
            view.findViewById(R.id.day_off_thursday),
            view.findViewById(R.id.day_off_friday),
            view.findViewById(R.id.day_off_saturday),
            view.findViewById(R.id.day_off_sunday),
        ).onEach { button -> button.setOnClickListener { onClick(it) } }

        val offDays = session.offDays

        // Refilled from the session so a recreated view starts from the stored days, not from
        // earlier toggles.
        this.offDays.clear()
        if (offDays != null) {
            this.offDays.addAll(offDays)
        }

        for (button in offDayButtonList) {
            // Buttons are selected only for days present in offDays.
            button.isSelected = this.offDays.contains(viewIdToDay(button.id))
        }

        // This listener also fires when the observer below sets isChecked to a different value, but
        // the observer updates dndEnabled first, so a state update does not save the DND window.
        enableSwitchView.setOnCheckedChangeListener { _, isChecked ->
            if (dndEnabled != isChecked) {
                dndEnabled = isChecked
                saveDndSession()
            }
            setSettingsEnabled(isChecked)
            startLayout.isEnabled = isChecked
            endLayout.isEnabled = isChecked
        }

        viewModel.state.observe(viewLifecycleOwner) { state ->
            dndEnabled = state.enabled
            // The stored window; while it is off, the last one picked (18:00 to 9:00 before any).
            startCalendar.time = requireNotNull(SnoozeUtils.parseSnoozeTime(state.userName?.takeIf { dndEnabled } ?: prefs.getString("last_start_time", null) ?: "18:00"))
            // takeIf uses the stored end time only while enabled; otherwise the last picked end,
            // then "9:00". requireNotNull throws if parseSnoozeTime returns null. For example,
            // when disabled and nothing has been picked yet, the window shown is 18:00 to 9:00.
            endCalendar.time = requireNotNull(SnoozeUtils.parseSnoozeTime(state.avatarUrl?.takeIf { dndEnabled } ?: prefs.getString("last_end_time", null) ?: "9:00"))
            updateTimeText(startCalendar, startTimeView)
            updateTimeText(endCalendar, endTimeView)
            // This can fire the switch listener, but dndEnabled already equals state.enabled, so
            // it only updates the enabled flags and does not save.
            enableSwitchView.isChecked = state.enabled
            startLayout.isEnabled = state.enabled
            endLayout.isEnabled = state.enabled

            setSettingsEnabled(state.enabled)
            updateSnoozeText(state.snoozeValue)
        }

        savedInstanceState?.let {

            // Reconnect the time pickers that were restored after a configuration change.

            childFragmentManager.findFragmentByTag("dnd_dialog_time_picker_start")?.let { fragment ->
                if (fragment is TimePickerDialogFragment) {
                    fragment.builder.listener = startTimeListener
                }
            }

            childFragmentManager.findFragmentByTag("dnd_dialog_time_picker_end")?.let { fragment ->
                if (fragment is TimePickerDialogFragment) {
                    fragment.builder.listener = endTimeListener
                }
            }

        }
    }

    private fun onClick(view: View) {
        if (view is Button) {
            val dayOfWeek = viewIdToDay(view.id)
            // Toggles the day: with offDays [1, 2], tapping Tuesday removes 2, giving [1], and
            // tapping it again adds 2 back.
            if (dayOfWeek in offDays) {
                offDays.remove(dayOfWeek)
            } else {
                offDays.add(dayOfWeek)
            }
            view.isSelected = dayOfWeek in offDays

            // True only when the session holds a non-null, non-empty offDays list.
            val showReset = (requireContext().applicationContext as Twist).authStore.session
                ?.offDays?.isNotEmpty() == true
            // The callback marks a pending reset and pops the back stack inclusively, back to the
            // entry named by this class's simple name.
            viewModel.updateDayOff(offDays, showReset) {
                hasPendingReset = true
                parentFragmentManager.popBackStack(
                    SnoozeDndFragment::class.java.simpleName,
                    POP_BACK_STACK_INCLUSIVE
                )
            }
        } else {
            when (view.id) {
                R.id.dnd_time_start -> {
                    showTimePicker(startCalendar, startTimeListener, "dnd_dialog_time_picker_start")
                }

                R.id.dnd_time_end -> {
                    showTimePicker(endCalendar, endTimeListener, "dnd_dialog_time_picker_end")
                }
            }
        }
    }

    fun updateTimeText(calendar: Calendar, view: TextView) {
        view.text = AppUtils.formatTimeOnly(requireContext(), calendar.time)
    }

    fun updateSnoozeText(seconds: Long?) {
        val now = System.currentTimeMillis()
        // Small values are offsets from now, larger ones are absolute timestamps in seconds.
        val snoozeTime = when {
            seconds == null -> null
            // A value up to the last offset counts from now, so 3600 means one hour from now. A
            // larger value is a timestamp in seconds, and one that is not in the future gives
            // null.
            seconds <= SnoozeUtils.SNOOZE_OFFSETS.last() -> Date(now + seconds * 1000)
            else -> (seconds * 1000).takeIf { it > now }?.let(::Date)
        }

        // A null time shows the texts for snooze off; otherwise the snoozed-until time is
        // formatted into the description.
        if (snoozeTime == null) {
            snoozeTitleView.text = getString(R.string.snooze_turn_off_notifications)
            snoozeDescriptionView.setText(R.string.snooze_turn_off_notifications_summary)
        } else {
            snoozeTitleView.text = getString(R.string.snooze_turn_on_notifications)

            val context = requireContext()

            snoozeDescriptionView.text = Phrase.from(context.resources.getText(R.string.snooze_notifications_snoozed_until))
                .put("time", AppUtils.formatTimeOnly(context, snoozeTime))
                .format()
        }
    }

    /** viewIdToDay under the name the day buttons' click glue (ActionClickListener) calls. */
    fun dayForViewId(viewId: Int): Int = viewIdToDay(viewId)

    /**
     * Any id other than the seven day buttons throws, so only those buttons may reach this.
     */
    private fun viewIdToDay(viewId: Int): Int = when (viewId) {
        R.id.day_off_monday -> 1
        R.id.day_off_tuesday -> 2
        R.id.day_off_wednesday -> 3
        R.id.day_off_thursday -> 4
        R.id.day_off_friday -> 5
        R.id.day_off_saturday -> 6
        R.id.day_off_sunday -> 7
        else -> throw IllegalArgumentException("unknown view id: $viewId")
    }

    /**
     * Start and end may not share the same hour and minute. Both calendars hold the window loaded
     * from the state, or the last one picked.
     */
    /** setTimeIfValid under the name the start-time picker's glue (CallbackHandler) calls. */
    fun updateTime(pickedCalendar: Calendar, otherCalendar: Calendar, textView: TextView, hour: Int, minute: Int) =
        setTimeIfValid(pickedCalendar, otherCalendar, textView, hour, minute)

    private fun setTimeIfValid(
        pickedCalendar: Calendar,
        otherCalendar: Calendar,
        textView: TextView,
        hour: Int,
        minute: Int
    ) {
        // Only the hour and minute are compared: with the end at 9:00, picking 9:00 for the start
        // shows the toast and leaves the start unchanged.
        val hasExactTime = otherCalendar.get(HOUR_OF_DAY) == hour && otherCalendar.get(MINUTE) == minute

        if (hasExactTime) {
            showFragmentToastRes(R.string.snooze_dnd_error_time_equals)
        } else {
            // Only the hour and minute change. The date and seconds keep the loaded values; only the
            // hour and minute go into the formatted time in saveDndSession.
            pickedCalendar[HOUR_OF_DAY] = hour
            pickedCalendar[MINUTE] = minute

            updateTimeText(pickedCalendar, textView)

            // Saves right away, even while dndEnabled is false; in that case both session values
            // are sent as null and only the preferences keep the times.
            saveDndSession()
        }
    }

    private fun setSettingsEnabled(enabled: Boolean) {
        // Together with the start and end layouts that the callers toggle, this disables all day
        // and time inputs while DND is off.
        offDayButtonList.forEach { it.isEnabled = enabled }

        startTimeView.isEnabled = enabled
        endTimeView.isEnabled = enabled
    }

    /**
     * Shows a time picker for a specific [Calendar] object.
     *
     * @param calendar the [Calendar] object, which value should be edited
     * @param listener a callback to be invoked when time is set
     */
    fun showTimePicker(
        calendar: Calendar,
        listener: TimeSetListener,
        tag: String
    ) {
        // The picker opens at the calendar's current hour and minute, and uses the device's 12- or
        // 24-hour setting.
        val hour = calendar[HOUR_OF_DAY]
        val minute = calendar[MINUTE]
        val is24HourFormat = DateFormat.is24HourFormat(requireContext())

        val pickerFragment = TimePickerDialogFragment()
        val bundle = Bundle().apply {
            putInt("hour", hour)
            putInt("minute", minute)
            putBoolean("is24Hour", is24HourFormat)
        }
        pickerFragment.arguments = bundle
        // The listener is set only on this instance, which is why onViewCreated looks the restored
        // pickers up by tag and sets it again.
        pickerFragment.builder.listener = listener
        pickerFragment.show(childFragmentManager, tag)
    }

    fun saveDndSession() {
        val startTime = AppUtils.formatTime(startCalendar.time)
        val endTime = AppUtils.formatTime(endCalendar.time)

        val sessionRepository = viewModel.repositories.sessionRepository
        // While DND is disabled both keys map to null, so the window is sent as cleared. The
        // preferences still store the times, so the observer can show them again when DND is off.
        val values = mapOf(
            "snooze_dnd_start" to startTime.takeIf { dndEnabled },
            "snooze_dnd_end" to endTime.takeIf { dndEnabled },
        )
        sessionRepository.executor.execute(
            UserUpdateTask("updateSession: $values", sessionRepository, 1, values)
        )

        // Written after the task is queued; the observer uses these values as the fallback
        // whenever DND is off.
        prefs.edit {
            putString("last_start_time", startTime)
            putString("last_end_time", endTime)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_do_not_disturb, container, false)

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
