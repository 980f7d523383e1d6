/*
 * Repository that reads, from the database, which posts of a workspace have a comment draft.
 */
package com.zallano.repo

import com.melnolor.androist.arch.locator.Locator
import com.zallano.db.DbAdapter
import com.zallano.db.DbMapper
import com.zallano.repo.core.Repository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class DraftRepository(
    locator: Locator,
    repositoryContext: CoroutineContext
) : Repository(locator, repositoryContext) {

    /**
     * Looked up from the locator on every access, never cached.
     */
    private val db: DbAdapter
        get() = locator.getInstance(DbAdapter::class.java)

    suspend fun getCommentDraftPostIdSet(workspaceId: Long, postIds: LongArray): Set<Long> {
        // The query and mapping run on the repository's coroutine context rather than the
        // caller's.
        return withContext(coroutineContext) {
            DbMapper.readIdSet(db.queryDraftsByPosts(workspaceId, postIds))
        }
    }

}
