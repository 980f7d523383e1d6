/*
 * Maps each upstream intent to the boolean in its "extras.state" extra, emitting one value per
 * intent, in order.
 */
package app.util2

import android.content.Intent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConnectivityFlow(
    private val source: Flow<Intent>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect {
            val state = it.booleanExtra("extras.state")
            collector.emit(state)
        }
    }

}
