/*
 * Edits an away mode (type, start day and end day) and sends it to the engine. The current value
 * lives in awayMode, and two day-truncated calendars mirror its start and end. The date listeners
 * write the calendars and then copy them into awayMode. updateViews copies the other way, from
 * awayMode into the calendars. The state comes from the saved bundle or the session in onCreate,
 * and any later preference change replaces it with the session's value. Done sends an update
 * request, and confirming the disable dialog sends a completion event; both finish the activity.
 */
package com.zallano.ui.fragments

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.zallano.R
import com.zallano.SessionStorage
import com.zallano.Twist
import com.zallano.model.AwayMode
import app.model.AwayModeType
import com.zallano.ui.adapters.TimeOffTypeAdapter
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.fragments.engine.EngineFragment
import com.zallano.util.formatDateTimeAbbrev
import com.zallano.util.getTomorrowCalendar
import com.zallano.util.requireAppCompatActivity
import com.zallano.util.setupToolbar
import com.zallano.util.truncateToDay
import app.datepicker.DatePickerListener as OnDateSetListener
import app.picker.DatePickerDialogFragment as DatePickerDialogFragmentCompat
import io.melnolor.recyclerviewext.choice_modes.SingleSelector
import java.util.Calendar
import java.util.TimeZone

class TimeOffEditFragment : EngineFragment(),
    SharedPreferences.OnSharedPreferenceChangeListener, ConfirmationDialog.ConfirmationDialogListener {

    lateinit var sessionStorage: SessionStorage
    /**
     * Midnight today. Both pickers use it as the minimum date, so no day before today can be
     * chosen.
     */
    @JvmField val todayCalendar = Calendar.getInstance().also { it.truncateToDay() }
    private val startCalendar = Calendar.getInstance().also { it.truncateToDay() }
    /**
     * The end defaults to tomorrow so that a fresh range starts strictly before it ends.
     */
    private val endCalendar = getTomorrowCalendar(TimeZone.getDefault())

    /** The start and end calendars (the same objects) under the names the until-date glue (CallbackHandler) reads. */
    @JvmField val fromCalendar: Calendar = startCalendar
    @JvmField val untilCalendar: Calendar = endCalendar
    lateinit var awayMode: AwayMode

    private val typeAdapter: TimeOffTypeAdapter = TimeOffTypeAdapter(AwayModeType.ARRAY)
    lateinit var startDateView: TextView
    lateinit var endDateView: TextView
    lateinit var disableTimeOffDivider: View
    lateinit var disableTimeOffView: View

    /**
     * Sets the start day, then keeps the end strictly after it by moving the end to the day after
     * the start when needed. For example, with an end on the 8th, picking the 10th as start moves
     * the end to the 11th, and both changes are written into awayMode.
     */
    private val startListener = OnDateSetListener { _, year, month, dayOfMonth ->
        startCalendar.set(year, month, dayOfMonth)
        startCalendar.truncateToDay()

        awayMode = awayMode.copy(start = startCalendar.time)

        if (!endCalendar.time.after(startCalendar.time)) {
            endCalendar.timeInMillis = startCalendar.timeInMillis
            endCalendar.add(Calendar.DAY_OF_MONTH, 1)
            endCalendar.truncateToDay()
        }

        awayMode = awayMode.copy(end = endCalendar.time)

        updateDateViews()
    }

    /**
     * If the chosen end is on or before the start, it is replaced by the day after the start. For
     * example, with a start on the 5th, picking the 5th or the 3rd gives an end on the 6th.
     */
    private val endListener = OnDateSetListener { _, year, month, dayOfMonth ->
        endCalendar.set(year, month, dayOfMonth)
        endCalendar.truncateToDay()
        if (!endCalendar.time.after(startCalendar.time)) {
            endCalendar.timeInMillis = startCalendar.timeInMillis
            endCalendar.add(Calendar.DAY_OF_MONTH, 1)
            endCalendar.truncateToDay()
        }
        awayMode = awayMode.copy(end = endCalendar.time)

        updateDateViews()
    }

    /** The end date's listener and calendar under the names the end-date click (FragmentClickListener2, kind 6) reads. */
    val minDate: OnDateSetListener get() = endListener
    val untilDate: Calendar get() = endCalendar

    /** updateDateViews under the name the until-date glue (CallbackHandler) calls. */
    fun updateDateLabels() = updateDateViews()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Taken here because onCreate reads the session from it before any view exists.
        sessionStorage = Twist.getEngine(context).sessionStorage
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // A picker dialog restored by the fragment manager comes back without its listener, so the
        // listeners are attached again by tag. A saved state without an away mode is treated as an
        // error.
        if (savedInstanceState != null) {
            val savedAwayMode = savedInstanceState.getParcelable<AwayMode>(EXTRA_AWAY_MODE)
            if (savedAwayMode != null) {
                awayMode = savedAwayMode
                // Reattach the listeners to date pickers restored by the fragment manager.
                setDateListener(TAG_DATE_START, startListener)
                setDateListener(TAG_DATE_END, endListener)
            } else {
                throw IllegalStateException("Required value was null.")
            }
        } else {
            val session = sessionStorage.session
            // Without a stored away mode, the default is type "vacation" from today to tomorrow.
            // The calendars are not synced to awayMode until updateViews runs in onViewCreated.
            awayMode = session?.awayMode ?: AwayMode("vacation", startCalendar.time, endCalendar.time)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_time_off_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        requireAppCompatActivity().setupToolbar(toolbar)

        val recycler = view.findViewById<RecyclerView>(R.id.recycler)

        typeAdapter.selector = SingleSelector(recycler, typeAdapter)
        // The adapter position indexes AwayModeType.ARRAY, the same array the adapter was built
        // from, so position and type stay aligned.
        typeAdapter.clickListener = OnItemClickListener { position, _, id ->
            awayMode = awayMode.copy(type = AwayModeType.ARRAY[position])
            typeAdapter.selector.setSelected(id, true)
        }

        // The number of grid columns comes from a resource, so it can differ by configuration.
        recycler.layoutManager = GridLayoutManager(requireContext(), resources.getInteger(R.integer.time_off_type_span_count))
        recycler.adapter = typeAdapter

        startDateView = view.findViewById(R.id.schedule_start)
        // The start picker opens on the current start day. Its result goes to startListener under
        // TAG_DATE_START, the tag that onCreate uses to find the dialog after a restore.
        startDateView.setOnClickListener {
            activity?.supportFragmentManager?.run {
                construct().listener(startListener)
                    .minDate(todayCalendar)
                    .initialDate(startCalendar)
                    .makeDatePickerIntoDateRangePicker()
                    .into(this, TAG_DATE_START)
            }
        }

        endDateView = view.findViewById(R.id.schedule_end)
        // The end picker has the same minimum of today and opens on the current end day. A
        // too-early end is corrected by endListener, not by the picker.
        endDateView.setOnClickListener {
            activity?.supportFragmentManager?.run {
                construct().listener(endListener)
                    .minDate(todayCalendar)
                    .initialDate(endCalendar)
                    .makeDatePickerIntoDateRangePicker()
                    .into(this, TAG_DATE_END)
            }
        }

        disableTimeOffDivider = view.findViewById(R.id.divider)

        disableTimeOffView = view.findViewById(R.id.disable_time_off)
        // Disabling only happens through the confirmation dialog, which reports back to
        // onConfirmed with ID_DIALOG_CONFIRM_DISABLE.
        disableTimeOffView.setOnClickListener {
            activity?.supportFragmentManager?.run {
                construct().id(ID_DIALOG_CONFIRM_DISABLE)
                    .title(R.string.dnd_title_disable_confirm)
                    .message(R.string.dnd_message_disable_confirm)
                    .positiveBtn(R.string.dialog_btn_disable)
                    .into(this, TAG_DIALOG_CONFIRM)
            }
        }

        // updateViews must run first: it loads the calendars from awayMode, and updateDateViews
        // then formats them. The preference listener is registered only after the views are bound,
        // because its callback updates them.
        updateViews()
        updateDateViews()
        sessionStorage.registerPreferenceListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the registration in onViewCreated, so that a preference change never reaches
        // views that are gone.
        sessionStorage.unregisterPreferenceListener(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(EXTRA_AWAY_MODE, awayMode)
    }

    override fun onConfirmed(id: Int) {
        when (id) {
            // Sends the completion event and finishes the activity without setting a result,
            // unlike Done.
            ID_DIALOG_CONFIRM_DISABLE -> engine.send { completionEvent() }.also { requireActivity().finish() }
        }
    }

    override fun onCancelled(id: Int) {
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.done, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_done -> {
                // Sends the update request and finishes with RESULT_OK.
                engine.send { dndUpdateRequest() }
                requireActivity().run {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Any change to a preference reloads the session's away mode, which drops unsaved edits on
     * this screen. Nothing changes when there is no session or no away mode.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        val session = sessionStorage.session
        if (session != null) {
            val currentAwayMode = session.awayMode
            if (currentAwayMode != null) {
                awayMode = currentAwayMode
                updateViews()
                updateDateViews()
            }
        }
    }

    private fun updateViews() {
        // The selection id is the type's index in AwayModeType.ARRAY, matching the position used
        // in the click listener.
        typeAdapter.selector.setSelected(AwayModeType.ARRAY.indexOf(awayMode.type).toLong(), true)
        // Fills in a missing start from startCalendar, so the non-null assertion a few steps below
        // holds.
        if (awayMode.start == null) {
            awayMode = awayMode.copy(start = startCalendar.time)
        }
        // The calendars take their values from awayMode, so the pickers open on the stored range.
        endCalendar.time = awayMode.end.also { it.truncateToDay() }
        startCalendar.time = awayMode.start!!.also { it.truncateToDay() }

        // The disable row and its divider are shown only when the session already holds an away
        // mode.
        disableTimeOffDivider.visibility = if (sessionStorage.session?.awayMode != null) View.VISIBLE else View.GONE
        disableTimeOffView.visibility = if (sessionStorage.session?.awayMode != null) View.VISIBLE else View.GONE
    }

    private fun updateDateViews() {
        startDateView.text = formatDateTimeAbbrev(requireContext(), startCalendar.time)
        endDateView.text = formatDateTimeAbbrev(requireContext(), endCalendar.time)
    }

    private fun setDateListener(tag: String, listener: OnDateSetListener) {
        (parentFragmentManager.findFragmentByTag(tag) as? DatePickerDialogFragmentCompat)?.let {
            it.builder.listener = listener
        }
    }

    companion object {
        /**
         * Dialog id checked in onConfirmed.
         */
        private const val ID_DIALOG_CONFIRM_DISABLE = 30

        private const val TAG_DIALOG_CONFIRM = "tag.dialog.confirm"
        /**
         * Tags used both to show the pickers and to find them again after a restore.
         */
        private const val TAG_DATE_START = "dialog_date_picker_from"
        private const val TAG_DATE_END = "dialog_date_picker_until"

        /**
         * Bundle key under which awayMode is saved and restored.
         */
        private const val EXTRA_AWAY_MODE = "extras.away_mode"
        /** Read by the screen's engine-step glue (DisableActionRunner kind 1). */
        const val DEFAULT_INDEX = 0
    }
}
