/*
 * Reads inbox post ids and counts from the local database, and marks inbox posts done or active
 * through the sync service. Queries run on the repository's coroutine context, while the mark
 * calls go through waitResult with a matcher on workspace, channel and post ids. The database and
 * sync service are looked up from the locator on every access, and the companion and @JvmField
 * members expose them to Java bodies.
 */
package app.repo

import app.database.ChatRepository
import app.database.query
import app.database.readFirstNullableLong
import app.database.readLongArray
import app.locator.ServiceLocator
import app.events.Repository
import app.events.Result
import app.sync.SyncService
import app.util.extensions.getChannelId
import app.util.extensions.getPostId
import app.util.extensions.getWorkspaceId
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class InboxRepository(
  locator: ServiceLocator,
  repositoryContext: CoroutineContext
) : Repository(locator, repositoryContext) {

  val pageSize = 30

  private val databaseLocator = locator
  /**
   * Resolved from the locator on each read, so no instance is cached here.
   */
  private val database: ChatRepository
    get() = databaseLocator[ChatRepository::class.java]

  private val daoLocator = locator
  /** The locator under the names the Java body of getInboxZeroContent reads it by (ObjectMapper, CacheStore). */
  @JvmField val eventLocator: ServiceLocator = locator
  @JvmField val cacheLocator: ServiceLocator = locator
  private val inboxDao: SyncService
    get() = daoLocator[SyncService::class.java]

  companion object {
    /** The repository's query layer and sync service, as the Java bodies of its actions read them. */
    @JvmStatic fun getDatabase(repository: InboxRepository): ChatRepository = repository.database
    @JvmStatic fun getInboxDao(repository: InboxRepository): SyncService = repository.inboxDao
  }

  suspend fun getInboxCount(workspaceId: Long): Long? {
    return withContext(coroutineContext) {
      database.queryDataVersionThreeData(workspaceId).readFirstNullableLong()
    }
  }

  /**
   * Returns ids of unarchived inbox posts updated at or after oldestLastUpdate, newest first;
   * grouping by _id keeps each id once.
   */
  suspend fun getInboxIdArray(workspaceId: Long, oldestLastUpdate: Long): LongArray {
    return withContext(coroutineContext) {
      database.helper.query(
        table = "posts",
        columns = arrayOf("posts._id"),
        selection = """
        posts.workspace_id=${workspaceId}
        AND posts.archived=0
        AND posts.in_inbox=1
        AND posts.last_updated>=${oldestLastUpdate}
        """,
        groupBy = "posts._id",
        orderBy = "posts.last_updated DESC"
      ).readLongArray()
    }
  }

  /**
   * Same filter as getInboxIdArray but for archived posts, and without the groupBy.
   */
  suspend fun getDoneIdArray(workspaceId: Long, oldestLastUpdate: Long): LongArray {
    return withContext(coroutineContext) {
      database.helper.query(
        table = "posts",
        columns = arrayOf("posts._id"),
        selection = """
        posts.workspace_id=${workspaceId}
        AND posts.archived=1
        AND posts.in_inbox=1
        AND posts.last_updated>=${oldestLastUpdate}
        """,
        orderBy = "posts.last_updated DESC"
      ).readLongArray()
    }
  }

  /**
   * waitResult gets the event name, a matcher requiring all three ids to equal the arguments, and
   * the block that issues the unarchive request.
   */
  suspend fun markActive(workspaceId: Long, channelId: Long, postId: Long): Result<Unit> {
    return waitResult("sync.inbox_unarchive", matcher = { event ->
      event.getWorkspaceId() == workspaceId &&
          event.getChannelId() == channelId &&
          event.getPostId() == postId
    }) {
      inboxDao.markInboxPostUnarchive(workspaceId, channelId, postId, 1)
    }
  }

  /**
   * Mirror of markActive: archives the post and waits on sync.inbox_archive with the same id
   * matcher.
   */
  suspend fun markDone(workspaceId: Long, channelId: Long, postId: Long): Result<Unit> {
    return waitResult("sync.inbox_archive", matcher = { event ->
      event.getWorkspaceId() == workspaceId &&
          event.getChannelId() == channelId &&
          event.getPostId() == postId
    }) {
      inboxDao.markInboxPostArchive(workspaceId, channelId, postId, 1)
    }
  }
}
