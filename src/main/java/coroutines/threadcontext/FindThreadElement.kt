/*
 * Folds over a coroutine context to yield the first thread-context element it meets, keeping that
 * element once found, or null if none exists.
 */
package coroutines.threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

object FindThreadElement : (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? {
    override fun invoke(found: ThreadContextElement<*>?, element: CoroutineContext.Element): ThreadContextElement<*>? {
        if (found != null) {
            return found
        }
        return element as? ThreadContextElement<*>
    }
}
