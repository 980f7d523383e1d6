/*
 * Reads posts, post drafts and sets of post ids for a workspace from the local database. Each
 * suspend method wraps one or more DbAdapter queries in withContext(coroutineContext). It then
 * passes the resulting cursor to a DbMapper reader, which builds the returned post, list, map or
 * id set. No writes happen here: syncManager is exposed so that the sync-call classes in this
 * package can forward mark, mute, save and remove requests through a repository instance.
 */
package com.zallano.repo

import com.melnolor.androist.arch.locator.Locator
import com.zallano.db.DbAdapter
import com.zallano.db.DbMapper
import com.zallano.engine.sync.SyncManager
import com.zallano.model.Draft
import com.zallano.model.ModelState
import com.zallano.model.Post
import com.zallano.model.PostSnippetBundle
import com.zallano.repo.core.Repository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class PostRepository(
    locator: Locator,
    repositoryContext: CoroutineContext
) : Repository(locator, repositoryContext) {

    /**
     * Both dependencies are resolved lazily from the locator. syncManager is internal because the
     * PostRepositoryMark*SyncCall and PostRepositoryRemoveSyncCall classes call it through the repository.
     */
    private val dbAdapter: DbAdapter by locator
    internal val syncManager: SyncManager by locator

    /**
     * Runs the same by-id query as getMap and getList, but with a single id, and reads one post
     * from the cursor.
     */
    suspend fun get(id: Long) = withContext(coroutineContext) {
        dbAdapter.queryPostsByIds(id)
            .let { cursor -> DbMapper.readPost(cursor) }
    }

    /**
     * The filter is built by interpolating workspaceId into the SQL text, and rows come back
     * newest first by last_updated.
     */
    suspend fun getDraftList(workspaceId: Long): List<Draft> = withContext(coroutineContext) {
        // Drafts of posts only, comment drafts are excluded.
        dbAdapter.db.query(
            "drafts",
            null,
            "\n        drafts.workspace_id=$workspaceId \n        AND drafts.post_id!=-1 \n        AND drafts.comment_id=-1\n        ",
            orderBy = "drafts.last_updated DESC"
        )
            .let { cursor -> DbMapper.readDrafts(cursor) }
    }

    suspend fun getMentionedIdSet(workspaceId: Long): Set<Long> = withContext(coroutineContext) {
        dbAdapter.queryMentionedPosts(workspaceId)
            .let { cursor -> DbMapper.readIdSet(cursor) }
    }

    suspend fun getUnreadIdSet(workspaceId: Long): Set<Long> = withContext(coroutineContext) {
        dbAdapter.queryPostUnreadsByWorkspace(workspaceId)
            .let { cursor -> DbMapper.readIdSet(cursor) }
    }

    suspend fun getActiveParticipatedIdSet(
        workspaceId: Long,
        currentUserId: Long
    ): Set<Long> = withContext(coroutineContext) {
        // Uses the same id-set reader as the mentioned and unread queries, so each of the three
        // returns a plain set of post ids.
        dbAdapter.queryParticipantPosts(workspaceId, currentUserId)
            .let { cursor -> DbMapper.readIdSet(cursor) }
    }

    suspend fun getSnippetMap(ids: LongArray): Map<Long, PostSnippetBundle> = withContext(coroutineContext) {
        dbAdapter.querySnippetCommentAttachments(ids)
            .let { cursor -> DbMapper.readPostSnippetBundleMap(cursor) }
    }

    /**
     * getMap and getList run the same query and differ only in the reader: one returns a map keyed
     * by post id, the other a list.
     */
    suspend fun getMap(ids: LongArray): Map<Long, Post> = withContext(coroutineContext) {
        dbAdapter.queryPostsByIds(*ids)
            .let { cursor -> DbMapper.readPostMap(cursor) }
    }

    suspend fun getList(ids: LongArray): List<Post> = withContext(coroutineContext) {
        dbAdapter.queryPostsByIds(*ids)
            .let { cursor -> DbMapper.readPosts(cursor) }
    }

    suspend fun getModelStateSets(
        workspaceId: Long,
        postIds: LongArray
    ): Triple<Set<Long>, Set<Long>, Set<Long>> = withContext(coroutineContext) {
        // Runs three separate queries over the same postIds, one per state, in the order WAITING,
        // SENDING, FAIL. For postIds [1,2,3] with only 2 in FAIL, the result is (empty, empty,
        // {2}). An id in none of these states appears in none of the sets.
        Triple(
            dbAdapter.queryPostModelStateByIds(workspaceId, postIds, ModelState.WAITING)
                .let { cursor -> DbMapper.readIdSet(cursor) },
            dbAdapter.queryPostModelStateByIds(workspaceId, postIds, ModelState.SENDING)
                .let { cursor -> DbMapper.readIdSet(cursor) },
            dbAdapter.queryPostModelStateByIds(workspaceId, postIds, ModelState.FAIL)
                .let { cursor -> DbMapper.readIdSet(cursor) }
        )
    }
}
