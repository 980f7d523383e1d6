/*
 * Maps oldest-last-update values to pagination states on a producer channel: -1 sends NoOlderData
 * and cancels the scope, while the shared ref ensures Initial is sent once.
 */
package com.zallano.repo

import com.zallano.viewmodel.common.PaginationState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

@Suppress("EXPERIMENTAL_API_USAGE")
internal class PaginationCollector(
    private val channel: ProducerScope<PaginationState>,
    private val scope: CoroutineScope,
    private val ref: Ref.ObjectRef<Long?>
) : FlowCollector<Long?> {

    override suspend fun emit(value: Long?) {
        // -1 marks that there is no older data left to load.
        if (value == -1L) {
            channel.send(PaginationState.NoOlderData)
            scope.cancel()
        } else {
            // Only the first non-null value is kept, e.g. 1200 then 900 stores 1200 and sends
            // Initial once.
            if (ref.element == null && value != null) {
                ref.element = value
                channel.send(PaginationState.Initial)
            }
        }
    }
}
