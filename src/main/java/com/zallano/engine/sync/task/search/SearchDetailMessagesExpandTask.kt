/*
 * Points the shared search detail loading at the conversation message range expansion endpoint.
 */
package com.zallano.engine.sync.task.search

import com.zallano.engine.sync.SyncTicket

class SearchDetailMessagesExpandTask(ticket: SyncTicket) :
    SearchDetailTask(ticket, path = "/v3.9/search/expand_conversation_message_range")
