/*
 * Narrows a flow of integration states keyed by workspace to one workspace's state, keeping only
 * integrations of one type. Collecting it collects the source through IntegrationsMapCollector,
 * which emits exactly one state for each map it receives.
 */
package app.viewmodel

import com.zallano.integrations.model.Integration
import com.zallano.viewmodel.IntegrationsManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntegrationsFlow(
    private val source: Flow<Map<Long, IntegrationsManager.IntegrationsState>>, private val workspaceId: Long,
    private val type: Integration.Type
) : Flow<IntegrationsManager.IntegrationsState> {

    override suspend fun collect(collector: FlowCollector<IntegrationsManager.IntegrationsState>) {
        source.collect(IntegrationsMapCollector(collector, workspaceId, type))
    }

    // Maps the per-workspace states to this workspace's state, keeping only integrations of the given type
    private class IntegrationsMapCollector(
        private val collector: FlowCollector<IntegrationsManager.IntegrationsState>, private val workspaceId: Long,
        private val type: Integration.Type
    ) :
        FlowCollector<Map<Long, IntegrationsManager.IntegrationsState>> {

        override suspend fun emit(value: Map<Long, IntegrationsManager.IntegrationsState>) {
            when (val state = value[workspaceId]) {
                is IntegrationsManager.IntegrationsState.Fetched -> {
                    // A stale fetch is reported as Failed. A fresh fetch holding integrations of
                    // several types comes out as Fetched with the same timestamp and only the
                    // integrations of the matching type.
                    if (state.isStale()) {
                        IntegrationsManager.IntegrationsState.Failed
                    } else {
                        IntegrationsManager.IntegrationsState.Fetched(state.timestamp,
                            state.integrations.filter { it.type == type })
                    }
                }
                // States other than Fetched pass through unchanged.
                IntegrationsManager.IntegrationsState.Idle, IntegrationsManager.IntegrationsState.Failed,
                IntegrationsManager.IntegrationsState.Loading -> state
                // A map with no entry for this workspace yet is reported as Loading.
                null -> IntegrationsManager.IntegrationsState.Loading
            }.also { state ->
                collector.emit(state)
            }
        }
    }
}
