/*
 * Emits once, like emitOldestLastUpdate, the repository's oldest last update for workspace and
 * user.
 */
package com.zallano.repo

import kotlinx.coroutines.flow.FlowCollector

@Suppress("EXPERIMENTAL_API_USAGE")
internal suspend fun FlowCollector<Long?>.emitOldestLastUpdate2(
    repository: ChannelRepository,
    workspaceId: Long,
    userId: Long
) {
    emit(repository.getOldestLastUpdate(workspaceId, userId))
}
