/*
 * Turns a search-detail link into a sync ticket. It resolves the link against a base URL, parses
 * it with OkHttp, and chooses an action from the last path segment. The ticket carries the raw
 * link plus both search ids. If parsing fails, the path is empty or the segment is unknown, the
 * task logs an error and sends nothing.
 */
package com.zallano.engine.sync

import util.UrlResolver

import com.melnolor.androist.logger.error

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class LoadSearchDetailTask(
    private val link: String,
    private val manager: SyncManager,
    private val accountId: Int,
    private val workspaceId: Long,
    private val searchId: String,
    private val searchDetailId: String,
) : Runnable {
    override fun run() {
        // The resolved string is used only to choose the action; the extras keep the original
        // link.
        val unescapedLink = UrlResolver.resolve("https://api.example", link)
        // toHttpUrlOrNull returns null instead of throwing when the string is not a valid http or
        // https URL.
        val url = unescapedLink.toHttpUrlOrNull()
        if (url == null) {
            error("SyncManager", "loadSearchDetail: can't parse url $unescapedLink", Throwable())
            return
        }
        if (url.pathSegments.isEmpty()) {
            error("SyncManager", "loadSearchDetail: unexpected url $unescapedLink", Throwable())
            return
        }

        // Only the final segment is compared. For example, ".../v3.9/search/messages?x=1" gives
        // "messages", "/v3.9/search/messages" ends with "/messages", and the action becomes
        // "sync.search_detail_messages". A trailing slash gives an empty segment, so that link
        // falls through to the unknown branch.
        val detailUrl = url.pathSegments.last()
        val detailAction = when {
            "/v3.9/search/comments".endsWith("/$detailUrl") ->
                "sync.search_detail_comments"
            "/v3.9/search/messages".endsWith("/$detailUrl") ->
                "sync.search_detail_messages"
            "/v3.9/search/expand_comment_range".endsWith("/$detailUrl") ->
                "sync.search_detail_comments_expand"
            "/v3.9/search/expand_conversation_message_range".endsWith("/$detailUrl") ->
                "sync.search_detail_messages_expand"
            else -> {
                // This return exits run() from inside the when expression, so no ticket is built.
                error("SyncManager", "loadSearchDetail: unknown link $link", Throwable())
                return
            }
        }
        // Uses the Builder constructor directly rather than newBuilder, with accountId as the
        // second argument.
        SyncTicket.Builder(detailAction, accountId).apply {
            checkId(this@LoadSearchDetailTask.workspaceId)
            this.workspaceId = this@LoadSearchDetailTask.workspaceId
            extras.put("extras.detail_link", link)
            extras.put("extras.search_id", searchId)
            extras.put("extras.search_detail_id", searchDetailId)
        }.build().also {
            manager.ticketLoader.load(it, null)
        }
    }
}
