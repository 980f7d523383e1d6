package app.util2

import app.model.JobState

/** True once a sync task is done with: succeeded, postponed, failed or cancelled (no longer waiting or running). */
fun JobState.isTerminal(): Boolean = this != JobState.WAITING && this != JobState.RUNNING

/** The name MessageRepository's wait reads isTerminal by. */
fun JobState.isActiveState(): Boolean = isTerminal()
