package com.zallano.ui.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.datepicker.DatePickerListener
import app.picker.DatePickerDialogFragment
import com.zallano.engine.action.EngineAction
import com.zallano.model.AwayMode
import com.zallano.ui.adapters.TimeOffTypeAdapter
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.fragments.engine.EngineFragmentDelegate
import com.zallano.util.formatDateTimeAbbrev
import java.util.Calendar
import java.util.Date

// The calls TimeOffEditFragment makes under its own names on the away mode, its calendars and the date format.

/** Sets the calendar to midnight of its day, in place (as Date.truncateToDay). */
fun Calendar.truncateToDay(): Calendar = apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/** The away mode's first day (date_from). */
val AwayMode.start: Date? get() = fromDate

/** The away mode's last day (date_to). */
val AwayMode.end: Date get() = untilDate

/** AwayMode.copy under the start/end names. */
fun AwayMode.copy(type: String = this.type, start: Date? = fromDate, end: Date = untilDate): AwayMode =
    copy(type, start, end)

/** The abbreviated date of the pickers' labels. */
fun formatDateTimeAbbrev(context: Context, date: Date): String = context.formatDateTimeAbbrev(date)

/** The type grid's row click (TimeOffTypeAdapter.onItemClickListener). */
var TimeOffTypeAdapter.clickListener: OnItemClickListener
    get() = onItemClickListener
    set(value) { onItemClickListener = value }

/** The screen's engine: `send { action }` runs the action through the hosting EngineActivity. */
val TimeOffEditFragment.engine: EngineFragmentDelegate get() = delegate

fun EngineFragmentDelegate.send(action: () -> EngineAction) = runSyncAction(action())

/** Turns time off off (the session's away mode becomes null), as ScreenActionDispatcher does. */
fun completionEvent() = EngineAction { syncManager, _, _, _ -> syncManager.updateSession("away_mode", null, 1) }

/** Stores the edited away mode on the session, as DisableActionRunner kind 1 does. */
fun TimeOffEditFragment.dndUpdateRequest() = EngineAction { syncManager, _, _, _ -> syncManager.updateSession("away_mode", awayMode, 1) }

/**
 * The screen's dialog builder (`construct()...into(fragmentManager, tag)`): with a date listener it shows a date
 * picker at initialDate that allows no day before minDate; otherwise a confirmation dialog of the given id with the
 * given texts, whose answer reaches the screen (ConfirmationDialog answers its parent fragment).
 */
fun TimeOffEditFragment.construct() = TimeOffDialogBuilder(this)

class TimeOffDialogBuilder(private val fragment: TimeOffEditFragment) {
    private var listener: DatePickerListener? = null
    private var minDate: Calendar? = null
    private var initialDate: Calendar = Calendar.getInstance()
    private var id = 0
    private var title = 0
    private var message = 0
    private var positiveBtn = 0

    fun listener(listener: DatePickerListener) = apply { this.listener = listener }
    fun minDate(minDate: Calendar) = apply { this.minDate = minDate }
    fun initialDate(initialDate: Calendar) = apply { this.initialDate = initialDate }
    /** The start and end pickers form the range: each is a date picker bounded by minDate. */
    fun makeDatePickerIntoDateRangePicker() = this
    fun id(id: Int) = apply { this.id = id }
    fun title(@StringRes title: Int) = apply { this.title = title }
    fun message(@StringRes message: Int) = apply { this.message = message }
    fun positiveBtn(@StringRes positiveBtn: Int) = apply { this.positiveBtn = positiveBtn }

    fun into(fragmentManager: FragmentManager, tag: String) {
        val listener = listener
        if (listener != null) {
            val picker = MinDatePickerDialogFragment()
            picker.arguments = bundleOf(
                "year" to initialDate.get(Calendar.YEAR), "month" to initialDate.get(Calendar.MONTH),
                "day" to initialDate.get(Calendar.DAY_OF_MONTH), "min_date" to (minDate?.timeInMillis ?: Long.MIN_VALUE),
            )
            picker.builder.listener = listener
            picker.show(fragmentManager, tag)
        } else {
            val dialog = TextsConfirmationDialog()
            dialog.arguments = bundleOf("extras.confirmation_type" to id, "title" to title, "message" to message, "positive" to positiveBtn)
            dialog.show(fragment.childFragmentManager, tag)
        }
    }
}

/** The date picker dialog that allows no day before its "min_date" argument. */
class MinDatePickerDialogFragment : DatePickerDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).also {
        val minDate = requireArguments().getLong("min_date", Long.MIN_VALUE)
        if (minDate != Long.MIN_VALUE) builder.datePicker.minDate = minDate
    }
}

/** A confirmation dialog with its own title, message and positive button text (string ids in its arguments). */
class TextsConfirmationDialog : ConfirmationDialog() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        mTitleText = getString(args.getInt("title"))
        mMessageText = getString(args.getInt("message"))
        mPositiveButtonText = getString(args.getInt("positive"))
    }
}
