/*
 * Emits each value on the given context joined with the main dispatcher's immediate variant,
 * calling o then l on target there.
 */
package androidx.lifecycle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class LiveDataScopeImpl<T>(
    var target: h_2<T>,
    context: CoroutineContext
) : x_2<T> {
    val coroutineContext = context + Dispatchers.Main.immediate

    override suspend fun emit(value: T) =
        withContext(coroutineContext) {
            target.o()
            target.l(value)
        }
}
