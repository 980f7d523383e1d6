/*
 * Turns a stream of intents into Unit signals, emitting one for each intent the predicate accepts
 * and dropping the rest.
 */
package app.util2

import android.content.Intent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PredicateFlow(
    private val upstream: Flow<Intent>,
    private val predicate: (Intent) -> Boolean
): Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect {
            if (predicate(it)) {
                collector.emit(Unit)
            }
        }
    }
}
