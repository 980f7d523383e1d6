/*
 * Fetches the hits behind one detail link of a search result and replaces the stored copy of them.
 * The three ticket extras are read when the request is constructed. createBuilder sends the link's
 * query string as the body. onResponse parses the reply and groups the items by type. Inside one
 * readWrite block, it deletes the old rows for that search, detail and link, then stores the
 * thread, the comments, the messages and the range expanders. fillIntent hands the same three keys
 * back.
 */
package app.search

import android.content.Intent
import app.request.ConditionalRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import com.zallano.db.DbMapper
import com.zallano.engine.sync.task.search.model.SearchDetailResult
import com.zallano.model.ModelState
import com.zallano.model.SearchDetailCommentItem
import com.zallano.model.SearchDetailExpanderItem
import com.zallano.model.SearchDetailItem
import com.zallano.model.SearchDetailMessageItem
import com.zallano.model.SearchDetailPostItem
import com.zallano.model.SensitiveValue
import de.ApiResponse

/**
 * "sync.search_detail_comments|messages" and their "_expand" forms (search/comments, search/messages,
 * search/expand_comment_range, search/expand_conversation_message_range): the hits behind a search result's detail link
 * (the link's query is the body), stored under "extras.search_id", "extras.search_detail_id" and the link, with their
 * thread, comments and messages. Written from the com twin (com.zallano.engine.sync.task.search.SearchDetailTask).
 */
class SearchDetailRequest(ticket: SyncTicket, path: String) : ConditionalRequest(ticket, path, true) {

    /**
     * A value wrapped in SensitiveValue is unwrapped first. The cast then throws if the extra is
     * missing or is not a String, so a ticket that lacks any of the three keys fails at
     * construction.
     */
    private fun extra(key: String): String = ticket.extras[key].let { if (it is SensitiveValue) it.value else it } as String

    private val searchId = extra("extras.search_id")
    private val searchDetailId = extra("extras.search_detail_id")
    private val detailLink = extra("extras.detail_link")

    override val isReady: Boolean get() = true

    override fun createBuilder(): UrlBuilder = UrlBuilder.empty().apply {
        // Keeps everything after the first "?": for "/search/comments?q=a&p=2" the body becomes
        // "q=a&p=2". If there is no "?", indexOf gives -1 and the whole link is kept.
        builder.append(detailLink.substring(detailLink.indexOf("?") + 1))
        first = false
    }

    override fun onResponse(response: ApiResponse) {
        val result = context.mapper.readValue(response.body, SearchDetailResult::class.java)
        val groups = result.items.groupBy { it.type }
        // Every post, comment and message item gets the result's highlights. Only the first thread
        // item is kept as the post.
        val post = items<SearchDetailPostItem>(groups, "thread").onEach { it.highlights = result.highlights }.firstOrNull()
        val comments = items<SearchDetailCommentItem>(groups, "comment").onEach { it.highlights = result.highlights }
        val messages = items<SearchDetailMessageItem>(groups, "conversation_message").onEach { it.highlights = result.highlights }
        val ranges = items<SearchDetailExpanderItem>(groups, "comment_range", "conversation_message_range")
        val database = context.database
        database.db.readWrite { db ->
            db.delete("search_detail_items", "search_id=? AND search_detail_id=? AND search_link=?",
                arrayOf(searchId, searchDetailId, detailLink))
            // Items whose model is null are skipped. The second upsert argument is true when no
            // row with that id exists yet.
            post?.model?.let {
                database.upsertSearchDetailModel(post, searchId, searchDetailId, detailLink)
                database.upsertPost(it, !DbMapper.hasRows(database.queryPostById(it.modelId)), ModelState.SYNCED)
            }
            comments.forEach { item ->
                val comment = item.model ?: return@forEach
                database.upsertSearchDetailModel(item, searchId, searchDetailId, detailLink)
                database.upsertComment(comment, !DbMapper.hasRows(database.queryCommentById(comment.modelId)), ModelState.SYNCED)
            }
            messages.forEach { item ->
                val message = item.model ?: return@forEach
                database.upsertSearchDetailModel(item, searchId, searchDetailId, detailLink)
                database.upsertMessage(message, !DbMapper.hasRows(database.queryMessageById(message.modelId)), ModelState.SYNCED)
            }
            ranges.forEach { database.upsertSearchDetailExpander(it, searchId, searchDetailId, detailLink) }
        }
    }

    private inline fun <reified T> items(groups: Map<String, List<SearchDetailItem>>, vararg types: String): List<T> =
        types.flatMap { groups[it] ?: emptyList() }.filterIsInstance<T>()

    override fun fillIntent(intent: Intent) {
        intent.putExtra("extras.search_id", searchId)
        intent.putExtra("extras.search_detail_id", searchDetailId)
        intent.putExtra("extras.detail_link", detailLink)
    }
}
