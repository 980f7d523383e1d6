/*
 * Sends threads/clear_unread for the ticket's workspace. prepare first queues a reload of the
 * workspace's post unreads. The response body is never read: the handler takes the workspace's
 * stored data version and writes it back through decodeVersionIfLegacy.
 */
package app.posts

import app.database.CursorReader
import app.request.SimpleRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import app.util.extensions.decodeVersionIfLegacy
import de.ApiResponse

/** "sync.posts_clear_unread": threads/clear_unread for the workspace; the unreads are reloaded first. */
class PostsClearUnreadRequest(ticket: SyncTicket) : SimpleRequest(ticket, "/v3.9/threads/clear_unread", false) {

    override fun createBuilder(): UrlBuilder = UrlBuilder.of("workspace_id", ticket.workspaceId)

    override fun prepare() {
        context.syncService.loadPostUnreads(ticket.workspaceId, null, 2)
    }

    override fun onResponse(response: ApiResponse) {
        // readFirstLongOrZero gives 0 when the workspace has no version row, and the upsert below
        // then stores the decoded 0.
        val version = CursorReader.readFirstLongOrZero(context.database.queryDataVersionOne(ticket.workspaceId))
        context.database.upsertDataVersionOne(ticket.workspaceId, decodeVersionIfLegacy(version))
    }
}
