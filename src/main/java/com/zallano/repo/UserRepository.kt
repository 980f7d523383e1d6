/*
 * Reads workspace users from the local database through DbAdapter and converts each query cursor
 * into model values with DbMapper. Every query runs on the repository's coroutine context. When
 * getUser finds no stored user, it asks SyncManager to load that user and still returns null, so
 * callers must watch for later updates to receive the fetched user.
 */
package com.zallano.repo

import com.melnolor.androist.arch.locator.Locator
import com.zallano.db.DbAdapter
import com.zallano.db.DbMapper
import com.zallano.engine.sync.SyncManager
import com.zallano.model.User
import com.zallano.repo.core.Repository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class UserRepository(locator: Locator, private val repositoryContext: CoroutineContext):
    Repository(locator, repositoryContext) {

    private val dbAdapter: DbAdapter by locator
    private val syncManager: SyncManager by locator

    suspend fun getUser(
            workspaceId: Long,
            userId: Long
    ): User? = withContext(context = repositoryContext) {
        val cursor = dbAdapter.queryUserInWorkspace(workspaceId, userId)
        val user = DbMapper.readUser(cursor)
        if (user != null) {
            user
        } else {
            // Not stored locally yet: ask the sync engine to fetch it.
            syncManager.loadUser(workspaceId, userId, null, 2)
            // The outcome of loadUser is not used here, so the caller gets null whether or not
            // that load succeeds.
            null
        }
    }

    suspend fun getMap(workspaceId: Long): Map<Long, User> = withContext(context = repositoryContext) {
        val cursor = dbAdapter.queryWorkspaceUsers(workspaceId)
        DbMapper.readUserMap(cursor)
    }

    suspend fun getUserType(
            workspaceId: Long,
            userId: Long
    ) = withContext(context = repositoryContext) {
        val cursor = dbAdapter.queryUserType(workspaceId, userId)
        DbMapper.readFirstString(cursor)
    }
}
