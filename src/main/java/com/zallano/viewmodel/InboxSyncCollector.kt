package com.zallano.viewmodel

import app.viewmodel.common.PaginationEvent
import com.zallano.model.InboxType
import kotlinx.coroutines.flow.FlowCollector

/** Hands each paging state of the inbox list [type] (app.viewmodel.InboxSync's flow) to [viewModel]. */
class InboxSyncCollector(
    private val viewModel: InboxViewModel,
    private val type: InboxType,
) : FlowCollector<PaginationEvent> {
    override suspend fun emit(value: PaginationEvent) =
        viewModel.sendEvent(InboxViewModel.PaginationStateChangedEvent(type, value))
}
