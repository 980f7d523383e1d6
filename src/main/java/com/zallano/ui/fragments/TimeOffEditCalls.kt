package com.zallano.ui.fragments

import android.content.Context
import com.zallano.engine.action.EngineAction
import com.zallano.model.AwayMode
import com.zallano.ui.adapters.TimeOffTypeAdapter
import com.zallano.ui.adapters.holders.OnItemClickListener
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
