package app.events

import app.model.ApiError
import app.model.JobState
import broadcast.SyncEvent

// What a "sync_state_changed" broadcast carries (BaseTask puts the ticket's action, state and
// error), read in the extension form that Repository.waitResult uses.

fun SyncEvent.getSyncTaskAction(): String = app.util.extensions.getSyncTaskAction(this)

fun SyncEvent.getSyncTaskState(): JobState = data["extras.state"] as JobState

fun SyncEvent.getError(): ApiError? = app.util.extensions.getError(this)

/** A ticket in one of these states is done: it won't run again. */
fun JobState.isTerminal(): Boolean =
    this == JobState.SUCCESS || this == JobState.POSTPONE || this == JobState.FAIL || this == JobState.CANCELLED
