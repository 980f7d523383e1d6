/*
 * Wraps an intent flow so that each collection runs it through the pagination filter, yielding
 * only matching sync states with their errors. The upstream flow is collected again for every
 * collector.
 */
package com.zallano.viewmodel

import android.content.Intent
import app.viewmodel.ChannelDetailViewModel
import com.zallano.model.AppError
import com.zallano.model.SyncState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PaginationStateFlow(
    private val flow: Flow<Intent?>,
    private val viewModel: ChannelDetailViewModel,
) : Flow<Pair<SyncState, AppError?>> {

    override suspend fun collect(collector: FlowCollector<Pair<SyncState, AppError?>>) {
        flow.collect(PaginationStateCollector(collector, viewModel))
    }
}
