package app.inbox

import app.request.SimpleRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import com.zallano.db.DbMapper
import com.zallano.model.SensitiveValue
import com.zallano.util.VersionUtils
import de.ApiResponse

/**
 * "sync.inbox_activate" (inbox/activate): the workspace moves to the new inbox. ActivateNewInboxTask has already taken
 * the "post_ids" out of the archive locally; the reply stores the workspace's inbox version and those posts' versions
 * normalized. Written from the com twin (com.zallano.engine.sync.task.inbox.InboxActivateTask).
 */
class ActivateRequest(ticket: SyncTicket) : SimpleRequest(ticket, "/v3.9/inbox/activate", false) {

    override fun createBuilder(): UrlBuilder = UrlBuilder.of("workspace_id", ticket.workspaceId)

    /** Nothing to undo: the local step belongs to the new inbox, which stays. */
    override fun prepare() = Unit

    override fun onResponse(response: ApiResponse) {
        val database = context.database
        val workspaceId = ticket.workspaceId
        database.updateDataVersionThree(workspaceId,
            VersionUtils.normalizeVersion(DbMapper.readLongOrZero(database.queryDataVersionThree(workspaceId))))
        val postIds = ticket.extras["post_ids"].let { if (it is SensitiveValue) it.value else it } as LongArray? ?: return
        DbMapper.readVersionMap(database.queryPostVersions(workspaceId, postIds)).forEach { (postId, version) ->
            database.updatePostVersion(postId, VersionUtils.normalizeVersion(version))
        }
    }
}
