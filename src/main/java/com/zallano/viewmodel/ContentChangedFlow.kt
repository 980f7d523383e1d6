/*
 * Wraps an intent flow so that each collection filters it through ContentChangedFlowCollector,
 * yielding one Unit for each matching intent.
 */
package com.zallano.viewmodel

import android.content.Intent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ContentChangedFlow(
        private val flow: Flow<Intent>,
        private val workspaceId: Long,
        private val channelId: Long
) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.collect(ContentChangedFlowCollector(collector, workspaceId, channelId))
    }
}
