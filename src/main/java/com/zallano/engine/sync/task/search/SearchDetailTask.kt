/*
 * Loads one search detail page, named by a detail link, and stores its post, comments, messages
 * and expander ranges. The search id, detail id and link are read from the ticket extras when the
 * task is built. The request body is the query string of the link. handleResponse removes the
 * stored detail rows for that id pair and link, then writes the parsed items in the same readWrite
 * block. Subclasses supply only the endpoint path, so all four detail variants share this parsing
 * and storage.
 */
package com.zallano.engine.sync.task.search

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.db.DbMapper
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.ImmediateTask
import com.zallano.engine.sync.task.search.model.SearchDetailResult
import com.zallano.model.ModelState
import com.zallano.model.SearchDetailCommentItem
import com.zallano.model.SearchDetailExpanderItem
import com.zallano.model.SearchDetailItem
import com.zallano.model.SearchDetailMessageItem
import com.zallano.model.SearchDetailPostItem
import com.zallano.model.SensitiveValue

abstract class SearchDetailTask(
    ticket: SyncTicket,
    path: String

) : ImmediateTask(ticket, path, true) {

    /**
     * Each of the three extras is unwrapped from SensitiveValue and cast to a non-null String when
     * the task is created, so a missing or non-string extra fails the cast at construction.
     */
    val searchId: String = ticket.extras["extras.search_id"]
        .let { if (it is SensitiveValue) it.value else it } as String
    val searchDetailId: String = ticket.extras["extras.search_detail_id"]
        .let { if (it is SensitiveValue) it.value else it } as String
    val detailLink: String = ticket.extras["extras.detail_link"]
        .let { if (it is SensitiveValue) it.value else it } as String

    override fun createBodyBuilder(): BodyBuilder {
        // The body is the query string of the detail link.
        val url = detailLink
        val builder = BodyBuilder()
        // The body takes everything after the first "?", so "detail?a=1&b=2" gives "a=1&b=2". A
        // link with no "?" gives indexOf -1, so the start is 0 and the whole link becomes the
        // body.
        builder.stringBuilder.append(url.substring(url.indexOf("?") + 1, url.length))
        builder.isFirstParam = false
        return builder
    }

    override fun handleResponse(response: ApiResponse) {
        val searchDetailResult =
            taskContext.objectMapper
                .readValue(response.body, SearchDetailResult::class.java)

        // The response holds a single highlights value, and it is assigned to every post, comment
        // and message item but not to the ranges.
        val highlights = searchDetailResult.highlights
        // Items are bucketed by their type string, and any type not asked for below is ignored.
        val groups = searchDetailResult.items.groupBy { it.type }

        val posts = getDetailItems<SearchDetailPostItem>(groups, "thread")
            .onEach { it.highlights = highlights }
        // Only the first thread item is stored, and any further thread items are dropped.
        val post = posts.firstOrNull()

        val comments = getDetailItems<SearchDetailCommentItem>(groups, "comment")
            .onEach { it.highlights = highlights }

        val messages = getDetailItems<SearchDetailMessageItem>(groups, "conversation_message")
            .onEach { it.highlights = highlights }

        // Both range types go into one list, with comment ranges first and then message ranges.
        val ranges = getDetailItems<SearchDetailExpanderItem>(
            groups, "comment_range", "conversation_message_range"
        )

        val dbAdapter = taskContext.dbAdapter
        // The earlier rows for this search id, detail id and link are deleted first, so loading
        // the same detail again replaces its items instead of adding duplicates.
        dbAdapter.db.readWrite { db ->
            db.delete(
                "search_detail_items",
                "\n            search_id=" + dbAdapter.sqlEscape(searchId) +
                    "\n            AND search_detail_id=" + dbAdapter.sqlEscape(searchDetailId) +
                    " \n            AND search_link=" + dbAdapter.sqlEscape(detailLink) +
                    "\n            "
            )

            if (post != null && post.model != null) {
                dbAdapter.upsertSearchDetailModel(post, searchId, searchDetailId, detailLink)

                // isNew is true when no post row with this model id exists yet; upsertPost
                // receives it together with the SYNCED state.
                val isNew = post.model!!.let {
                    !DbMapper.hasRows(dbAdapter.queryPostById(it.modelId))
                }

                dbAdapter.upsertPost(post.model!!, isNew, ModelState.SYNCED)
            }

            // An item with a null model is skipped entirely, including its search detail row;
            // comments and messages follow the same pattern as the post.
            comments.forEach { comment ->
                if (comment.model == null) return@forEach
                dbAdapter.upsertSearchDetailModel(comment, searchId, searchDetailId, detailLink)

                val isNew = comment.model!!.let {
                    !DbMapper.hasRows(dbAdapter.queryCommentById(it.modelId))
                }

                dbAdapter.upsertComment(
                    comment = comment.model!!,
                    isNew = isNew,
                    state = ModelState.SYNCED
                )
            }

            messages.forEach { message ->
                if (message.model == null) return@forEach
                dbAdapter.upsertSearchDetailModel(message, searchId, searchDetailId, detailLink)

                val isNew = message.model!!.let {
                    !DbMapper.hasRows(dbAdapter.queryMessageById(it.modelId))
                }

                dbAdapter.upsertMessage(
                    message = message.model!!,
                    isNew = isNew,
                    state = ModelState.SYNCED
                )
            }

            // Ranges carry no model check and are always stored against the same ids and link.
            ranges.forEach { detailRange ->
                dbAdapter.upsertSearchDetailExpander(
                    model = detailRange,
                    searchId = searchId,
                    searchDetailId = searchDetailId,
                    detailLink = detailLink
                )
            }
        }
    }

    private inline fun <reified T> getDetailItems(
        groups: Map<String, List<SearchDetailItem>>,
        vararg types: String
    ): List<T> {
        // A missing group adds an empty list. filterIsInstance then drops any item whose class is
        // not T, so a "thread" entry that is not a SearchDetailPostItem is skipped without error.
        return types.flatMap { groups[it] ?: emptyList() }
            .filterIsInstance<T>()
    }

    /**
     * Writes the three values read at construction back under the same extra keys.
     */
    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.search_id", searchId)
        intent.putExtra("extras.search_detail_id", searchDetailId)
        intent.putExtra("extras.detail_link", detailLink)
    }

    override fun canRunNow(): Boolean = true
}
