/*
 * Switches coroutine thread-context elements in and out around code running on a thread.
 * updateThreadContext installs each element's value and returns the saved state. That state must
 * later be passed to restoreThreadContext with the same context.
 */
package coroutines.threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

private val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

private val countFold: (Any?, CoroutineContext.Element) -> Any? = CountThreadElements

private val threadElementFold: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? = FindThreadElement

private val threadStateFold: (ThreadState, CoroutineContext.Element) -> ThreadState = UpdateThreadStates

public fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) {
        return
    }
    if (oldState is ThreadState) {
        val elements = oldState.elements
        // Several elements are restored in the reverse of their install order.
        var index = elements.size - 1
        while (index >= 0) {
            elements[index]!!.restoreThreadContext(context, oldState.values[index])
            index--
        }
        return
    }
    // A single-element state holds the saved value directly, so the element is found again in the
    // context.
    val element = context.fold(null, threadElementFold) as ThreadContextElement<Any?>
    element.restoreThreadContext(context, oldState)
}

public fun threadElementCount(context: CoroutineContext): Any = context.fold(0, countFold)!!

public fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    var state = oldState
    // Passing a precomputed count or a lone element skips this fold, while null means counting
    // now.
    if (state === null) {
        state = threadElementCount(context)
    }
    return when {
        state === 0 -> {
            NO_THREAD_ELEMENTS
        }

        state is Int -> {
            context.fold(ThreadState(context, state), threadStateFold)
        }

        else -> {
            (state as ThreadContextElement<Any?>).updateThreadContext(context)
        }
    }
}
