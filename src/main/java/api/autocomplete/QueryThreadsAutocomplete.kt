/*
 * Runs an autocomplete thread search. createBuilder reads the query from the ticket extras and
 * builds the URL, onResponse parses and saves the returned posts, and fillIntent passes on the
 * query and the post ids. The query and ids sit in fields between these calls, so a step that has
 * not run leaves null.
 */
package api.autocomplete

import android.content.Intent
import app.database.CursorReader
import app.model.Post
import app.model.SendStatus
import app.request.ConditionalRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import com.fasterxml.jackson.core.type.TypeReference
import com.zallano.model.SensitiveValue
import de.ApiResponse

class QueryThreadsAutocomplete(ticket: SyncTicket) : ConditionalRequest(ticket, "/v3.9/autocomplete/query_threads", true) {
    private var query: String? = null
    private var processedIds: LongArray? = null

    override val isReady: Boolean
        get() = true

    override fun createBuilder(): UrlBuilder {
        var value = ticket.extras["extras.query"]
        // A sensitive wrapper is unwrapped first. A missing or non-string value then fails the
        // String cast.
        if (value is SensitiveValue) value = value.value
        query = value as String
        val builder = UrlBuilder(null)
        builder.append2("workspace_id", ticket.workspaceId)
        builder.append2("limit", 20)
        builder.appendEncoded("query", query)
        return builder
    }

    override fun onResponse(response: ApiResponse) {
        val ctx = context
        val results = ctx.mapper.readValue(response.body, object : TypeReference<Array<Post>>() {})
        val ids = ArrayList<Long>(results.size)
        for (post in results) {
            ids.add(post.modelId)
        }
        processedIds = ids.toLongArray()
        for (post in results) {
            // A post counts as new when no row for its id exists yet.
            val isNew = !CursorReader.hasRows(ctx.database.queryPost(post.modelId))
            ctx.database.savePost(post, isNew, SendStatus.SYNCED)
        }
    }

    override fun fillIntent(intent: Intent) {
        intent.putExtra("extras.processed_ids", processedIds)
        intent.putExtra("extras.query", query)
    }
}
