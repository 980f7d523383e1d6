/*
 * Filters broadcast messages for one workspace and filter kind, forwarding each accepted message
 * downstream as an Updated event carrying its post id.
 */
package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import com.zallano.repo.core.RepositoryEvent
import com.zallano.util.getChannelId
import com.zallano.util.getFromInbox
import com.zallano.util.getPostId
import com.zallano.util.getWorkspaceId
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveMapNotNullCollector(
        private val collector: FlowCollector<RepositoryEvent.Updated>,
        private val entityId: Long,
        private val filterKind: Long
) : FlowCollector<BroadcastMessage> {

    override suspend fun emit(value: BroadcastMessage) {


        // The workspace must always match. For example, with filterKind -11, an inbox message from
        // the same workspace passes whatever its channel id. The saved extras flag is read only
        // when filterKind is -10, because the checks short-circuit.
        val shouldEmit = value.getWorkspaceId() == entityId && (filterKind == value.getChannelId()   //for channel
                    || (filterKind == -11L && value.getFromInbox())                                    //for inbox
                    || (filterKind == -10L &&                                                         //for saved
                            value.extras["extras.from_saved"] as Boolean))                           //for saved

        if(shouldEmit)
            collector.emit(RepositoryEvent.Updated(value.getPostId()))

    }
}
