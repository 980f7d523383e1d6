/*
 * Acts as a fold step that installs each thread-context element into the context and records the
 * element and its prior value at the next slot, in context order.
 */
package coroutines.threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

object UpdateThreadStates : (ThreadState, CoroutineContext.Element) -> ThreadState {
    override fun invoke(state: ThreadState, element: CoroutineContext.Element): ThreadState {
        if (element is ThreadContextElement<*>) {
            val oldValue = element.updateThreadContext(state.context)
            val offset = state.index
            state.values[offset] = oldValue
            state.index = offset + 1
            state.elements[offset] = element as ThreadContextElement<Any?>
        }
        return state
    }
}
