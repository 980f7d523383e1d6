/*
 * Points the shared search detail loading at the search messages endpoint.
 */
package com.zallano.engine.sync.task.search

import com.zallano.engine.sync.SyncTicket

class SearchDetailMessagesTask(ticket: SyncTicket) :
    SearchDetailTask(ticket, path = "/v3.9/search/messages")
