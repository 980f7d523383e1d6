/*
 * Reads workspace users from the chat database and turns user and profile sync broadcasts into
 * change events for one user. Queries run on the repository context through withContext. observe
 * listens to eight message types and passes them to UserObserveFlow. That flow's when has a branch
 * for each of the eight types and throws on any other type, so the listen list and the branches
 * must stay in step.
 */
package app.repo

import broadcast.BroadcastManager
import broadcast.SyncEvent
import app.database.ChatRepository
import database.readFirstGroup
import database.readFirstString
import database.readUserMap
import app.events.ChangeEvent
import app.events.Repository
import app.util.extensions.getTempId
import app.util.extensions.getUserId
import app.util.extensions.getWorkspaceId
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import app.events.Result
import app.locator.ServiceLocator
import app.model.User2
import app.sync.SyncService

class UserRepository(private val locator: ServiceLocator, repositoryContext: CoroutineContext) :
  Repository(locator, repositoryContext) {

  private val databaseService: ChatRepository
    get() = locator.get(ChatRepository::class.java)

  suspend fun get(workspaceId: Long, userId: Long): User2? = withContext(context) {
    val user = databaseService.queryUserInWorkspace(workspaceId, userId)
        .readFirstGroup()
    // If the user is not found locally, SyncService is asked to load it. The value returned is
    // still the local result, null, so a loaded user only shows up on a later read.
    if (user == null) {
      locator.get(SyncService::class.java).loadUser(workspaceId, userId, null, 2)
    }
    user
  }

  /** The locator under the name the Java body of deleteAccount (DeleteAccountCoroutine) reads it by. */
  val remoteLocator: ServiceLocator get() = locator

  /** Queues the account deletion with the password and waits for its ticket's result (109 = wrong password). */
  @Suppress("UNCHECKED_CAST")
  suspend fun deleteAccount(password: String): Result<Unit> = wait1("sync.delete_account", {
    (DeleteAccountCoroutine(this@UserRepository, password, null) as suspend CoroutineScope.() -> Unit).invoke(this)
  })

  suspend fun getMap(workspaceId: Long): Map<Long, User2> = withContext(context) {
    // Builds the map for the whole workspace from a single query, converted by readUserMap.
    databaseService.queryWorkspaceUsers(workspaceId).readUserMap()
  }

  suspend fun getUserType(workspaceId: Long, userId: Long): String? =
    withContext(context) {
      // Only the value from the first row of the query result is used.
      databaseService.queryUserType(workspaceId, userId)
          .readFirstString()
    }

  /**
   * Observes user and profile changes of a user.
   *
   * @param userId id of the profile's user.
   * @param workspaceId id of the workspace of the user.
   * @param userIdSet ids of the user. A temporary id is replaced once the user is added.
   */
  fun observe(
    userId: Long, workspaceId: Long, userIdSet: Set<Long>
  ): Flow<ChangeEvent> {
    // Adding a type here without a matching branch in UserObserveFlow makes collection throw
    // IllegalArgumentException.
    val eventFlow = locator.get(BroadcastManager::class.java)
        .listen(
            "/v3.9/workspace_users/get",
            "/v3.9/workspace_users/getone",
            "/v3.9/workspace_users/add",
            "/v3.9/workspace_users/update",
            "/v3.9/workspace_users/remove",
            "/v3.9/workspace_profiles/get",
            "/v3.9/workspace_profiles/getone",
            "/v3.9/workspace_profiles/update"
        )
    return UserObserveFlow(eventFlow, workspaceId, userIdSet, userId)
  }

  /**
   * Maps user and profile events to [ChangeEvent]s of a user.
   */
  private class UserObserveFlow(
    private val source: Flow<SyncEvent>,
    private val workspaceId: Long,
    private val userIdSet: Set<Long>,
    private val userId: Long
  ) : Flow<ChangeEvent> {

    /**
     * Every message is mapped to at most one event. A null result means the message does not
     * concern this user.
     */
    override suspend fun collect(collector: FlowCollector<ChangeEvent>) {
      source.collect { msg ->
        val event = when (msg.type) {
          "/v3.9/workspace_users/get" -> {
            // A workspace-wide user list refresh emits Empty rather than a user id, so any
            // observer of this workspace gets it.
            if (getWorkspaceId(msg) != workspaceId) null else ChangeEvent.Empty.INSTANCE
          }
          "/v3.9/workspace_users/add" -> {
            when (getWorkspaceId(msg)) {
              workspaceId -> {
                // If the temporary id in the message is one this observer tracks, IdChanged links
                // it to the new id. Example: userIdSet {-5}, temp id -5, user id 42 gives
                // IdChanged(-5, 42).
                val oldId = getTempId(msg)
                when {
                  userIdSet.contains(oldId) -> ChangeEvent.IdChanged(oldId, getUserId(msg))
                  else -> null
                }
              }
              else -> null
            }
          }
          "/v3.9/workspace_users/update", "/v3.9/workspace_users/remove", "/v3.9/workspace_users/getone" -> {
            when {
              // Here the user id comes from the message and is checked against userIdSet. The
              // profile branches check the observed userId instead.
              getWorkspaceId(msg) == workspaceId && userIdSet.contains(getUserId(msg)) -> ChangeEvent.Updated(getUserId(msg))
              else -> null
            }
          }
          "/v3.9/workspace_profiles/get" -> if (userIdSet.contains(userId)) ChangeEvent.Updated(userId) else null
          "/v3.9/workspace_profiles/update", "/v3.9/workspace_profiles/getone" -> {
            // Only the workspace is read from the message. The emitted id is always the observed
            // userId, and only when userIdSet contains it. The profile get branch above skips the
            // workspace check.
            when {
              getWorkspaceId(msg) == workspaceId && userIdSet.contains(userId) -> ChangeEvent.Updated(userId)
              else -> null
            }
          }
          else -> throw IllegalArgumentException("Unexpected message: $msg.")
        }
        // Null results emit nothing, so filtered-out messages never reach the collector.
        event?.let { collector.emit(it) }
      }
    }
  }
}
