/*
 * Runs one page of a stored search. createBuilder reads the search id, the query and the optional
 * scope from the ticket extras, and reads the next cursor from the page stored last. onResponse
 * stores the new page's hit count, has-more flag, cursor and highlights, plus its items, under
 * that id. createBuilder must run first, because it sets the searchId field that onResponse and
 * fillIntent read.
 */
package app.search

import android.content.ContentValues
import android.content.Intent
import app.request.ConditionalRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import com.zallano.db.DbMapper
import com.zallano.engine.sync.task.search.model.SearchResult
import com.zallano.model.SensitiveValue
import com.zallano.util.DatabaseUtils
import de.ApiResponse

/**
 * "sync.search": search/query of the "extras.query" extra in the workspace (optionally "extras.search_in_type"),
 * continuing from the stored page of "extras.search_id"; the page and its items are stored under that id.
 */
class SearchRequest(ticket: SyncTicket) : ConditionalRequest(ticket, "/v3.9/search/query", true) {
    private var searchId: String? = null

    override val isReady: Boolean get() = false

    private fun extra(key: String): String? = ticket.extras[key].let { if (it is SensitiveValue) it.value else it } as String?

    override fun createBuilder(): UrlBuilder {
        val searchId = extra("extras.search_id") ?: throw IllegalArgumentException("searchId cannot be null!")
        val query = extra("extras.query") ?: throw IllegalArgumentException("Unspecified query!")
        val searchInType = extra("extras.search_in_type")
        // When no page is stored yet, the cursor is null, so cursor_mark is left out and the first
        // page is requested.
        val cursorMark = DbMapper.readSearchResultWithHits(context.database.querySearchResults(searchId))?.nextCursorMark
        this.searchId = searchId
        return UrlBuilder.empty().appendEncoded("query", query).append("workspace_id", ticket.workspaceId)
            .appendEncodedIf("cursor_mark", cursorMark, cursorMark != null)
            .appendEncodedIf("in", searchInType, searchInType != null)
    }

    override fun onResponse(response: ApiResponse) {
        val searchId = searchId ?: throw IllegalArgumentException("searchId cannot be null!")
        val searchResult = context.mapper.readValue(response.body, SearchResult::class.java)
        val database = context.database
        database.db.readWrite { writer ->
            val values = ContentValues()
            values.put("search_id", searchId)
            values.put("search_hits", searchResult.hits)
            DatabaseUtils.putBoolean(values, "search_has_more", searchResult.hasMore)
            values.put("search_next_cursor_mark", searchResult.nextCursorMark)
            DatabaseUtils.putStringList(values, "search_highlights", searchResult.highlights)
            // Each response inserts a new search_results row; the rows of earlier pages are not
            // deleted here.
            writer.insert("search_results", values)
            // If the item list is null, the page row is stored with no items.
            searchResult.searchItems?.forEach { item -> database.insertSearchItem(item, searchId) }
        }
    }

    override fun fillIntent(intent: Intent) {
        // This puts null when createBuilder has not run on this instance.
        intent.putExtra("extras.search_id", searchId)
    }
}
