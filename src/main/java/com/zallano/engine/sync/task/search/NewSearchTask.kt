/*
 * Fetches one page of search results from the search endpoint and stores that page locally.
 * createBodyBuilder reads the search id and query from the ticket extras. It looks up any stored
 * results for that id to take their next cursor mark, and keeps the id on the task. handleResponse
 * parses the body into NewSearchResult and writes a summary row plus each item under that id.
 * createBodyBuilder must therefore run before handleResponse, which otherwise throws
 * IllegalArgumentException.
 */
package com.zallano.engine.sync.task.search

import android.content.ContentValues
import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.db.DbMapper
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.ImmediateTask
import com.zallano.engine.sync.task.search.model.NewSearchResult
import com.zallano.model.SensitiveValue
import com.zallano.util.DatabaseUtils

class NewSearchTask(ticket: SyncTicket) :
    ImmediateTask(ticket, "/v3.9/search", true) {

    /**
     * Set only by createBodyBuilder, so it stays null until then, and putTaskExtras writes a null
     * extra if called earlier.
     */
    var searchId: String? = null

    override fun createBodyBuilder(): BodyBuilder {
        // An extra may be wrapped in SensitiveValue, so it is unwrapped before the cast; a missing
        // id or query throws before any body is built.
        val searchId = ticket.extras["extras.search_id"]
            .let { if (it is SensitiveValue) it.value else it } as String?
            ?: throw IllegalArgumentException("searchId cannot be null!")

        val query = ticket.extras["extras.query"]
            .let { if (it is SensitiveValue) it.value else it } as String?
            ?: throw IllegalArgumentException("Unspecified query!")

        var searchInType = ticket.extras["extras.search_in_type"]
            .let { if (it is SensitiveValue) it.value else it } as String?

        val prevResults = DbMapper.readSearchResult(
            taskContext.dbAdapter.queryNewSearchResults(searchId)
        )

        // Continue from the cursor mark of stored results, if any.
        var cursorMark: String? = null
        // With no stored results the cursor mark stays null, so the request starts from the first
        // page.
        if (prevResults != null) {
            cursorMark = prevResults.nextCursorMark
        }

        // Hold on to this id outside scope.
        this.searchId = searchId

        return BodyBuilder.create().apply {
            addEncoded("query", query)
            addParam("workspace_id", ticket.workspaceId)
            // The cursor and type parameters each get their own null check as the condition, so a
            // null value is not sent.
            addEncodedIf("cursor_mark", cursorMark, cursorMark != null)
            addEncodedIf("type", searchInType, searchInType != null)
        }
    }

    override fun handleResponse(response: ApiResponse) {
        val searchId = searchId
            ?: throw IllegalArgumentException("searchId cannot be null!")

        val searchResult =
            taskContext.objectMapper.readValue(response.body, NewSearchResult::class.java)

        val dbAdapter = taskContext.dbAdapter
        // The summary row and the items go through one readWrite block; a null item list still
        // stores the summary row.
        dbAdapter.db.readWrite { database ->
            val values = ContentValues()
            values.put("search_id", searchId)
            DatabaseUtils.putBoolean(values, "search_is_plan_restricted", searchResult.isPlanRestricted)
            DatabaseUtils.putBoolean(values, "search_has_more", searchResult.hasMore)
            values.put("search_next_cursor_mark", searchResult.nextCursorMark)
            database.insert("new_search_results", values)

            searchResult.searchItems?.forEach { item ->
                dbAdapter.insertNewSearchItem(item, searchId)
            }
        }
    }

    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.search_id", searchId)
    }

    override fun canRunNow(): Boolean = false
}
