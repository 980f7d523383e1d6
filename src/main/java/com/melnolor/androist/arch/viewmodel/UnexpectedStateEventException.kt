/*
 * Builds exceptions whose message names a state and an event by simple class name, e.g.
 * "Unexpected state: Initial and event: ScreenDisplayedEvent."
 */
package com.melnolor.androist.arch.viewmodel

class UnexpectedStateEventException : RuntimeException {
    constructor(state: Any, event: Any) : super(
        "Unexpected state: ${state
            .javaClass
            .simpleName} and event: ${event.javaClass.simpleName}."
    )

    private constructor(message: String, cause: Throwable) : super(message, cause)

    /**
     * Returns a new exception with stepsLogs appended after a newline and the given cause; this
     * instance is left unchanged.
     */
    public fun initCause(stepsLogs: String, cause: Throwable): UnexpectedStateEventException {
        return UnexpectedStateEventException("$message\n$stepsLogs", cause)
    }
}
