/*
 * Lets the user edit an away mode: pick its type from a grid, choose start and end dates, confirm
 * it from the done menu item, or use a disable row. The edited value lives in awayMode, which
 * onCreate restores from saved state, takes from the session, or builds as a default. updateViews
 * copies its dates into startCalendar and endCalendar, and updateDateLabels renders those
 * calendars. Session changes reach onSharedPreferenceChanged, which replaces awayMode and
 * refreshes both. The views are bound in onViewCreated, so neither update method may run before
 * it.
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
import app.datepicker.DatePickerListener
import app.list.holders.ClickDispatcher
import com.zallano.ui.adapters.holders.OnItemClickListener as ItemClickListener
import app.listeners.DateSetHandler
import app.model.AwayMode
import app.model.AwayModeType
import app.onboarding.SessionStorage
import app.picker.DatePickerDialogFragment
import io.melnolor.recyclerviewext.choice_modes.SingleSelector
import app.twist.callbacks.DelegatingCallback
import app.ui.adapters.SelectableStringAdapter
import app.ui.base2.ToolbarFragment
import app.util2.ToolbarUtils
import app.util6.AppUtils
import butterknife.ButterKnife
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import java.util.Calendar
import java.util.TimeZone

class AwayModeFragment : ToolbarFragment(),
        SharedPreferences.OnSharedPreferenceChangeListener,
        ConfirmationDialog.ConfirmationListener {

    lateinit var startDateView: TextView

    lateinit var endDateView: TextView

    lateinit var disableTimeOffDivider: View

    lateinit var disableTimeOffView: View

    lateinit var sessionStorage: SessionStorage
    lateinit var awayMode: AwayMode
    val calendar: Calendar = Calendar.getInstance().apply { AppUtils.clearTimeFields(this) }
    /**
     * Passed through AppUtils.clearTimeFields; it supplies the start of a new default away mode
     * and, after updateViews, the start label.
     */
    val startCalendar: Calendar = Calendar.getInstance().apply { AppUtils.clearTimeFields(this) }
    /**
     * Built by AppUtils.tomorrowCalendar in the default time zone; it supplies the end of a new
     * default away mode and, after updateViews, the end label.
     */
    val endCalendar: Calendar = AppUtils.tomorrowCalendar(TimeZone.getDefault())
    val awayModeAdapter = SelectableStringAdapter(AwayModeType.ARRAY)

    val startDatePickerListener: DatePickerListener = DelegatingCallback(this)

    val endDatePickerListener: DatePickerListener = DateSetHandler(this, 7)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException unless the application object is a Twist; sessionStorage must
        // be set here because the fallback in onCreate reads it.
        sessionStorage = (context.applicationContext as Twist).sessionStorage
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        savedInstanceState?.run {
            // On recreation the saved away mode is mandatory, and error throws
            // IllegalStateException if it is absent; date picker dialogs restored by the child
            // fragment manager get this instance's listeners.
            awayMode = getParcelable("extras.away_mode") ?: error("Required value was null.")
            attachDatePickerListener("dialog_date_picker_from", startDatePickerListener)
            attachDatePickerListener("dialog_date_picker_until", endDatePickerListener)
        } ?: run {
            // On a fresh start the session's away mode wins; otherwise a "vacation" runs from
            // startCalendar to endCalendar, i.e. today to tomorrow.
            awayMode = sessionStorage.session?.awayMode ?: AwayMode("vacation", startCalendar.time, endCalendar.time)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.done, menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        sessionStorage.unregisterListener(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_done -> {
                // Runs DisableActionRunner with code 1, then closes the hosting activity with
                // RESULT_OK.
                taskRunner.execute(DisableActionRunner(this, 1))
                requireActivity().run {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only awayMode is persisted, because updateViews rebuilds both calendars from it.
        outState.putParcelable("extras.away_mode", awayMode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        ToolbarUtils.setup(AppUtils.getActionBarContext(this), toolbar)
        // Away modes.
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler)
        awayModeAdapter.selector = SingleSelector(recyclerView, awayModeAdapter)
        awayModeAdapter.itemClickListener = object : ItemClickListener {
            override fun onItemClick(position: Int, subPosition: Int, id: Long) {
                // position indexes the same AwayModeType.ARRAY the adapter was built from, so
                // tapping the third cell sets the type to ARRAY[2].
                awayMode = awayMode.copy(type = AwayModeType.ARRAY[position])
                awayModeAdapter.selector.setSelected(id, true)
            }
        }
        // The column count comes from an integer resource, so it can vary with resource
        // qualifiers.
        recyclerView.setLayoutManager(GridLayoutManager(requireContext(), requireContext().resources.getInteger(R.integer.time_off_type_span_count)))
        recyclerView.setAdapter(awayModeAdapter)
        // Dates.
        startDateView = view.findViewById<TextView>(R.id.schedule_start).apply { setOnClickListener(FragmentClickListener2(this@AwayModeFragment, 5)) }
        endDateView = view.findViewById<TextView>(R.id.schedule_end).apply { setOnClickListener(FragmentClickHandler(this@AwayModeFragment, 6)) }
        // Disable mode.
        disableTimeOffDivider = view.findViewById(R.id.divider)
        disableTimeOffView = view.findViewById<View>(R.id.disable_time_off).apply { setOnClickListener(ClickDispatcher(this@AwayModeFragment,3)) }
        // Update Views
        updateViews()
        updateDateLabels()
        // Registered only after the views exist, because the callback refreshes them; onDestroy
        // removes it.
        sessionStorage.registerListener(this)
    }

    override fun onCancelled(requestCode: Int) {
        // Only request code 29 reacts: it runs ScreenActionDispatcher and finishes the activity
        // without setting a result.
        if (requestCode == 29) {
            taskRunner.execute(ScreenActionDispatcher.INSTANCE)
            requireActivity().finish()
        }
    }

    override fun onConfirmed(requestCode: Int) = Unit

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // The changed key is ignored. Any change reloads, but only if the session still holds an
        // away mode; when it is null the screen keeps its current values.
        sessionStorage.session?.awayMode?.also { awayMode ->
            this.awayMode = awayMode
            updateViews()
            updateDateLabels()
        }
    }

    fun updateViews() {
        // The item id is the type's index in ARRAY; for a type at ARRAY[2] that is id 2, and for a
        // type not in the array indexOf gives -1.
        awayModeAdapter.selector.setSelected(AwayModeType.ARRAY.indexOf(awayMode.type).toLong(), true)
        if (awayMode.fromDate == null) {
            // A missing start date is filled from startCalendar so that the !! below cannot fail.
            awayMode = awayMode.copy(fromDate = startCalendar.time)
        }
        val untilDate = awayMode.untilDate
        AppUtils.startOfDay(untilDate)
        endCalendar.time = untilDate
        val fromDate = awayMode.fromDate!!
        AppUtils.startOfDay(fromDate)
        startCalendar.time = fromDate
        // The divider and the disable row appear only while the session already holds an away
        // mode, not for a new default one.
        disableTimeOffDivider.visibility = if (sessionStorage.session?.awayMode != null) View.VISIBLE else View.GONE
        disableTimeOffView.visibility = if (sessionStorage.session?.awayMode != null) View.VISIBLE else View.GONE
    }

    fun updateDateLabels() {
        // Both labels read the calendars, so updateViews must run first for them to reflect
        // awayMode.
        startDateView.text = AppUtils.formatDateAbbrev(requireContext(), startCalendar.time)
        endDateView.text = AppUtils.formatDateAbbrev(requireContext(), endCalendar.time)
    }

    fun attachDatePickerListener(tag: String, listener: DatePickerListener) {
        (childFragmentManager.findFragmentByTag(tag) as? DatePickerDialogFragment)?.apply {
            builder.listener = listener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_time_off_edit, container, false)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
