/*
 * Points the shared search detail loading at the comment range expansion endpoint.
 */
package com.zallano.engine.sync.task.search

import com.zallano.engine.sync.SyncTicket

class SearchDetailCommentsExpandTask(ticket: SyncTicket) :
    SearchDetailTask(ticket, path = "/v3.9/search/expand_comment_range")
