package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastManager
import com.melnolor.androist.arch.locator.Locator
import com.zallano.db.DbAdapter
import com.zallano.db.DbMapper
import com.zallano.model.Channel
import com.zallano.repo.core.Repository
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

@Suppress("EXPERIMENTAL_API_USAGE")
class ChannelRepository(
    locator: Locator,
    repositoryContext: CoroutineContext
) : Repository(locator, repositoryContext) {

    private val dbLocator: Locator = locator
    private val broadcastLocator: Locator = locator

    /**
     * Resolved from the locator on every access, not cached.
     */
    private val broadcastManager: BroadcastManager
        get() = broadcastLocator.get(BroadcastManager::class.java)

    private val dbAdapter: DbAdapter
        get() = dbLocator.get(DbAdapter::class.java)

    /**
     * Queries run on the repository's coroutine context, not the caller's; results are keyed by
     * channel id.
     */
    suspend fun getAllJoinedMap(workspaceId: Long): Map<Long, Channel> = withContext(coroutineContext) {
        DbMapper.readChannelMap(dbAdapter.queryJoinedWorkspaceChannels(workspaceId))
    }

    suspend fun getMap(channelIds: List<Long>): Map<Long, Channel> = withContext(coroutineContext) {
        // The id list is spread into the vararg query as a primitive array.
        DbMapper.readChannelMap(dbAdapter.queryChannelsByIds(*channelIds.toLongArray()))
    }

    suspend fun getOldestLastUpdate(workspaceId: Long, userId: Long): Long? = withContext(coroutineContext) {
        DbMapper.readNullableValue(dbAdapter.queryChannelOptions(workspaceId, userId))
    }
}
