/*
 * Builds a channel, wraps it in a ProducerCoroutine, and starts it; that coroutine is both the
 * scope handed to block and the returned ReceiveChannel. Within block, awaitClose waits for the
 * channel to close before running its cleanup.
 */
package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

// Suspends until the channel is closed, then always runs [block], even on failure or cancellation.
suspend fun awaitClose(p:ProducerScope<*>,  block: () -> Unit) {
    // The current Job must be the producer itself, so calls from child coroutines or other scopes
    // fail.
    if (coroutineContext[Job.Key] !== p)
        throw IllegalStateException("awaitClose() can only be invoked from the producer context")
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            p.invokeOnClose { cont.resume(Unit) }
        }
    } finally {
        block()
    }
}

fun <E> CoroutineScope.produce(
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow,
    start: CoroutineStart,
    onCompletion: ((Throwable?) -> Unit)?,
    block: suspend ProducerScope<E>.() -> Unit
) : ReceiveChannel<E> {
    val channel = Channel<E>(capacity, onBufferOverflow)
    val newContext = newCoroutineContext(context)
    val coroutine = ProducerCoroutine<E>(newContext, channel)
    // The callback is registered before start, so it is attached before the block can run.
    onCompletion?.let { coroutine.invokeOnCompletion(invokeImmediately = true, handler = it) }
    coroutine.start(start, coroutine, block)
    return coroutine
}
