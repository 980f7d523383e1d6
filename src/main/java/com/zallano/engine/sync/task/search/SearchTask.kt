/*
 * Fetches one page of query results from the search query endpoint and stores it with its hit
 * count and highlights. createBodyBuilder reads the search id and query from the ticket extras,
 * and takes the next cursor mark from any results already stored for that id. It then keeps the id
 * on the task. handleResponse parses the body into SearchResult and writes one summary row plus
 * each item under that id. createBodyBuilder must run first, because handleResponse throws when
 * the id is still null.
 */
package com.zallano.engine.sync.task.search

import android.content.ContentValues
import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.db.DbMapper
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.ImmediateTask
import com.zallano.engine.sync.task.search.model.SearchResult
import com.zallano.model.SensitiveValue
import com.zallano.util.DatabaseUtils

class SearchTask(ticket: SyncTicket) :
    ImmediateTask(ticket, "/v3.9/search/query", true) {

    /**
     * Assigned only in createBodyBuilder; putTaskExtras sends null if it runs before that.
     */
    var searchId: String? = null

    override fun createBodyBuilder(): BodyBuilder {
        // Values are unwrapped from SensitiveValue before the cast; a missing id or query throws
        // IllegalArgumentException and no body is built.
        val searchId = ticket.extras["extras.search_id"]
            .let { if (it is SensitiveValue) it.value else it } as String?
            ?: throw IllegalArgumentException("searchId cannot be null!")

        val query = ticket.extras["extras.query"]
            .let { if (it is SensitiveValue) it.value else it } as String?
            ?: throw IllegalArgumentException("Unspecified query!")

        var searchInType = ticket.extras["extras.search_in_type"]
            .let { if (it is SensitiveValue) it.value else it } as String?

        val prevResults = DbMapper.readSearchResultWithHits(
            taskContext.dbAdapter.querySearchResults(searchId)
        )

        // Continue from the cursor mark of stored results, if any.
        var cursorMark: String? = null
        // Without stored results the cursor stays null, so the first page is requested.
        if (prevResults != null) {
            cursorMark = prevResults.nextCursorMark
        }

        // Hold on to this id outside scope.
        this.searchId = searchId

        return BodyBuilder.create().apply {
            addEncoded("query", query)
            addParam("workspace_id", ticket.workspaceId)
            addEncodedIf("cursor_mark", cursorMark, cursorMark != null)
            // Unlike the other search task, the search type goes out under the "in" key; both
            // optional parameters are sent only when not null.
            addEncodedIf("in", searchInType, searchInType != null)
        }
    }

    override fun handleResponse(response: ApiResponse) {
        val searchId = searchId
            ?: throw IllegalArgumentException("searchId cannot be null!")

        val searchResult =
            taskContext.objectMapper.readValue(response.body, SearchResult::class.java)

        val dbAdapter = taskContext.dbAdapter
        dbAdapter.db.readWrite { database ->
            val values = ContentValues()
            values.put("search_id", searchId)
            values.put("search_hits", searchResult.hits)
            DatabaseUtils.putBoolean(values, "search_has_more", searchResult.hasMore)
            values.put("search_next_cursor_mark", searchResult.nextCursorMark)
            // Highlights are stored in one column through DatabaseUtils.putStringList, next to the
            // hit count and the paging fields.
            DatabaseUtils.putStringList(values, "search_highlights", searchResult.highlights)
            database.insert("search_results", values)
            // Items are written in the same readWrite block as the summary row, and a null item
            // list leaves just the summary row.
            searchResult.searchItems?.forEach { item -> dbAdapter.insertSearchItem(item, searchId) }
        }
    }

    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.search_id", searchId)
    }

    override fun canRunNow(): Boolean = false
}
